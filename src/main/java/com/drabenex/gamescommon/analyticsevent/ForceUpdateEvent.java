/*
 * Logs a forced-update prompt being shown or accepted, with the user's app version as a parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ForceUpdateEvent extends CommonBaseEvent {

    private static final String USER_VERSION_ATTR = "user_version";

    public enum Type {SHOW, OK}

    /**
     * Only SHOW gives "update_forced_show"; OK, and also null, give "update_forced_ok".
     */
    public ForceUpdateEvent(Type action) {
        if (action == Type.SHOW) {
            setEventId("update_forced_show");
        } else {
            setEventId("update_forced_ok");
        }
    }

    public void setUserVersion(String userVersion) {
        setParameter( USER_VERSION_ATTR, userVersion);
    }

}
