/*
 * A friends-panel list row of SECTION type that renders its section header, reusing the adapter's
 * recycled view when one is offered.
 */
package com.drabenex.gamescommon.dialog;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.findfriend.UserSectionView;
import com.drabenex.gamescommon.findfriend.UserSectionView_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsSectionItem extends FriendsPanelItem {
    public FriendsSectionItem(FriendsPanelSection section) {
        super(FriendsPanelItemType.SECTION, section);
    }

    @Override
    public View getView(Context context, View convertView, BaseAdapter adapter) {
        UserSectionView sectionView;
        if (convertView == null) {
            sectionView = UserSectionView_.build(context);
        } else {
            // A recycled view is assumed to be a UserSectionView; if the adapter hands over a view
            // of another row type, this cast throws.
            sectionView = (UserSectionView) convertView;
        }

        sectionView.loadData(mSection);

        return sectionView;
    }
}
