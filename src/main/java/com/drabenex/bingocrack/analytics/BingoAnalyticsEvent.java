/*
 * Base for the bingo analytics events; each subclass is reported to the logger types listed in
 * ANALYTICS_FLURRY.
 */
package com.drabenex.bingocrack.analytics;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public abstract class BingoAnalyticsEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }
}
