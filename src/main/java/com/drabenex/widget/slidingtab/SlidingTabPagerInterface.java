package com.drabenex.widget.slidingtab;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What SlidingTabLayout asks a pager adapter for each tab: its icon (null for none), its
 * notification badge (null for none) and whether the tab may bounce.
 */
public interface SlidingTabPagerInterface {

    Drawable getTabDrawable(int position);

    View getNotificationBadge(int position);

    boolean shouldAnimate(int position);
}
