/*
 * Tutorial event with id "tutorial75_rewards"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75RewardsEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial75RewardsEvent(String action) {
        super(action);
        setEventId("tutorial75_rewards");
    }
}
