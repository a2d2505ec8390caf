/*
 * Tutorial event with id "tutorial75_welcome"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75WelcomeEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75WelcomeEvent(String action) {
        super(action);
        setEventId("tutorial75_welcome");
    }
}
