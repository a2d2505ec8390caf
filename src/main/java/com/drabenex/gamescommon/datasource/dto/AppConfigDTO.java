package com.drabenex.gamescommon.datasource.dto;

/**
 * Settings the server sends with the dashboard. A new instance holds the defaults.
 */
public class AppConfigDTO {

    /** Seconds the friends list is kept before it is fetched again. */
    private long friends_panel_friends_ttl = 3600;

    public long getFriendsPanelFriendsTTL() {
        return friends_panel_friends_ttl;
    }
}
