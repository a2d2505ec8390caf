/*
 * Event with id "shop" that records where the shop was entered from. setFrom stores the entry
 * point under the "from" parameter, given as one of the FROM_* constants. The constants are plain
 * strings and nothing checks the argument, so any other value passed to setFrom is stored as
 * given.
 */
package com.drabenex.bingocrack.analytics.priority1;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class ShopEvent extends BingoAnalyticsEvent {

    private static final String FROM_ATTR = "from";

    public static final String FROM_DASHBOARD_HEADER = "dashboard_header";
    public static final String FROM_LEFT_SIDE_MENU = "left_side_menu";
    public static final String FROM_BEFORE_GAME_NOT_ENOUGH_POPUP = "before_game_not_enough_popup";
    public static final String FROM_BEFORE_GAME_SUGGESTION_POPUP = "before_game_suggestion_popup";
    public static final String FROM_AFTER_GAME_NOT_ENOUGHT_POPUP = "after_game_not_enough_popup";
    public static final String FROM_UNLOCK_LOUNGE_NOT_ENOUGH_POPUP = "unlock_lounge_not_enough_popup";
    public static final String FROM_DAILY_BONUS_POPUP = "daily_bonus_popup";

    private String EVENT_ID = "shop";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setFrom(String from) {
        setParameter(FROM_ATTR, from);
    }
}
