/*
 * Tutorial event with id "tutorial75_dashboard"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75DashboardEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75DashboardEvent(String action) {
        super(action);
        setEventId("tutorial75_dashboard");
    }
}
