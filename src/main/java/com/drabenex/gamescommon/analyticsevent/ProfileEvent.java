/*
 * Records a profile view under the "profile_view" event id. The constructor takes the source as a
 * plain string, which ProfileEventFrom's toString can supply, and the viewer relation as a
 * ProfileEventType whose toString gives the code sent under "type".
 */
package com.drabenex.gamescommon.analyticsevent;

public class ProfileEvent extends CommonBaseEvent {

    /**
     * Each constant's toString returns its short code rather than the constant name, e.g.
     * FRIENDS_PANEL gives "mp_swipe".
     */
    public enum ProfileEventFrom {
        MENU("menu"), DASHBOARD("dashboard"), MESSAGING_PANEL("messaging_panel"), FRIENDS_LIST("friendlist"), GAME_BOARD(
                "board"), BLOCKED_LIST("blocklist"), SEARCH("search"), GAME_SCORE("game_score"), ROUND_SCORE(
                "round_score"), FRIENDS_PANEL("mp_swipe"), DUEL_RESULT("duel_result"), RANKINGS(
                "rankings"), NOTIFICATION("notification"), CHAT("chat");

        private String id;

        ProfileEventFrom(String id) {
            this.id = id;
        }

        public String toString() {
            return id;
        }

    }

    public enum ProfileEventType {
        PROFILE_EVENT_TYPE_OWN("own"), PROFILE_EVENT_TYPE_FRIEND("friend"), PROFILE_EVENT_TYPE_OTHER("other");

        private String id;

        ProfileEventType(String id) {
            this.id = id;
        }

        public String toString() {
            return id;
        }

    }

    /**
     * A null from leaves out the "from" parameter; type must be non-null, since toString is called
     * on it.
     */
    public ProfileEvent(String from, ProfileEventType type) {
        setEventId("profile_view");
        String id = type.toString();
        if (from != null)
            setParameter("from", from);
        if (id != null)
            setParameter("type", id);
    }

}
