/*
 * Runs Twitter OAuth with twitter4j: afterInject builds the client and restores a kept token;
 * login fetches a request token on a background thread, then on the main thread shows the
 * authorization page in a dialog, catches the redirect to the app's callback URL and trades its
 * verifier for an access token on another thread. Tokens live in private preferences, and results
 * from the background threads reach the listener through mHandler. reset wipes the preferences and
 * starts a fresh client without a token.
 */
package com.drabenex.tools.social.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabenex.gamescommon.DrabenexGamesApplication;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in with the application's consumer keys. The user authorizes the app in a web
 * page shown in a dialog; the access token is kept until reset().
 */
@EBean(scope = EBean.Scope.Singleton)
public class TwitterManager {

    private static final String PREFERENCES_FILE = "twitter_manager";
    private static final String TOKEN_KEY = "token";
    private static final String TOKEN_SECRET_KEY = "token_secret";
    private static final String VERIFIER_PARAMETER = "oauth_verifier";

    @RootContext
    protected Context context;

    private Twitter mTwitter;
    /**
     * Bound to the main looper, so posted results run on the UI thread whatever thread did the
     * work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ITwitterListener {
        void onError(String message);

        void onComplete();
    }

    @AfterInject
    protected void afterInject() {
        mTwitter = newTwitter();
        String token = getPreferences().getString(TOKEN_KEY, null);
        String tokenSecret = getPreferences().getString(TOKEN_SECRET_KEY, null);
        // Both parts are needed to rebuild the access token; without them the client stays
        // unauthenticated until login completes.
        if (token != null && tokenSecret != null) {
            mTwitter.setOAuthAccessToken(new AccessToken(token, tokenSecret));
        }
    }

    /**
     * Completes at once when a token is kept; otherwise asks the user to authorize the app.
     */
    public void login(final FragmentActivity activity, final ITwitterListener listener) {
        // Only the token key is checked, and onComplete then runs on the caller's thread before
        // login returns.
        if (getPreferences().contains(TOKEN_KEY)) {
            listener.onComplete();
            return;
        }
        final String callbackURL = getApplication().getTWCallbackScheme() + "://callback";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network call, so it runs off the main thread; the request token is needed
                    // again for the access token exchange.
                    final RequestToken requestToken = mTwitter.getOAuthRequestToken(callbackURL);
                    // The dialog and web view have to be built on the main thread, hence the post.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAuthorization(activity, requestToken, callbackURL, listener);
                        }
                    });
                } catch (Exception e) {
                    // The message may be null; the listener gets it as is.
                    postError(listener, e.getMessage());
                }
            }
        }).start();
    }

    public void reset() {
        // Clears every key of this preferences file, tokens included; the new client holds only
        // the consumer keys.
        getPreferences().edit().clear().commit();
        mTwitter = newTwitter();
    }

    private void showAuthorization(FragmentActivity activity, final RequestToken requestToken, final String callbackURL, final ITwitterListener listener) {
        // When the activity is finishing no dialog is shown and the listener gets no call.
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other page, such as the sign-in and authorization steps, loads normally in
                // the web view.
                if (!url.startsWith(callbackURL)) {
                    return false;
                }
                dialog.dismiss();
                String verifier = Uri.parse(url).getQueryParameter(VERIFIER_PARAMETER);
                // A callback without oauth_verifier ends the flow as an error with a null message,
                // called directly on the main thread.
                if (verifier == null) {
                    listener.onError(null);
                } else {
                    getAccessToken(requestToken, verifier, listener);
                }
                // Returning true keeps the web view from loading the callback URL itself.
                return true;
            }
        });
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(requestToken.getAuthorizationURL());
    }

    private void getAccessToken(final RequestToken requestToken, final String verifier, final ITwitterListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
                    // Stored before onComplete is posted, so a later login finds the token and
                    // completes at once.
                    getPreferences().edit().putString(TOKEN_KEY, accessToken.getToken()).putString(TOKEN_SECRET_KEY, accessToken.getTokenSecret()).commit();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                } catch (Exception e) {
                    postError(listener, e.getMessage());
                }
            }
        }).start();
    }

    private void postError(final ITwitterListener listener, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    private Twitter newTwitter() {
        Twitter twitter = new TwitterFactory().getInstance();
        // Consumer key and secret come from the application; getApplication's cast throws
        // ClassCastException when it is not a DrabenexGamesApplication.
        twitter.setOAuthConsumer(getApplication().getTWAccessKey(), getApplication().getTWAccessSecretKey());
        return twitter;
    }

    private DrabenexGamesApplication getApplication() {
        return (DrabenexGamesApplication) context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
