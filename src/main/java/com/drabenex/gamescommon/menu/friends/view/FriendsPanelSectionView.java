package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "friends_panel_section_view")
public class FriendsPanelSectionView extends RelativeLayout {

    @ViewById
    protected TextView title;

    public FriendsPanelSectionView(Context context) {
        super(context);
    }

    /**
     * The title resource id is passed to setText. title must already be bound.
     */
    public void loadData(FriendsPanelSection section){
        title.setText(section.getTitleRes());
    }

}
