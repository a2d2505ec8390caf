/*
 * Tutorial event with id "tutorial90_bingo_type"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90BingoTypeEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial90BingoTypeEvent(String action) {
        super(action);
        setEventId("tutorial90_bingo_type");
    }
}
