/*
 * Hosts the help menu and carries out what its entries ask for. It shows HelpFragment as the first
 * content and implements that fragment's Callbacks. Each callback opens a page in WebViewActivity
 * (with a URL and a title), starts the account or tutorial activity, or builds a support URI, and
 * some play a button sound first. The lifecycle hooks come in pairs: onStart registers the
 * activity with the shop and the analytics logger, and onStop undoes both. onResume starts
 * background music, and onPause stops it only under the conditions it checks.
 */
package com.drabenex.bingocrack.ui.help;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.R;
import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.interactivetutorial.InteractiveTutorialActivity;
import com.drabenex.bingocrack.ui.settings.AccountActivity;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.webview.SupportUriFactory;
import com.drabenex.gamescommon.webview.WebViewActivity;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class HelpActivity extends BaseFragmentActivity implements HelpFragment.Callbacks {

    @Bean protected AnalyticsLogger mAnalyticsLogger;
    @Bean protected SoundManager mSoundManager;
    @Bean protected ShopManager mShopManager;
    @Bean protected CredentialsManager mCredentialsManager;
    @Bean protected CommonUtils mCommonsUtils;
    @Bean protected SupportUriFactory mSupportUriFactory;

    public static Intent getIntent(Context context) {
        return new Intent(context, HelpActivity_.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSoundManager.playAppBackgroundMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is stopped only when the task goes to the background or the screen is off. In any
        // other pause it keeps playing.
        if (Utils.isCurrentTaskInBackground(this) || Utils.isScreenOff(this)) {
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsLogger.onStart(this);

        //Register the activity to the shop.
        mShopManager.registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnalyticsLogger.onStop(this);

        //UnRegister the acitivity to the shop.
        mShopManager.unRegisterActivity(this);
    }

    @Override
    protected Fragment getInitialContent() {
        // The base activity calls this to get the fragment to show first, here a fresh help menu.
        return HelpFragment.getNewFragment();
    }

    @Override
    public void toOtherGames() {
        mSoundManager.play(R.raw.sfx_boton_done);
        // The two titles come from two different R classes, the shared one and the lite one.
        openPage(getString(R.string.games_url), getString(com.drabenex.bingocrack.lite.R.string.other_games));
    }

    @Override
    public void toTermsOfUse() {
        openPage(getString(R.string.terms_url), getString(com.drabenex.bingocrack.lite.R.string.terms_of_use));
    }

    @Override
    public void toPrivacyPolicy() {
        openPage(getString(R.string.privacy_url), getString(R.string.privacy_policy));
    }

    @Override
    public void toAccountInfo() {
        mSoundManager.play(R.raw.sfx_boton_done);
        Intent intent = AccountActivity.getIntent(this);
        startActivity(intent);
    }

    @Override
    public void toCustomerSupport() {
        mSoundManager.play(R.raw.sfx_boton_done);
        // The support URI is built from this activity on each tap and turned into a string for the
        // web view.
        openPage(mSupportUriFactory.getSupportUri(this).toString(),
                getString(com.drabenex.bingocrack.lite.R.string.support));
    }

    @Override
    public void toTutorial() {
        mSoundManager.play(R.raw.sfx_boton_done);
        Intent intent = InteractiveTutorialActivity.getIntent(this);
        // The flag is set to false on purpose. InteractiveTutorialActivity passes it to its
        // screens and tags an exit event on pause only when it is true, so a replay started from
        // help is not handled as a first run.
        intent.putExtra(InteractiveTutorialActivity.GAME_FIRST_EXECUTION, false);
        startActivity(intent);
    }

    @Override
    public void toRulesBook() {
        openPage(getString(R.string.rules_url), getString(R.string.rule_book));
    }

    /**
     * Shared by the five callbacks that show a web page. The builder pairs the URL with the
     * toolbar title and returns the intent to start.
     */
    private void openPage(String url, String title){
        startActivity(WebViewActivity.builder(this, url).setTitle(title).buildIntent());
    }

    @Override
    public void toHowToPlay() {
        openPage(getString(R.string.learn_url), getString(R.string.learn_how_to_play));
    }
}
