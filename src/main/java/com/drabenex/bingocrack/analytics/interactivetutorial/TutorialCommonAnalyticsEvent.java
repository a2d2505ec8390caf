/*
 * Holds the shared CTA, exit and skip action values for tutorial steps that offer all three.
 * Subclasses inherit these constants, and the constructor only forwards the action upward.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public abstract class TutorialCommonAnalyticsEvent extends TutorialAnalyticsEvent {

    public static final String TAP_ON_CTA = "tap_on_cta";
    public static final String EXIT_GAME = "exit_game";
    public static final String TAP_ON_SKIP_TUTORIAL = "tap_on_skip_tutorial";

    public TutorialCommonAnalyticsEvent(String action) {
        super(action);
    }
}
