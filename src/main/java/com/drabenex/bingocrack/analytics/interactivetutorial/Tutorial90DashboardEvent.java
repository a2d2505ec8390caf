/*
 * Tutorial event with id "tutorial90_dashboard"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90DashboardEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial90DashboardEvent(String action) {
        super(action);
        setEventId("tutorial90_dashboard");
    }
}
