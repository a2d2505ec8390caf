/*
 * Hosts the bingo settings fragment and acts on its callbacks. getInitialContent builds the
 * fragment with one help section button and the purchase flag off. The callbacks open the account
 * or help screens, hide the purchase section in the pro version, play button sounds and run
 * logout. Lifecycle handling keeps analytics and shop registration between onStart and onStop, and
 * starts background music on resume. On pause it stops the music only when the task goes to
 * background or the screen turns off, and activity results go on to the Facebook manager.
 */
package com.drabenex.bingocrack.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.help.HelpActivity;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.settings.ui.BaseSettingsFragment;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Logger;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Activity que puede contener el fragmento de preferencias.
 */
@EActivity
public class SettingsActivity extends BaseFragmentActivity implements BaseSettingsFragment.Callbacks {

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    LoginDataSource loginDataSource;

    @Bean
    CredentialsManager credentialsManager;

    @Bean
    SoundManager mSoundManager;

    @Bean
    AppUtils mAppUtils;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    FacebookManager mFacebookManager;

    @Bean
    ShopManager mShopManager;

    private ImageView imgAccount;

    @Override
    protected Fragment getInitialContent() {
        // The how-to-play button is the only help section passed in, and false is the value stored
        // under SHOW_PURCHASE_SECTION.
        ArrayList<Integer> helpSections = new ArrayList<Integer>();
        helpSections.add(R.id.btn_how_to_play);
        return BingoSettingsFragment.getNewFragment(helpSections, false);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SettingsActivity_.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsLogger.onStart(this);
        mShopManager.registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnalyticsLogger.onStop(this);
        mShopManager.unRegisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSoundManager.playAppBackgroundMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super, so if the fragment's onPause has just started the music, this check
        // can still stop it when the task went to background or the screen is off.
        if (Utils.isCurrentTaskInBackground(this) || Utils.isScreenOff(this)) {
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    @Override
    public void onAccountClicked() {
        startActivity(AccountActivity.getIntent(this));
    }

    @Override
    public void onDoLogout() {
        // Music stops first, then the login session ends and the old account's cached bingo data
        // is dropped before the app moves to the login screen.
        mSoundManager.stopAppBackgroundMusic();
        loginDataSource.logout(this);
        mBingoDataSource.cleanCache();
        ((DrabenexGamesApplication) getApplication()).goToLogin(this);
    }

    @Override
    public void onHelpSectionClicked(View button) {
        Intent intent = HelpActivity.getIntent(this);
        this.startActivity(intent);
    }

    @Override
    public void onLogoutClicked() {
    }

    @Override
    public void onViewCreated(View view) {
        // Same pro-version rule the fragment applies in its onCreateView.
        if (mAppUtils.isAppProVersion()) {
            view.findViewById(R.id.purchase_section).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void playSound(int sound) {
        // Same mapping as AccountActivity: 1 plays the done effect, 2 the back effect, and other
        // codes are ignored.
        switch(sound){

            case 1:
                mSoundManager.play(R.raw.sfx_boton_done);
                break;
            case 2:
                mSoundManager.play(R.raw.sfx_boton_back);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPurchaseClicked() {
        // Only logs the touch and returns true.
        Logger.d("TOUCH", "purchase");
        return true;
    }


}
