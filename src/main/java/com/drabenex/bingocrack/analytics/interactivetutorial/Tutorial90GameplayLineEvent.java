/*
 * Tutorial event with id "tutorial90_gameplay_line". Its only declared action constant is a CTA
 * tap.
 */
package com.drabenex.bingocrack.analytics.interactivetutorial;

public class Tutorial90GameplayLineEvent extends TutorialAnalyticsEvent {

    public static final String TAP_ON_CTA = "tap_on_cta";

    public Tutorial90GameplayLineEvent(String action) {
        super(action);
        setEventId("tutorial90_gameplay_line");
    }
}
