package com.drabenex.gamescommon.analyticsevent;

/**
 * Outcome of asking for the Facebook publish permission: error is true when it was refused or
 * failed; from names the screen that asked.
 */
public class FacebookPublishActionEvent extends CommonBaseEvent {

    private static final String ERROR_ATTR = "error";
    private static final String FROM_ATTR = "from";

    public FacebookPublishActionEvent(boolean error, String from) {
        setEventId("facebook_publish_action");
        setParameter(ERROR_ATTR, String.valueOf(error));
        setParameter(FROM_ATTR, from);
    }
}
