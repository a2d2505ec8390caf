package com.drabenex.gamescommon;

import android.app.Activity;
import android.app.Application;

import com.drabenex.gamescommon.datasource.ChatDataSource;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AdUnitDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.ui.DebugFragment;
import com.drabenex.gamescommon.notification.gcm.IApplicationGCM;
import com.drabenex.gamescommon.webview.IApplicationWebSupport;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.api.datasource.IApplicationURLManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.flurry.FlurryManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.IApplicationDebug;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.IApplicationAuthAsyncTaskListener;
import com.drabenex.tools.utils.AppUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

/**
 * The Application of a game built on this library: it holds the shared data sources and gives the
 * library what each game sets (server, store, push, social and analytics keys). The generated
 * subclass of the game's Application injects the beans before onCreate.
 */
@EApplication
public abstract class DrabenexGamesApplication extends Application implements
        DrabenexGamesPreferences.IApplicationSettings, IApplicationURLManager, FacebookManager.IApplicationFBManager,
        AppUtils.IApplicationVersion, IApplicationGCM, IApplicationWebSupport, IApplicationMarket, IApplicationDebug,
        IApplicationAuthAsyncTaskListener {

    private static final String GOOGLE_MARKET_PREFIX = "market://details?id=";
    private static final String AMAZON_MARKET_PREFIX = "amzn://apps/android?p=";
    private static final String AMAZON_MARKET = "market_amazon";

    @Bean
    protected ChatDataSource mChatDataSource;
    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    protected ErrorMapper mErrorMapper;
    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected FlurryManager mFlurryManager;
    @Bean
    protected LoginDataSource mLoginDataSource;

    /**
     * Points every REST client at the current server before anything asks it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        refreshBaseURL();
    }

    /**
     * The string resource shown for an error that has no message of its own.
     */
    public abstract int getDefaultExceptionError();

    /**
     * Opens the login screen from the given activity.
     */
    public abstract void goToLogin(Activity activity);

    /**
     * The store this build is for, e.g. "market_google".
     */
    public abstract String getMarket();

    /**
     * The store page of this app.
     */
    public abstract String getMarketURL();

    public abstract String getTWAccessKey();

    public abstract String getTWAccessSecretKey();

    public abstract String getTWCallbackScheme();

    public abstract String getFlurryKey();

    /**
     * The ad units used until the server sends a mediation configuration.
     */
    public abstract AdUnitDTO[] getDefaultMediation();

    /**
     * The start of a store link; the package name follows it.
     */
    public String getMarketPrefix() {
        return AMAZON_MARKET.equals(getMarket()) ? AMAZON_MARKET_PREFIX : GOOGLE_MARKET_PREFIX;
    }

    /**
     * Points the library's REST clients at the current server; games call it from refreshBaseURL.
     */
    public void refreshCommonDataSourcesBaseURL() {
        mLoginDataSource.refreshBaseURL();
        mCommonDataSource.refreshBaseURL();
        mChatDataSource.refreshBaseURL();
    }

    @Override
    public String getBaseURL(int urlEnv) {
        return String.format(API_URLS[urlEnv], getAppURLName());
    }

    @Override
    public String getChatXmppURL(int urlEnv) {
        return String.format(XMPP_URLS[urlEnv], getAppURLName());
    }

    /**
     * The session could not be renewed: the user is logged out and sent to the login screen.
     */
    @Override
    public void onAuthenticationException(Activity activity) {
        mLoginDataSource.logout(activity);
        goToLogin(activity);
    }

    @Override
    public void showDebugOptions(Activity activity) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).replaceContent(DebugFragment.getNewFragment(), true);
        }
    }
}
