/*
 * Base for fragment pager adapters that also give the tab strip a drawable and a notification
 * badge view for each tab position, on top of FragmentPagerAdapter paging.
 */
package com.drabenex.widget.slidingtab;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter implements SlidingTabPagerInterface {
    public SlidingTabPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns true for every position unless a subclass overrides it.
     */
    public boolean shouldManageTextVisibility(final int position) {
        return true;
    }

    @Override
    public abstract Drawable getTabDrawable(final int position);

    @Override
    public abstract View getNotificationBadge(final int position);
}
