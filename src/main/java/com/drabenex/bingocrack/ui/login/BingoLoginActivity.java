/*
 * Hosts the login flow, starting on BingoChooseFragment, and forwards start and stop to the
 * analytics logger. Background music restarts on each resume. On pause it stops only when the task
 * is in the background, the screen is off, or back was pressed on the choose screen, so moving
 * between screens inside the app leaves the music playing.
 */
package com.drabenex.bingocrack.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.login.ui.LoginActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class BingoLoginActivity extends LoginActivity {

    @Bean
    SoundManager mSoundManager;

    /**
     * Set when the user presses back on the choose screen, so that the background music
     * is stopped on pause.
     */
    private boolean stopMusic = false;

    /**
     * Targets the generated BingoLoginActivity_, which injects mSoundManager.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, BingoLoginActivity_.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsLogger.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnalyticsLogger.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the back flag so that a back press from an earlier visit cannot stop music on a
        // later pause.
        stopMusic = false;
        mSoundManager.playAppBackgroundMusic();

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Utils.isCurrentTaskInBackground(this) || stopMusic || Utils.isScreenOff(this)) {
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment frag = getCurrentFragment();

        // The flag is set before the superclass handles back, so it is already true if that
        // handling leads to onPause.
        if (keyCode == KeyEvent.KEYCODE_BACK && frag instanceof BingoChooseFragment) {
            stopMusic = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Fragment getInitialContent() {
        return BingoChooseFragment.getNewFragment();
    }
}
