/*
 * Shows only one item at a time. scroll() sets a step count and a delay, then posts mStep, which
 * moves one item per run and posts itself again until no steps are left. mCurrentItem is always
 * kept inside the adapter's range by wrapping in setCurrentItem. showItem asks the adapter for the
 * view of the current item, reusing the previous view when it can.
 */
package com.drabenex.dailybonus.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A cyclic wheel that shows the adapter's item at the current position. scroll() steps through
 * the items one at a time, telling the changing listeners of each step and the scrolling
 * listeners of the start and the end.
 */
public class WheelView extends FrameLayout {

    private WheelViewAdapter mViewAdapter;
    private View mItemView;
    /**
     * Always between 0 and the item count minus 1 once set through setCurrentItem.
     */
    private int mCurrentItem = 0;
    private int mStepsLeft;
    private long mStepTime;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Any adapter change redraws the current item, even though the position is not re-wrapped.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItem();
        }

        @Override
        public void onInvalidated() {
            showItem();
        }
    };

    /**
     * Each run advances one item and posts itself again after mStepTime; the run that finds no
     * steps left notifies the finish. With 0 steps, the finish comes on the first run.
     */
    private Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mStepsLeft > 0) {
                mStepsLeft--;
                setCurrentItem(mCurrentItem + 1);
                postDelayed(this, mStepTime);
            } else {
                // Listeners are copied so that one of them can add a listener during the callback
                // without breaking the loop.
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Moves the data observer from the old adapter to the new one, so only the current adapter
        // can trigger redraws.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        showItem();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * The index wraps around the item count, so count + 1 shows item 1.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is no valid position, so the call is ignored.
        if (count == 0) {
            return;
        }
        // The double modulo also wraps negative values: with count 5, -1 becomes 4.
        index = ((index % count) + count) % count;
        // An unchanged position neither redraws nor notifies listeners.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            showItem();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    /**
     * Moves itemsToScroll items forward, one step every time / itemsToScroll milliseconds.
     */
    public void scroll(int itemsToScroll, int time) {
        // Cancels any scroll already running, so only one chain of steps is ever pending.
        removeCallbacks(mStep);
        mStepsLeft = itemsToScroll;
        // Integer division: 22 steps over 4500 ms gives 204 ms per step, so the total comes out a
        // little under time.
        mStepTime = itemsToScroll > 0 ? time / itemsToScroll : 0;
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        // The first step runs on a later pass of the message loop, after all the started callbacks
        // have returned.
        post(mStep);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops stepping once the view is detached; the scroll is then dropped without a finished
        // callback.
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    private int getItemsCount() {
        return mViewAdapter != null ? mViewAdapter.getItemsCount() : 0;
    }

    private void showItem() {
        View view = null;
        if (mViewAdapter != null) {
            // The previous item view is passed back so the adapter can reuse it.
            view = getItemsCount() > 0 ? mViewAdapter.getItem(mCurrentItem, mItemView, this) : mViewAdapter.getEmptyItem(mItemView, this);
        }
        // The child is swapped only when the adapter returns a different view; a reused view keeps
        // its place and only its content changes.
        if (view != mItemView) {
            removeAllViews();
            if (view != null) {
                addView(view);
            }
            mItemView = view;
        }
    }
}
