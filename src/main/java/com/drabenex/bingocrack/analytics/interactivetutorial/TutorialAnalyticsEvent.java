/*
 * Root of the tutorial events. The constructor records the caller's action under the "action"
 * parameter, and each concrete tutorial event sets its event id only after this super(action) call
 * returns.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public abstract class TutorialAnalyticsEvent extends BingoAnalyticsEvent {

    private static final String ACTION = "action";

    public TutorialAnalyticsEvent(String action) {
        setParameter(ACTION, action);
    }
}
