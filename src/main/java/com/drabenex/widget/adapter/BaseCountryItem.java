package com.drabenex.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Entry of a country list: a display name, shown through toString(), and a drawable (its flag).
 */
public abstract class BaseCountryItem {

	private String mName;

	public BaseCountryItem(String name) {
		mName = name;
	}

	public abstract Drawable getDrawable(Context context);

	@Override
	public String toString() {
		return mName;
	}
}
