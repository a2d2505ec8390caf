/*
 * Inflated list row built from the friends_list_empty_item_layout resource; its only bound child
 * is the title text view named friends_list_item_tittle.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "friends_list_empty_item_layout")
public class FriendsListEmptyItemView extends LinearLayout {

	@ViewById(resName = "friends_list_item_tittle")
	TextView name;

	public FriendsListEmptyItemView(Context context) {
		super(context);
	}

}
