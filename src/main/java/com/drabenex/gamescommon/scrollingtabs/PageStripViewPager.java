package com.drabenex.gamescommon.scrollingtabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that tells which way the page being dragged is going.
 */
public class PageStripViewPager extends ViewPager {

    public enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }

    private State mState = State.IDLE;

    public PageStripViewPager(Context context) {
        super(context);
    }

    public PageStripViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return mState;
    }

    /**
     * The direction is set on the first offset of a move, before the listeners hear of it: the
     * current page moving out to the left shows the next one (GOING_RIGHT).
     */
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (offset == 0) {
            mState = State.IDLE;
        } else if (mState == State.IDLE) {
            mState = position == getCurrentItem() ? State.GOING_RIGHT : State.GOING_LEFT;
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
