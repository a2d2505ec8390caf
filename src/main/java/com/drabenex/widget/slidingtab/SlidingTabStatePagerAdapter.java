/*
 * The same tab drawable and notification badge contract as the non-state adapter, built on
 * FragmentStatePagerAdapter paging instead.
 */
package com.drabenex.widget.slidingtab;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

public abstract class SlidingTabStatePagerAdapter extends FragmentStatePagerAdapter implements SlidingTabPagerInterface {
    public SlidingTabStatePagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    public abstract Drawable getTabDrawable(final int position);

    public abstract View getNotificationBadge(final int position);
}
