/*
 * Tutorial event with id "tutorial90_welcome"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90WelcomeEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial90WelcomeEvent(String action) {
        super(action);
        setEventId("tutorial90_welcome");
    }
}
