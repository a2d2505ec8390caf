package com.drabenex.gamescommon.login.ui;

/**
 * What the login choice screen asks of its activity.
 */
public interface INavigationCallbacks {
    void onLoginWithMail();

    void onAskLink();

    void onAskSupport();

    void onDebug();

    void onSuccessfulLogin();
}
