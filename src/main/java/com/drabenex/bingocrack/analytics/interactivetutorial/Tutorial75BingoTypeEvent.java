/*
 * Tutorial event with id "tutorial75_bingo_type"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75BingoTypeEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75BingoTypeEvent(String action) {
        super(action);
        setEventId("tutorial75_bingo_type");
    }
}
