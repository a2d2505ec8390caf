/*
 * Frame bound to friends_panel_message_view that shows one text in its message TextView, set from
 * a string or a string resource id.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName="friends_panel_message_view")
public class FriendsPanelMessageView extends FrameLayout {

	@ViewById 
	protected TextView message;
	
	public FriendsPanelMessageView(Context context) {
		super(context);
	}

	/**
	 * Needs the message view to be bound before it is called.
	 */
	public void setMessage(String message){
		this.message.setText(message);
	}
	
	public void setMessage(int resId){
		this.message.setText(resId);
	}
	
}
