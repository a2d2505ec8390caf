package com.drabenex.gamescommon.scrollingtabs;

/**
 * A tab page under a collapsing header.
 */
public interface TabHolderScrollingContent {

    /**
     * Scrolls the page so that its content starts at tabBarTop.
     */
    void adjustScroll(int tabBarTop);

    /**
     * Reports the page's current scroll to its listener again.
     */
    void triggerScroll();
}
