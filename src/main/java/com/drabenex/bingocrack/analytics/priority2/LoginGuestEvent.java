/*
 * Analytics event "login_guest" that records which option a guest picked at login. It extends the
 * shared tools base class directly rather than BingoAnalyticsEvent, so it declares its own target
 * analytics types.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class LoginGuestEvent extends BaseAnalyticsEvent {

    private static final String EVENT_ID = "login_guest";

    private static final String OPTION_SELECTED_ATTR = "option_selected";
    public static final String OPTION_SELECTED_LINK_WITH_FB = "link_with_facebook";
    public static final String OPTION_SELECTED_EMAIL_SIGNUP = "email_signup";
    public static final String OPTION_SELECTED_GUEST = "continue_as_a_guest";

    /**
     * Sends to every logger type listed in the base class's ANALYTICS_ALL.
     */
    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    /**
     * Stores the choice under "option_selected". The OPTION_SELECTED_* constants name the options,
     * but any string is stored as given.
     */
    public void setOptionSelected(String option){
        setParameter(OPTION_SELECTED_ATTR, option);
    }
}
