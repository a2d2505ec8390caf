/*
 * Forwards every onScrollChanged to the listener and finds the end of a scroll by polling: when a
 * touch ends, the position is saved and mStopCheck runs 100 ms later, re-posting itself while the
 * position keeps moving and calling onScrollStopped once a check sees the saved value again. With
 * no listener the polling still runs but reports nothing.
 */
package com.drabenex.quickreturn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to an OnScrollChangedListener, and onScrollStopped
 * once the scroll position has stayed put for a moment after the finger left.
 */
public class NotifyingScrollView extends ScrollView {

    /**
     * Delay between position checks; a stop is reported at least this long after the last movement
     * seen.
     */
    private static final int STOP_CHECK_DELAY_MS = 100;

    private OnScrollChangedListener mOnScrollChangedListener;
    private int mLastScrollY;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            // Example: 400 saved at touch end; the check at 100 ms sees 520, saves it and
            // re-posts; the check at 200 ms sees 520 again and reports the stop.
            if (getScrollY() == mLastScrollY) {
                if (mOnScrollChangedListener != null) {
                    mOnScrollChangedListener.onScrollStopped();
                }
            } else {
                mLastScrollY = getScrollY();
                postDelayed(this, STOP_CHECK_DELAY_MS);
            }
        }
    };

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A fling keeps scrolling after the finger leaves, so the stop is found by polling.
            mLastScrollY = getScrollY();
            // Removing any pending check first keeps a single polling chain when touches end in
            // quick succession; a tap with no scrolling still reports a stop after one check.
            removeCallbacks(mStopCheck);
            postDelayed(mStopCheck, STOP_CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);

        void onScrollStopped();
    }
}
