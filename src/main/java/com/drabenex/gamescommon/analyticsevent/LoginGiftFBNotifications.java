/*
 * Analytics event identified only by its id, with no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginGiftFBNotifications extends CommonBaseEvent {

    public LoginGiftFBNotifications() {
        setEventId("login_gift_fb_notifications");
    }
}
