package com.drabenex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popup with a hint text for a button, shown below it; a touch outside closes it.
 */
public class HintButtonView extends PopupWindow {

	private final TextView mHintText;

	public HintButtonView(Context context) {
		super(context);
		mHintText = new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		mHintText.setPadding(padding, padding / 2, padding, padding / 2);
		mHintText.setTextColor(Color.WHITE);
		setContentView(mHintText);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xDD333333));
		setOutsideTouchable(true);
	}

	public void setHintText(String text) {
		mHintText.setText(text);
	}

	/**
	 * Closes the hint when its owner goes away.
	 */
	public void onStop() {
		if (isShowing()) {
			dismiss();
		}
	}
}
