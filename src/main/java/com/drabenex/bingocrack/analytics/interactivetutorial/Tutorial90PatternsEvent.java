/*
 * Tutorial event with id "tutorial90_patterns"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90PatternsEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial90PatternsEvent(String action) {
        super(action);
        setEventId("tutorial90_patterns");
    }
}
