/*
 * Base for this package's analytics events. It routes them to the ANALYTICS_FLURRY logger types
 * unless a subclass overrides getAnalyticsTypes.
 */
package com.drabenex.gamescommon.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public abstract class CommonBaseEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }
}
