/*
 * Reports the soft keyboard as shown or hidden by comparing the height offered in each measure
 * pass with the current height. If the view shrinks, for example from 800 now to 500 proposed, it
 * reports true; any other case reports false. The listener is called on every measure pass, so it
 * can receive the same value many times.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProfileLinearLayout extends LinearLayout {

	public static interface IOnSoftKeyboard{
		public void onKeyboard(boolean show);
	}
	
	private IOnSoftKeyboard listener;
	
	public ProfileLinearLayout(Context context) {
		super(context);
	}
	
	public ProfileLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int actualHeight = getHeight();
		
		// getHeight is the last laid-out height and is 0 before the first layout, so the first
		// pass always reports false.
		if (actualHeight > proposedHeight){
			if (listener != null)
				listener.onKeyboard(true);
		}
		else{
			if (listener != null)
				listener.onKeyboard(false);			
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setKeyboardListener(IOnSoftKeyboard kl){
		listener = kl;
	}
}
