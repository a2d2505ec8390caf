/*
 * Tutorial event with id "tutorial75_waiting". It extends TutorialAnalyticsEvent directly and
 * declares its own actions, adding WAIT alongside the skip-tutorial and exit-game actions.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75WaitingEvent extends TutorialAnalyticsEvent {

    public static final String TAP_ON_SKIP_TUTORIAL = "tap_on_skip_tutorial";
    public static final String EXIT_GAME = "exit_game";
    public static final String WAIT = "wait";

    public Tutorial75WaitingEvent(String action) {
        super(action);
        setEventId("tutorial75_waiting");
    }
}
