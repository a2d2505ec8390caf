/*
 * Tutorial event with id "tutorial75_patterns"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75PatternsEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75PatternsEvent(String action) {
        super(action);
        setEventId("tutorial75_patterns");
    }
}
