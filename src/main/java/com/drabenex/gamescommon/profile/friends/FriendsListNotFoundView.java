/*
 * Row whose content comes entirely from the list_message_layout resource; it has no bound views or
 * state.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.widget.LinearLayout;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(resName = "list_message_layout")
public class FriendsListNotFoundView extends LinearLayout{
	public FriendsListNotFoundView(Context context) {
		super(context);
	}
}
