/*
 * Tutorial event with id "tutorial90_gameplay". It declares only the skip-tutorial and exit-game
 * actions and has no CTA tap.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90GameplayEvent extends TutorialAnalyticsEvent {

    public static final String TAP_ON_SKIP_TUTORIAL = "tap_on_skip_tutorial";
    public static final String EXIT_GAME = "exit_game";

    public Tutorial90GameplayEvent(String action) {
        super(action);
        setEventId("tutorial90_gameplay");
    }
}
