/*
 * Header row with type SECTION for one section of the list. It reuses a recycled
 * FriendsPanelSectionView or builds one, then loads this row's section into it.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelSectionView;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelSectionView_;

public class FriendsPanelItemSection extends FriendsPanelItem {

    public FriendsPanelItemSection(FriendsPanelSection section) {
        super(FriendsPanelItemType.SECTION, section);
    }

    public View getView(Context context, View convertView, BaseAdapter adapter){

        FriendsPanelSectionView view;
        if (convertView==null){
            view = FriendsPanelSectionView_.build(context);
        } else{
            view = (FriendsPanelSectionView)convertView;
        }
        // Bound on every call because a recycled header may have shown a different section.
        view.loadData(getSection());
        return view;
    }

}
