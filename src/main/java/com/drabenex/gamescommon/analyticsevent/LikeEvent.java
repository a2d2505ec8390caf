/*
 * Analytics event that sets only its id "like" and has no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LikeEvent extends CommonBaseEvent {

    public LikeEvent() {
        setEventId("like");
    }
}
