/*
 * Analytics event reported under the id "customer_support", with public value constants for the
 * screen support was opened from and for the client platform.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class CustomerSupportEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "customer_support";

    private static final String FROM_ATTR = "form";
    public static final String FROM_HELP = "help";
    public static final String FROM_LOGIN = "login";

    /**
     * Attribute key paired with the PLATFORM_* values below, just as FROM_ATTR pairs with the
     * FROM_* values.
     */
    private static final String PLATFORM_ATTR = "platform";
    public static final String PLATFORM_IOS = "iOS";
    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_WEB = "webApp_facebook";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

}
