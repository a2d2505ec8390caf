package com.drabenex.gamescommon.webview;

/**
 * Implemented by the Application: the id of the game on the support web page.
 */
public interface IApplicationWebSupport {
    String getWebSupportId();
}
