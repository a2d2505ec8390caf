/*
 * Row for a section with nothing to show. It builds a fresh FriendsListEmptyItemView on every call
 * and ignores convertView.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.profile.friends.FriendsListEmptyItemView;
import com.drabenex.gamescommon.profile.friends.FriendsListEmptyItemView_;

public class FriendsPanelEmptyItem extends FriendsPanelItem{

    protected FriendsPanelSection mSection;
    protected FriendsPanelItemType mType;

    public FriendsPanelEmptyItem(FriendsPanelItemType type, FriendsPanelSection section) {
        super(type, section);
    }

    public View getView(Context context, View convertView, BaseAdapter adapter){
        FriendsListEmptyItemView view = FriendsListEmptyItemView_.build(context);
        // Disabling the view and clearing its click listener keeps the placeholder row from
        // reacting to taps.
        view.setEnabled(false);
        view.setOnClickListener(null);
        return view;
    }
}
