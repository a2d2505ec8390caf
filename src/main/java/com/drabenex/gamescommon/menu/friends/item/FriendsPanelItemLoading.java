/*
 * Placeholder row with type LOADING. It reuses a recycled FriendsPanelLoadingView or builds one,
 * and binds no data.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelLoadingView;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelLoadingView_;

public class FriendsPanelItemLoading extends FriendsPanelItem {

    public FriendsPanelItemLoading(FriendsPanelSection section) {
        super(FriendsPanelItemType.LOADING, section);
    }

    public View getView(Context context, View convertView, BaseAdapter adapter){

        FriendsPanelLoadingView view;
        if (convertView==null){
            view = FriendsPanelLoadingView_.build(context);
        } else{
            // The recycled view comes only from another LOADING row, since view types follow type
            // ordinals.
            view = (FriendsPanelLoadingView)convertView;
        }
        return view;
    }

}
