package com.drabenex.gamescommon.task;

import com.drabenex.gamescommon.analyticsevent.LinkAccountEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;

/**
 * Logs in to Facebook, then links that Facebook account to the signed-in user (POST
 * /users/{id}/link). Subclasses react through the hooks: onLinkSuccess, onAlreadyLinked (the
 * account was linked already), onLinkError, onLinkCancelled and onAuthenticationFailed. Caller only
 * names the kind of screen that starts the link.
 */
public class LinkFacebookAsyncTask<Host, Caller> extends FacebookAsyncTask<Host, UserDTO> {

    protected LoginDataSource mLoginDataSource;
    protected CredentialsManager mCredentialsManager;
    protected AnalyticsLogger mAnalyticsLogger;
    protected String mFrom;
    private boolean mAlreadyLinked;

    public LinkFacebookAsyncTask(String loadingString, FacebookManager facebookManager, LoginDataSource loginDataSource,
            CredentialsManager credentialsManager) {
        this(loadingString, facebookManager, loginDataSource, credentialsManager, null, null);
    }

    /**
     * With an analytics logger, a successful link is tagged as coming from the given screen.
     */
    public LinkFacebookAsyncTask(String loadingString, FacebookManager facebookManager, LoginDataSource loginDataSource,
            CredentialsManager credentialsManager, AnalyticsLogger analyticsLogger, String from) {
        super(loadingString, facebookManager);
        mLoginDataSource = loginDataSource;
        mCredentialsManager = credentialsManager;
        mAnalyticsLogger = analyticsLogger;
        mFrom = from;
    }

    @Override
    protected UserDTO doTaskInBackground() throws Exception {
        FacebookUser me = mFacebookManager.getMe();
        if (me.getId().equals(mCredentialsManager.getFacebookId())) {
            mAlreadyLinked = true;
            return null;
        }
        return mLoginDataSource.socialLink(LoginDataSource.FACEBOOK, me.getId(), me.getEmail(),
                mFacebookManager.getAccessToken(), false);
    }

    @Override
    protected void onPostExecute(Host currentHost, UserDTO result) {
        super.onPostExecute(currentHost, result);
        if (mAlreadyLinked) {
            onAlreadyLinked(currentHost);
        } else {
            onLinkSuccess(currentHost);
        }
    }

    @Override
    protected void onException(Host currentHost, Exception exception) {
        super.onException(currentHost, exception);
        onLinkError(currentHost, mFacebookManager);
    }

    @Override
    protected void onLoginCancelled() {
        super.onLoginCancelled();
        onLinkCancelled();
    }

    protected void onLinkSuccess(Host context) {
        if (mAnalyticsLogger != null) {
            LinkAccountEvent event = new LinkAccountEvent();
            event.setFrom(mFrom);
            event.setUserType(mCredentialsManager.isGuestUser() ? LinkAccountEvent.USER_TYPE_GUEST : LinkAccountEvent.USER_TYPE_EMAIL);
            mAnalyticsLogger.tagEvent(event);
        }
    }

    protected void onAlreadyLinked(Host context) {
    }

    /**
     * The Facebook session is closed, so that the app does not take an unlinked account for a
     * linked one.
     */
    protected void onLinkError(Host context, FacebookManager facebookManager) {
        facebookManager.logout();
    }

    protected void onLinkCancelled() {
    }
}
