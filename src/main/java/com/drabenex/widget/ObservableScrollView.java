/*
 * Lets another object follow the scroll position of a ScrollView by setting a Callbacks listener,
 * which then receives the new and old offsets on each scroll change.
 */
package com.drabenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its Callbacks.
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * At most one listener at a time; setting another replaces it, and null stops the reports.
	 */
	private Callbacks mCallbacks;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass handles the change first; only then is the listener called with the same
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			mCallbacks.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface Callbacks {
		void onScrollChanged(int left, int top, int oldLeft, int oldTop);
	}
}
