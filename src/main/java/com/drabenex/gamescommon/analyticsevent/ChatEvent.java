/*
 * Chat analytics event built from an enum id plus optional parameters. Each parameter is typed by
 * a nested enum whose toString gives the logged value. Unlike the CommonBaseEvent subclasses, it
 * extends BaseAnalyticsEvent directly and returns ANALYTICS_ALL as its logger types. Callers
 * construct it with a ChatEventId, then call the setters for whichever parameters apply.
 */
package com.drabenex.gamescommon.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class ChatEvent extends BaseAnalyticsEvent {

    /**
     * Logged event ids; the constructor passes toString, so CHAT_OPEN becomes "chat_open".
     */
    public enum ChatEventId {
        CHAT_MESSAGE("chat_message"),
        CHAT_OPEN("chat_open"),
        CHAT_MORE_ACTIONS("chat_more_actions"),
        CHAT_LOAD_EARLIER("chat_load_earlier"),
        CHAT_DELETE("chat_delete");

        String id;

        ChatEventId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Origin values for the "from" parameter. Some logged ids differ from the constant names:
     * FRIENDS_PANEL is logged as "mp_swipe" and CHAT_HEADER as "chat_headers".
     */
    public enum ChatEventFrom {
        DASHBOARD("dashboard"),
        GAME("game"),
        CHAT_HEADER("chat_headers"),
        PROFILE_BUTTON("profile_button"),
        FRIEND_LIST("friend_list"),
        FRIEND_PROFILE("friend_profile"),
        GAME_SCORE("game_score"),
        FRIENDS_PANEL("mp_swipe"),
        ROUND_SCORE("round_score"),
        NOTIFICATION("notification"),
        NEW_CHAT("new_chat"),
        CHAT_LIST("chat_list");

        String id;

        ChatEventFrom(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Message kinds, set through setMessageType under the "type" key.
     */
    public enum ChatEventType {
        TEXT("text"),
        IMAGE("image"),
        VIDEO("video"),
        LOCATION("location"),
        AUDIO("audio"),
        LINK("link"),
        FILE("file"),
        EVENT("event"),
        DATE("date"),
        CONTACT("contact"),
        STICKER("sticker");

        String id;

        ChatEventType(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Values for the "action" parameter, written by setAction.
     */
    public enum ChatEventAction {
        ADD_FRIEND("add_friend"),
        FOLLOW("follow"),
        UNFOLLOW("unfollow"),
        BLOCK("block"),
        UNBLOCK("unblock"),
        DELETE_CHAT("delete_chat"),
        CANCEL("cancel");

        String id;

        ChatEventAction(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Values for the "user" parameter, telling friends apart from non-friends.
     */
    public enum ChatUserType {
        FRIEND("friend"),
        NO_FRIEND("no_friend");

        String id;

        ChatUserType(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /**
     * Parameter keys; each setter below writes exactly one of them.
     */
    private final String LANG_ATTR = "lang";
    private final String COUNTRY_ATTR = "country";
    private final String TYPE_ATTR = "type";
    private final String FROM_ATTR = "from";
    private final String ACTION_ATTR = "action";
    private final String PAGE_ATTR = "page_number";
    private final String USER_ATTR = "user";
    private final String GENDER_ATTR = "gender";
    private final String AGE_ATTR = "age";

    /**
     * A null id throws NullPointerException when toString is called.
     */
    public ChatEvent(ChatEventId id) {
        setEventId(id.toString());
    }

    /**
     * Returns ANALYTICS_ALL instead of the ANALYTICS_FLURRY used by CommonBaseEvent.
     */
    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    public void setLang(String value) {
        setParameter(LANG_ATTR, value);
    }

    /**
     * Passing null throws NullPointerException because toString is called on the value; the same
     * holds for every enum-typed setter here.
     */
    public void setUser(ChatUserType value) {
        setParameter(USER_ATTR,value.toString());
    }

    public void setGender(String value) {
        setParameter(GENDER_ATTR,value);
    }

    public void setCountry(String value) {
        setParameter(COUNTRY_ATTR,value);
    }

    /**
     * Age is sent as a string, so callers must convert numbers first.
     */
    public void setAge(String value) {
        setParameter(AGE_ATTR,value);
    }

    public void setMessageType(ChatEventType value) {
        setParameter(TYPE_ATTR, value.toString());
    }

    public void setFrom(ChatEventFrom value) {
        setParameter(FROM_ATTR, value.toString());
    }

    public void setAction(ChatEventAction value) {
        setParameter(ACTION_ATTR, value.toString());
    }

    /**
     * The page number is also taken as a string and stored under "page_number".
     */
    public void setPage(String value) {
        setParameter(PAGE_ATTR, value);
    }
}
