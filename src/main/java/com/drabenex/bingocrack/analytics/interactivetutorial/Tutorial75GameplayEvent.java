/*
 * Tutorial event with id "tutorial75_gameplay"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75GameplayEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75GameplayEvent(String action) {
        super(action);
        setEventId("tutorial75_gameplay");
    }
}
