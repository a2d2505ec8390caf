/*
 * Loading indicator row whose content comes entirely from the friends_panel_loading_view layout;
 * it holds no state.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.widget.FrameLayout;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(resName = "friends_panel_loading_view")
public class FriendsListLoadingView extends FrameLayout {

	public FriendsListLoadingView(Context context) {
		super(context);
	}
}
