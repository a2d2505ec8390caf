/*
 * Tutorial event with id "tutorial90_rewards"; its action values come from the inherited
 * TutorialCommonAnalyticsEvent constants.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90RewardsEvent extends TutorialCommonAnalyticsEvent {

    public Tutorial90RewardsEvent(String action) {
        super(action);
        setEventId("tutorial90_rewards");
    }
}
