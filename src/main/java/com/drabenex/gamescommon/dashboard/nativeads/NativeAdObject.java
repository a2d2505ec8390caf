/*
 * Pairs the list row chosen for a native ad, or NativeAdsHelper.NOT_SHOW, with the analytics event
 * that describes that choice; NativeAdsHelper creates and fills it.
 */
package com.drabenex.gamescommon.dashboard.nativeads;

import com.drabenex.gamescommon.analyticsevent.NativeAdEvent;

public class NativeAdObject {

    private int positionToShow;
    private NativeAdEvent event;

    public int getPositionToShow() {
        return positionToShow;
    }

    public void setPositionToShow(int positionToShow) {
        this.positionToShow = positionToShow;
    }

    public NativeAdEvent getEvent() {
        return event;
    }

    public void setEvent(NativeAdEvent event) {
        this.event = event;
    }
}
