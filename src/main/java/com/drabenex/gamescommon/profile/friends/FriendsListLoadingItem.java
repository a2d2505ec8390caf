/*
 * LOADING-typed adapter row that returns a FriendsListLoadingView and binds no data. It builds a
 * new view only when the adapter supplies none to reuse.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsListLoadingItem extends FriendsPanelItem{
		
	public FriendsListLoadingItem(FriendsPanelSection section) {
		super(FriendsPanelItemType.LOADING, section);
	}

	@Override
	public View getView(Context context, View convertView, BaseAdapter parent) {
		FriendsListLoadingView view;
		if (convertView == null) {
			view=FriendsListLoadingView_.build(context);
		} else {
			// A reused view must be a FriendsListLoadingView, or the cast throws.
			view=(FriendsListLoadingView) convertView;
		}
		return view;
	}

}
