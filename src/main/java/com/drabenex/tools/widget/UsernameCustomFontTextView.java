/*
 * Shows a username, with or without a leading "@". When the shown text is wider than the view, it
 * replaces the text with Utils.shortenSurname of the username. Shortening is tried on size changes
 * until one attempt succeeds, and after every setter call once the view has a width.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.utils.Utils;

public class UsernameCustomFontTextView extends CustomFontTextView {
	
	private String username;
	/**
	 * Set true only when shortenToFit actually shortened the text; if the text fit, later size
	 * changes try again.
	 */
	private boolean measured;
	
	public UsernameCustomFontTextView(Context context) {
		super(context);
	}
	
	public UsernameCustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UsernameCustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!measured && w > 0) {
			measured = shortenToFit(w);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setUsername(String username) {
		// A null or empty name clears the stored username, so shortenToFit measures nothing and
		// returns false.
		if (username != null && !username.equals("")) {
			this.username = username;
			setText(this.username);
		}
		else {
			this.username = null;
			setText("");
		}
		updateView();
	}
	
	public void setUsernameWithArroba(String username) {
		if (username != null && !username.equals("")) {
			this.username = username;
			setText("@"+this.username);
		}
		else {
			this.username = null;
			setText("");
		}
		updateView();
	}
	
	private void updateView() {
		if(getWidth() > 0) {
			shortenToFit(getWidth());
		}
	}

	/**
	 * Shortens the surname when the shown name, with its "@" if it has one, is wider than width.
	 */
	private boolean shortenToFit(int width) {
		String shown = getText().toString();
		if (username != null && getPaint().measureText(shown) > width) {
			// The "@" is kept only when the shown text is exactly "@" plus username, as set by
			// setUsernameWithArroba; otherwise no prefix is added.
			setText((shown.equals("@" + username) ? "@" : "") + Utils.shortenSurname(username));
			return true;
		}
		return false;
	}
}
