/*
 * Section header for the navigation panel that inflates its own layout and shows an upper-cased
 * title.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;

import java.util.Locale;

public class NavigationPanelSectionView extends LinearLayout {
	
	public NavigationPanelSectionView(Context context) {
		super(context);
		init();
	}
	
	public NavigationPanelSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.navigation_panel_section_layout, this);
	}
	
	/**
	 * Upper-casing with the English locale keeps the result the same whatever the device locale
	 * is. Text must not be null.
	 */
	public void setText(String text){
		TextView textView = (TextView) findViewById(R.id.title);
		if (textView != null)
			textView.setText(text.toUpperCase(Locale.ENGLISH));
	}
}
