/*
 * Extends the auto-scrolling pager so an outside listener can watch each touch event the pager
 * examines for interception. The listener set through setOnInterceptTouchListener is told about
 * the event before the parent pager makes its decision.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drabenex.widget.viewpager.AutoScrollViewPager;

public class BannerAutoScrollViewPager extends AutoScrollViewPager {
	private OnInterceptTouchEventListener mOnInterceptTouchListener;

	public interface OnInterceptTouchEventListener {

		void onInterceptTouchEvent(MotionEvent ev);
	}

	public BannerAutoScrollViewPager(Context context) {
		super(context);
	}

	public BannerAutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInterceptTouchListener(OnInterceptTouchEventListener onInterceptTouchListener) {
		mOnInterceptTouchListener = onInterceptTouchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener only observes. The result still comes from the parent, so a null listener
		// leaves the behaviour as it was.
		if (mOnInterceptTouchListener != null) {
			mOnInterceptTouchListener.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

}
