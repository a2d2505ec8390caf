package com.drabenex.gamescommon.dashboard.impl;

/**
 * Row kinds of the dashboard list; the ordinal is the view type DashboardListAdapter gives them.
 */
public enum DashboardListItemType {
    SECTION, ITEM, HEADER, SUGGESTED_SECTION, SUGGESTED_OPPONENT, FACEBOOK_ITEM, FREE_GAMES, BANNER;

    public static int getViewTypeCount() {
        return values().length;
    }
}
