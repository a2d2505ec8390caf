/*
 * Adapter row for one user in the friends panel. getView builds or reuses a FriendsListView and
 * attaches the listeners only when it builds one. It then binds the user with the action and
 * invite flags on every call. The row's follow button calls Callback to add app users and to
 * invite non-app users.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsListItem extends FriendsPanelItem{
	
	public interface Callback {
		void onAddNewFriend(UserDTO friend);
		void onInvite(UserDTO friend);
	}
	
	private Callback friendListener;
	private UserDTO friend;
	private boolean showActions;
	private boolean showInvite=false;
	private FriendsListFragment.Callbacks mCallbacks;
	
	public FriendsListItem(FriendsPanelSection section, UserDTO friend, boolean showActions, FriendsListFragment.Callbacks mCallbacks, Callback frienListener) {
		// This shorter form leaves the invite button off.
		this(section, friend, showActions, false, mCallbacks, frienListener);
	}

	public FriendsListItem(FriendsPanelSection section, UserDTO friend, boolean showActions, boolean invites, FriendsListFragment.Callbacks mCallbacks, Callback frienListener) {
		super(FriendsPanelItemType.USER, section);
		this.friend=friend;
		this.showActions=showActions;
		this.mCallbacks=mCallbacks;
		this.friendListener = frienListener;
		this.showInvite=invites;
	}

	@Override
	public View getView(Context context, View convertView, BaseAdapter parent) {
		FriendsListView view;
		if (convertView == null) {
			view=FriendsListView_.build(context);
			// Listeners are set only on a fresh view, so a reused view keeps the ones from when it
			// was built. convertView must be a FriendsListView, or the cast fails.
			view.setListener(mCallbacks);
			view.setFriendListener(friendListener);
		} else {
			view=(FriendsListView) convertView;
		}
		view.populateView(friend,showActions,showInvite);
		return view;
	}
	
	public UserDTO getFriend() {
		return friend;
	}	

}
