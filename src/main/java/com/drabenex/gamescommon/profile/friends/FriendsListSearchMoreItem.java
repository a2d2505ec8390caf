/*
 * SEARCH-typed adapter row that offers a further search for the given text. It keeps the search
 * string and rebinds it to a new or reused FriendsListSearchMoreView on every getView call.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsListSearchMoreItem extends FriendsPanelItem {

	private String searchString;

	public FriendsListSearchMoreItem(FriendsPanelSection section, String searchString) {
		super(FriendsPanelItemType.SEARCH, section);
		this.searchString=searchString;
	}

	@Override
	public View getView(Context context, View convertView, BaseAdapter parent) {
		FriendsListSearchMoreView view;
		if (convertView == null) {
			view=FriendsListSearchMoreView_.build(context);
		} else {
			view=(FriendsListSearchMoreView) convertView;
		}
		// Rebinding is needed on reuse too, since a recycled view may still show an earlier
		// string.
		view.populateView(searchString);
		return view;
	}
}
