/*
 * Hosts the shop screen, whose initial content is a ShopFragment. It also ties the injected
 * managers to the activity lifecycle. Analytics and the ShopManager registration are active from
 * onStart to onStop. Background music starts on resume and stops on pause only when the app leaves
 * the foreground or the screen turns off. The activity closes itself when the lounges cache is
 * missing or billing is unsupported, and it passes every activity result to the shop manager, the
 * base class and Facebook.
 */
package com.drabenex.bingocrack.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.shop.BaseShopFragment;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ShopActivity extends BaseFragmentActivity implements BaseShopFragment.Callbacks {

    @Bean
    ShopManager mShopManager;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    FacebookManager mFacebookManager;

    @Bean
    BingoDataSource mBingoDataSource;

    @Bean
    SoundManager mSoundManager;

    public static Intent getIntent(Context context) {
        return new Intent(context, ShopActivity_.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The shop fragment reads balances and checks ticket purchases against this cache, so the
        // screen closes when it is absent.
        if( mBingoDataSource.getLoungesCache() == null ){
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsLogger.onStart(this);
        // Registration is paired with the unregistration in onStop, so the manager holds this
        // activity only while it is started.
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
        // Pausing for another screen inside the app leaves the music playing. It stops only when
        // the task goes to the background or the screen is off.
        if( Utils.isCurrentTaskInBackground( this ) || Utils.isScreenOff( this ) ){
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    @Override
    protected Fragment getInitialContent() {
        return ShopFragment.getNewFragment();
    }

    @Override
    public void onBillingUnsupported() {
        // Called through BaseShopFragment.Callbacks. Without billing the shop cannot sell
        // anything, so the activity closes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to all three receivers in this order: shop manager first, then the base
        // activity (and its fragments), then Facebook.
        mShopManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }
}
