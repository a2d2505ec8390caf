/*
 * Hosts the shared account fragment and wires it to the bingo game's services. onStart and onStop
 * pair up registration with analytics and the shop. onResume starts background music, and onPause
 * stops it only when the app's task went to background or the screen turned off, so moving between
 * the app's own screens keeps music playing. Activity results go on to the Facebook manager, and
 * the fragment's callbacks clear the data source cache on account change and map sound codes to
 * effects.
 */
package com.drabenex.bingocrack.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.R;
import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.settings.ui.AccountFragment;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class AccountActivity extends BaseFragmentActivity implements AccountFragment.Callbacks {

    @Bean
    protected BingoDataSource mDataSource;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected SoundManager mSoundManager;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected ShopManager mShopManager;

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
        // Checked before super.onPause. When neither condition holds, for example another screen
        // of the app is opening, the music keeps playing.
        if (Utils.isCurrentTaskInBackground(this) || Utils.isScreenOff(this)) {
            mSoundManager.stopAppBackgroundMusic();
        }
        super.onPause();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The Up arrow enabled in configureActionBar acts as Back, so it returns to whatever
        // screen was before instead of a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so attached fragments still get the result, then Facebook flows started
        // from this activity receive it too.
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProfileUpdated() {
    }

    @Override
    public void onAccountChanged() {
        // Cached bingo data belongs to the previous account, so it is dropped whenever the
        // fragment reports an account change.
        mDataSource.cleanCache();
    }

    @Override
    protected Fragment getInitialContent() {
        return AccountFragment.getNewFragment();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, AccountActivity_.class);
    }

    @Override
    public void playSound(int sound) {
        // Sound codes come from the fragment: 1 plays the done button effect, 2 the back button
        // effect, and any other value does nothing.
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
}
