package com.drabenex.tools.widget.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * Implementations are themselves the pager's page-change listener. Events meant for another
 * listener are passed through the one given to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The ViewPager to bind to.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view    The ViewPager to bind to.
     * @param initialPosition The position to set as the default.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item The index position to set as current.
     */
    void setCurrentItem(int item);

    /**
     * Notify the indicator that the current page from the ViewPager has been changed.
     */
    void notifyDataSetChanged();

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener The OnPageChangeListener to receive onPageChanged events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
