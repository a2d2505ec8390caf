/*
 * Footer row bound to friends_panel_more_view that switches between a see-more label and a
 * progress bar.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup (resName = "friends_panel_more_view")
public class FriendsPanelMoreView extends RelativeLayout {

	@ViewById
	protected ProgressBar loading;
	@ViewById
	protected TextView seeMore;

	public FriendsPanelMoreView(Context context) {
		super(context);
	}

	@AfterViews
	protected void configure() {
		// Applies the item-state background once the child views are bound.
		setBackgroundResource(R.drawable.navigation_panel_item_states);
	}
	
	// Each toggle uses GONE for the hidden view, so only one child takes layout space at a time.
	public void enableButton(){
		this.seeMore.setVisibility(View.VISIBLE);
		this.loading.setVisibility(View.GONE);
	}

	public void enableLoading(){
		this.seeMore.setVisibility(View.GONE);
		this.loading.setVisibility(View.VISIBLE);
	}

}
