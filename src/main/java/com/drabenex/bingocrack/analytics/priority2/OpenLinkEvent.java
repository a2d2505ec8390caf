/*
 * Analytics event "open_link" whose one parameter records which kind of link the user opened.
 */
package com.drabenex.bingocrack.analytics.priority2;

import com.drabenex.bingocrack.analytics.BingoAnalyticsEvent;

public class OpenLinkEvent extends BingoAnalyticsEvent {

    private static final String EVENT_ID = "open_link";
    private static final String TYPE_ATTR = "type";
    public static final String TYPE_TUTORIAL = "tutorial";
    public static final String TYPE_OTHER_GAMES = "other_games";
    public static final String TYPE_TERMS = "terms";
    public static final String TYPE_PRIVACY = "privacy";
    public static final String TYPE_SUPPORT = "support";
    public static final String TYPE_ACCOUNT = "account";
    public static final String TYPE_LEARN = "learn";
    public static final String TYPE_RULES = "rules";


    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    /**
     * Stores the value under the "type" key. The TYPE_* constants list the known link kinds, but
     * any string is stored unchanged.
     */
    public void setType(String type){
        setParameter(TYPE_ATTR, type);
    }
}
