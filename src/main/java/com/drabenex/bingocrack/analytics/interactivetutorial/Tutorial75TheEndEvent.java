/*
 * Tutorial event with id "tutorial75_the_end". It extends TutorialAnalyticsEvent directly, so it
 * declares its own action constants: a CTA tap or exiting the game.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial75TheEndEvent extends TutorialAnalyticsEvent {

    public static final String TAP_ON_CTA = "tap_on_cta";
    public static final String EXIT_GAME = "exit_game";

    public Tutorial75TheEndEvent(String action) {
        super(action);
        setEventId("tutorial75_the_end");
    }

}
