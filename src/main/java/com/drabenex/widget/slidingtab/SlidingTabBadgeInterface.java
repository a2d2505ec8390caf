package com.drabenex.widget.slidingtab;

import android.view.View;

/**
 * Tab view that takes its page's notification badge from SlidingTabLayout.
 */
public interface SlidingTabBadgeInterface {

    void addBadge(View badge);

    void shouldAnimate(boolean shouldAnimate);
}
