package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResponsiveScrollView extends ScrollView {

    public interface OnScrollStoppedListener {
        public void onScrollStopped();
    }

    private OnScrollStoppedListener onScrollStoppedListener;

    private int newCheck = 100;

    private int initialPosition;

    private int onLayoutScrollX = 0;
    private int onLayoutScrollY = 0;

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener scrollStoppedListener) {
        onScrollStoppedListener = scrollStoppedListener;
    }

    /**
     * Polls every newCheck ms (100) and reports a stop once scrollY is where the last poll left
     * it. While it still moves, it re-posts itself and keeps polling.
     */
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {

            int newPosition = getScrollY();

            if (newPosition == initialPosition) {

                if (onScrollStoppedListener != null) {

                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                initialPosition = newPosition;
                postDelayed(scrollerTask, newCheck);
            }
        }
    };

    public void startScrollerTask() {

        // Each call starts another polling chain; earlier ones are not removed.
        initialPosition = getScrollY();
        postDelayed(scrollerTask, newCheck);
    }

    /**
     * Next time onLayout is called the view will move to the given scroll position.
     *
     * @param scrollX the x position that will be scrolled to
     * @param scrollY the y position that will be scrolled to
     */
    public void setScrollOnLayout(int scrollX, int scrollY) {

        onLayoutScrollX = scrollX;
        onLayoutScrollY = scrollY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Applied after super.onLayout so the children are laid out, then reset so it runs only
        // once. setScrollOnLayout(0, 0) cancels a pending scroll.
        if (onLayoutScrollX > 0 || onLayoutScrollY > 0) {

            scrollTo(onLayoutScrollX, onLayoutScrollY);
            setScrollOnLayout(0, 0);
        }
    }
}
