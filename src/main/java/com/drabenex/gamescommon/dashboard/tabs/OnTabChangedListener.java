package com.drabenex.gamescommon.dashboard.tabs;

/**
 * A tab page told when it becomes the current tab and when it stops being it.
 */
public interface OnTabChangedListener {

    void onSelected();

    void onDeselected();
}
