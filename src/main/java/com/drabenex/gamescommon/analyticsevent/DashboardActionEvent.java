/*
 * Dashboard analytics event whose id is supplied by the caller, typically one of the first six
 * constants. Optional parameters are filled by setters, each of which writes one fixed key. The
 * remaining string groups are plain values that callers pass to those setters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class DashboardActionEvent extends CommonBaseEvent {

    /**
     * Event ids for the constructor, for example new DashboardActionEvent(NEW_GAME_CLICK).
     */
    public static String MENU_OPTIONS_CLICK = "menu_options_click";
    public static String NEW_GAME_CLICK     = "new_game_click";
    public static String GAME_OPTIONS_CLICK = "game_options_click";
    public static String DELETE_GAMES = "delete_games";
    public static String DASHBOARD_REFRESH = "dashboard_refresh";
    public static String SUGGESTED_BOX = "suggested_box";

    /**
     * Parameter keys; each is written by exactly one setter below.
     */
    private static String OPTION_ATTR       = "option";
    private static String FROM_ATTR         = "from";
    private static String ACTIVE_GAMES_ATTR = "active_games";
    private static String LIST_ATTR         = "list";
    private static String ACTION_ATTR       = "action";
    private static String AMOUNT_ATTR       = "amount";
    private static String TYPE_ATTR         = "type";

    /**
     * Plain string values with no tie in code to any key, so any setter can take them; the
     * other-game values are logged exactly as written.
     */
    public static String PROFILE         = "profile";
    public static String FIND_OPPONENTS  = "find_opponents";
    public static String SETTINGS        = "settings";
    public static String SHOP            = "shop";
    public static String COUPON          = "coupon";
    public static String HELP            = "help";
    public static String FACEBOOK        = "facebook";
    public static String TWITTER         = "twitter";
    public static String BUY_PREMIUM     = "buy_premium";
    public static String OTHER_GAME_MIX  = "other_game_mz";
    public static String OTHER_GAME_APAL = "other_game_a2";
    public static String OTHER_GAME_BINGO = "other_game_bc";
    public static String OTHER_GAME_PREG  = "other_game_p2";
    public static String OTHER_GAME_FCB  = "other_game_fcb";

    /**
     * Values describing lists and game actions; like the other groups, they are strings passed to
     * whichever setter the caller chooses.
     */
    public static String DASHBOARD      = "dashboard";
    public static String YOUR_TURN      = "your_turn";
    public static String THEIR_TURN     = "their_turn";
    public static String AWAITING_APPROVAL = "awaiting_approval";
    public static String ENDED          = "ended";
    public static String CHAT           = "chat";
    public static String RESIGN         = "resign";
    public static String REJECT         = "reject";
    public static String SHARE          = "share";
    public static String POKE           = "poke";
    public static String DELETE         = "delete";
    public static String REMATCH        = "rematch";

    /**
     * Further values, including social and question-related ones.
     */
    public static String FACEBOOK_LINK    = "facebook_link";
    public static String FACEBOOK_INVITE  = "facebook_invite";
    public static String USER             = "user";
    public static String SUGGEST_QUESTION = "suggest_question";
    public static String QUESTIONS_FACTORY = "questions_factory";

    public static String ACHIEVEMENTS = "achievements";
    public static String INBOX = "inbox";
    public static String MY_TEAM = "my_team";
    public static String RANKINGS = "rankings";



    /**
     * eventId goes straight to setEventId and is not checked against the constants.
     */
    public DashboardActionEvent(String eventId) {
        setEventId(eventId);
    }

    public void setOption(String option) {
        setParameter(OPTION_ATTR, option);
    }

    public void setFrom(String from) {
        setParameter(FROM_ATTR, from);
    }

    /**
     * The active-game count is taken as a string, unlike setAmount, which converts an int.
     */
    public void setActiveGames(String active_games) {
        setParameter(ACTIVE_GAMES_ATTR, active_games);
    }

    public void setList(String list) {
        setParameter(LIST_ATTR, list);
    }

    public void setAction(String action) {
        setParameter(ACTION_ATTR, action);
    }

    /**
     * Converts the count to a decimal string, so 3 becomes "3", because parameters here are set as
     * strings.
     */
    public void setAmount(int amount) {
        setParameter(AMOUNT_ATTR, Integer.toString(amount));
    }

    public void setType(String type) {
        setParameter(TYPE_ATTR, type);
    }

}
