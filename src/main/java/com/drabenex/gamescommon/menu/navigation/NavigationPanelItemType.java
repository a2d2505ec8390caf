/*
 * Each constant holds a default title string and a default icon drawable resource, which callers
 * check with isDefaultTitleValid or isDefatulIconValid before use. Only the first six types have
 * both defaults. HEADER has only a title, so isDefaultTitleValid is true but isDefatulIconValid is
 * false.
 */
package com.drabenex.gamescommon.menu.navigation;

import com.drabenex.R;

/**
 * Kinds of side panel entries, with the title and icon used when the configuration gives none.
 * A resource of 0 means the type has no default.
 */
public enum NavigationPanelItemType {
    PROFILE(R.string.profile, R.drawable.facebook_profile_default_icon),
    SETTINGS(R.string.settings, R.drawable.dashboard_settings),
    SHOP(R.string.shop, R.drawable.dashboard_shop),
    HELP(R.string.help, R.drawable.dashboard_help),
    FACEBOOK(R.string.facebook, R.drawable.dashboard_facebook),
    TWITTER(R.string.twitter, R.drawable.dashboard_twitter),
    HEADER(R.string.other_games, 0),
    /**
     * From APP on, neither default exists, so the title and icon must come from the item's
     * configuration.
     */
    APP(0, 0),
    FIND_OPPONENTS(0, 0),
    COUPON(0, 0),
    INBOX(0, 0),
    ACHIEVEMENTS(0, 0),
    RANKINGS(0, 0),
    MY_TEAM(0, 0),
    SUGGEST_QUESTION(0, 0),
    QUESTIONS_FACTORY(0, 0);

    private final int defaultTitleRes;
    private final int defaultIconRes;

    NavigationPanelItemType(int defaultTitleRes, int defaultIconRes) {
        this.defaultTitleRes = defaultTitleRes;
        this.defaultIconRes = defaultIconRes;
    }

    public boolean isDefaultTitleValid() {
        return defaultTitleRes != 0;
    }

    public int getDefaultTitleRes() {
        return defaultTitleRes;
    }

    public boolean isDefatulIconValid() {
        return defaultIconRes != 0;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }
}
