/*
 * Application object for the lite bingo app. It receives the bingo data, sound, daily-bonus and
 * app-rater beans, then sets rating thresholds and prepares sounds once they are injected. It also
 * answers the shared games base class with app-specific keys, market details and base-URL refresh.
 * At startup, static configuration and Crashlytics are set up before the base onCreate runs.
 */
package com.drabenex.bingocrack;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardActivity;
import com.drabenex.dailybonus.datasource.DailyBonusDataSource;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.apprater.AppRaterManager;
import com.drabenex.gamescommon.datasource.dto.AdUnitDTO;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class BingoApplication extends DrabenexGamesApplication {

    private static final String PATH = "drabenex/bingocrack/cache";
    private static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String APP_URL_NAME = "bingocrack";
    private static final String LOCALYTICS_APP_KEY = "YOUR_LOCALYTICS_APP_KEY";
    private static final String FLURRY_APP_KEY = "YOUR_FLURRY_APP_KEY";
    private static final long APPIRATER_USES_UNTIL_PROMPT = 20;
    private static final long APPIRATER_SIG_EVENTS_UNTIL_PROMPT = 10;
    private static final long APPIRATER_TIME_BEFORE_REMINDING = 1;

    @Bean
    protected BingoDataSource mBingoDataSource;
    @Bean
    protected SoundManager mSoundManager;
    @Bean
    protected DailyBonusDataSource mDailyBonusDataSource;
    @Bean
    protected AppRaterManager mAppRaterManager;

    /**
     * Runs only after the beans are assigned, so both managers are non-null here. The rater gets
     * 20 uses, 10 significant events and 1 for the reminder interval, in whatever units
     * AppRaterManager uses.
     */
    @AfterInject
    protected void afterInject(){
        mAppRaterManager.setParameters(APPIRATER_USES_UNTIL_PROMPT, APPIRATER_SIG_EVENTS_UNTIL_PROMPT, APPIRATER_TIME_BEFORE_REMINDING);
        mSoundManager.prepareSounds(getApplicationContext());
    }

    @Override
    public void onCreate() {
        // These run before super.onCreate, so code started by the base class already finds the
        // configuration set and crash reporting active.
        StaticConfiguration.init(false);
        Fabric.with(this, new Crashlytics());
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so classes in secondary
        // dex files can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public int getDefaultExceptionError() {
        return R.string.unknown_error;
    }

    /**
     * Refreshes the shared data sources first, then the bingo and daily-bonus sources, so all of
     * them pick up the new base URL.
     */
    @Override
    public void refreshBaseURL() {
        refreshCommonDataSourcesBaseURL();
        mBingoDataSource.refreshBaseURL();
        mDailyBonusDataSource.refreshBaseURL();
    }

    @Override
    public String getFBAppID() {
        return FB_APP_ID;
    }

    @Override
    public String getAppURLName() {
        return APP_URL_NAME;
    }

    @Override
    public void goToLogin(Activity activity) {
        // Login is reached through an intent built by the dashboard with the application context,
        // then started from the caller's activity.
        activity.startActivity(DashBoardActivity.getGoToLoginIntent(getApplicationContext()));
    }

    /**
     * Returns null, in line with isProVersion returning false; callers must handle a missing
     * paid-version URL.
     */
    @Override
    public String getPROMarketURL() {
        return null;
    }

    @Override
    public String getGCMSenderId() {
        return "YOUR_GCM_SENDER_ID";
    }

    @Override
    public String getTWAccessKey() {
        return "YOUR_TWITTER_CONSUMER_KEY";
    }

    @Override
    public String getTWAccessSecretKey() {
        return "YOUR_TWITTER_CONSUMER_SECRET";
    }

    @Override
    public String getTWCallbackScheme() {
        return "bingo-crack-twitter-callback";
    }

    @Override
    public String getMarket() {
        return "market_google";
    }

    @Override
    public String getMarketURL() {
        // Joins the base class's market prefix with the installed package name, so the link
        // follows whatever package the build carries.
        return getMarketPrefix() + getPackageName();
    }

    @Override
    public String getWebSupportId() {
        return "YOUR_WEB_SUPPORT_ID";
    }

    @Override
    public String getSettingsPreferenceFile() {
        return "com.drabenex.bingocrack.preferences";
    }

    @Override
    public String getFlurryKey() {
        return FLURRY_APP_KEY;
    }

    @Override
    public AdUnitDTO[] getDefaultMediation() {
        // Null means no default ad mediation list is supplied, so callers must accept a null
        // array.
        return null;
    }

    @Override
    public boolean isProVersion() {
        return false;
    }
}
