/*
 * Builds the "login_fb_ok" analytics event, storing the caller's result string, such as either
 * constant, under the "result" parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginFacebookOkEvent extends CommonBaseEvent {


    private static final String RESULT_ATTR = "result";
    public static final String LOGIN_FB_OK = "login_fb_ok";
    public static final String LOGIN_FB_AUTOLINK_EXISTING_USER = "login_fb_autolink_existing_user";


    public LoginFacebookOkEvent(String result) {
        setEventId(LOGIN_FB_OK);
        setParameter(RESULT_ATTR, result);
    }

}
