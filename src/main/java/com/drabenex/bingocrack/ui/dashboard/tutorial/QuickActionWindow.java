/*
 * Shows a small tooltip-style popup with a title, a text and a pointer arrow above an anchor view.
 * The constructor inflates the layout once and keeps it, and addTitle and addText fill it in. Then
 * showAtLeft or showAtRight measures the content, builds a new PopupWindow of that size, places it
 * over the anchor and shifts the arrow. dismiss closes the current window, so a later show call
 * builds a fresh one.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;

public class QuickActionWindow implements KeyEvent.Callback {

	PopupWindow popUp = null;
	View mView;
	View arrow;
	RelativeLayout contentView;

	private final Context mContext;

	private final LayoutInflater mInflater;

	/**
	 * The context is cast to Activity to reach its inflater, so it must be an Activity; the anchor
	 * v is only read when the popup is shown.
	 */
	public QuickActionWindow(Context context, View v) {
		mView = v;
		mContext = context;
		mInflater = ((Activity) mContext).getLayoutInflater();
		contentView = (RelativeLayout) mInflater.inflate(R.layout.quick_action, null);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		arrow = contentView.findViewById(com.drabenex.bingocrack.lite.R.id.quick_action_arrow);
	}

	/**
	 * Expects popUp to be assigned already; both show methods create it just before calling this.
	 * The window is not focusable but takes outside touches, with a transparent background set
	 * alongside.
	 */
	public void initPopUp() {
		popUp.setFocusable(false);
		popUp.setTouchable(true);
		popUp.setOutsideTouchable(true);
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	public void addText(String text) {
		TextView tv = (TextView) contentView.findViewById(com.drabenex.bingocrack.lite.R.id.quick_action_text);
		tv.setText(text);
	}
	
	public void addTitle(String title) {
		TextView tv = (TextView) contentView.findViewById(com.drabenex.bingocrack.lite.R.id.quick_action_title);
		tv.setText(title);
	}
	

	public void showAtLeft() {

		// Measuring with 0 specs (UNSPECIFIED) gives the content's natural size, which then
		// becomes the window's width and height.
		contentView.measure(0, 0);
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();

		int[] location = new int[2];
		mView.getLocationInWindow(location);

		// Creates the PopUpWindow and shows it
		popUp = new PopupWindow(contentView, windowWidth, windowHeight);
		initPopUp();
		// The popup's right edge lands 10 px past the anchor's right edge and its bottom sits at
		// the anchor's top; e.g. anchor x=100, width 80, popup width 200 gives x = 100+80-200+10 =
		// -10.
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0] + mView.getWidth() - popUp.getWidth() + 10, location[1] - windowHeight);
		// Same example: the arrow's left margin is 200 - 80/2 + 10 = 170.
		int arrowPos = windowWidth - mView.getWidth() / 2 + 10;
		showArrow(arrowPos);
	}
	
	public void showAtRight() {

		contentView.measure(0, 0);
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();

		int[] location = new int[2];
		mView.getLocationInWindow(location);

		// Creates the PopUpWindow and shows it
		popUp = new PopupWindow(contentView, windowWidth, windowHeight);
		initPopUp();
		// The popup starts 10 px left of the anchor and sits directly above it; the arrow goes at
		// half the anchor width, e.g. 40 for a width of 80.
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0] - 10, location[1] - windowHeight);
		int arrowPos = mView.getWidth() / 2;
		showArrow(arrowPos);
	}
		
	
	/**
	 * Only changes the arrow's left margin in its existing layout params, which must be
	 * MarginLayoutParams.
	 */
	private void showArrow(int requestedX) {
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		param.leftMargin = requestedX;
	}
	
	/**
	 * After the first call, repeated calls do nothing; clearing popUp lets the next show build a
	 * new window.
	 */
	public void dismiss() {
		if(popUp != null){
		popUp.dismiss();
		popUp=null;
		}
	}

	/**
	 * Each key callback returns false, so no key event is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
