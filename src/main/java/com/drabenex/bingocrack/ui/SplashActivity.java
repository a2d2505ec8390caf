/*
 * Splash screen on top of BaseSplashActivity that starts sound work on a background thread. Its
 * two overridden session hooks then either open the dashboard or start login for a result under
 * LOGIN_REQUEST_CODE.
 */
package com.drabenex.bingocrack.ui;

import android.os.Bundle;

import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity;
import com.drabenex.bingocrack.ui.login.BingoLoginActivity;
import com.drabenex.gamescommon.login.ui.BaseSplashActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SplashActivity extends BaseSplashActivity{

    @Bean
    protected SoundManager mSoundManager;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Music starts before sound preparation, and both run on one worker thread so neither
        // blocks the main thread.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.mSoundManager.playSplashMusic();
                SplashActivity.this.mSoundManager.prepareSounds(getApplicationContext());
            }
        });
        t.start();
    }

    @Override
    protected void onHasSession() {
        startActivity(DashBoardActivity.getIntent(this));
    }

    @Override
    protected void onDoesNotHaveSession() {
        startActivityForResult(BingoLoginActivity.getIntent(this), LOGIN_REQUEST_CODE);
    }
}
