/*
 * Analytics event "login_through_notification" whose one parameter, set through setNotitication,
 * holds the name of the notification that led to the login.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class LoginThroughNotificationEvent extends BingoAnalyticsEvent {
    private static final String EVENT_ID = "login_through_notification";
    private static final String NOTIFICATION_ATTR = "notification";


    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setNotitication(String notificationName){
        setParameter(NOTIFICATION_ATTR, notificationName);
    }
}
