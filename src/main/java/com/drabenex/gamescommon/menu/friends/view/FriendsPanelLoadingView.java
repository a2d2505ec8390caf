/*
 * Frame bound to the friends_panel_loading_view layout whose constructor paints a solid color
 * resource as its background.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.drabenex.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(resName = "friends_panel_loading_view")
public class FriendsPanelLoadingView extends FrameLayout{

	public FriendsPanelLoadingView(Context context) {
		super(context);

		setBackgroundResource(R.color.grayBlue_darkest);
	}

}
