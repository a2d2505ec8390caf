/*
 * MESSAGE-typed adapter row that shows a fixed message view and binds no data. It creates a
 * FriendsListNotFoundView only when no reusable view is passed.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsListNotFoundItem extends FriendsPanelItem{

	public FriendsListNotFoundItem(FriendsPanelSection section) {
		super(FriendsPanelItemType.MESSAGE, section);
	}

	@Override
	public View getView(Context context, View convertView, BaseAdapter parent) {
		FriendsListNotFoundView view;
		if (convertView == null) {
			view=FriendsListNotFoundView_.build(context);
		} else {
			// Reuse relies on the adapter passing back a view of this row's type; any other view
			// fails the cast.
			view=(FriendsListNotFoundView) convertView;
		}
		return view;
	}
}
