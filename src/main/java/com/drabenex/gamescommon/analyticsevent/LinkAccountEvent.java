/*
 * "link_account" event whose id is returned from an override. It carries three optional
 * parameters: where linking started, the Facebook link status and the user type.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LinkAccountEvent extends CommonBaseEvent {

    private static final String EVENT_ID      = "link_account";
    private static final String FROM_ATTR      = "from";
    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_LOGOUT    = "logout";
    public static final String FROM_LOGIN     = "login";
    public static final String FROM_DAILY_BONUS = "daily_bonus";
    public static final String FROM_PICTURE_POPUP = "picture_popup";

    /**
     * TYPE_ constants go to setType; USER_TYPE_ constants go to setUserType, which writes the
     * "user_type" key.
     */
    private static final String TYPE_ATTR                    = "type";
    public static final String TYPE_FB_ACCOUNT_LINKED        = "fb_account_already_linked";
    public static final String TYPE_FB_ACCOUNT_NOT_LINKED    = "fb_account_no_linked";
    public static final String USER_TYPE_GUEST = "guest";
    public static final String USER_TYPE_EMAIL = "email";

    private static final String USER_TYPE_ATTR = "user_type";

    /**
     * Empty because the id comes from getEventId rather than from setEventId.
     */
    public LinkAccountEvent() {
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    public void setType(String type) {
        setParameter(TYPE_ATTR, type);
    }

    public void setFrom(String from){
        setParameter(FROM_ATTR, from);
    }

    public void setUserType(String userType){
        setParameter(USER_TYPE_ATTR, userType);
    }


}
