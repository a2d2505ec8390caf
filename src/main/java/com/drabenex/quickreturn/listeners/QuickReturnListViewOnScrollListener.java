package com.drabenex.quickreturn.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.drabenex.quickreturn.utils.QuickReturnUtils;
import com.nineoldandroids.view.ViewHelper;

/**
 * 'Quick return' for a list: the header slides up out of sight as the list scrolls down, and
 * comes back as soon as it scrolls up, by the distance scrolled.
 */
public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final View mHeader;
    private int mPrevScrollY;
    /**
     * Header offset, between minus its height (hidden) and 0 (shown).
     */
    private int mHeaderDiffTotal;

    public QuickReturnListViewOnScrollListener(View header) {
        mHeader = header;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = QuickReturnUtils.getScrollY(listView);
        int diff = mPrevScrollY - scrollY;
        if (diff != 0) {
            mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + diff, -mHeader.getHeight()), 0);
            ViewHelper.setTranslationY(mHeader, mHeaderDiffTotal);
        }
        mPrevScrollY = scrollY;
    }
}
