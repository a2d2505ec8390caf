package com.drabenex.gamescommon.scrollingtabs;

import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Told by a tab page when its list or scroll view scrolls, so the shared header can follow.
 */
public interface OnScrollListener {

    void onScroll(AbsListView view, int firstVisibleItem, boolean animate, int pageIdx);

    void onScroll(ScrollView view, boolean animate, int pageIdx);
}
