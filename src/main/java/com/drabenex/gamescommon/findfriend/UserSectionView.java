/*
 * Section header row. Once AndroidAnnotations has injected the @ViewById views from
 * new_game_friends_section_layout, loadData shows a FriendsPanelSection's title and colour.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "new_game_friends_section_layout")
public class UserSectionView extends RelativeLayout {

    @ViewById(resName = "section_container")
    protected View container;

    @ViewById(resName = "section_text_view")
    protected TextView sectionTextView;

    public UserSectionView(Context context) {
        super(context);
    }

    /**
     * The title and colour fields are resource ids, resolved through the view's context, so both
     * must be valid resources.
     */
    public void loadData(FriendsPanelSection section) {
        sectionTextView.setText(section.getTitleRes());
        container.setVisibility(View.VISIBLE);
        container.setBackgroundColor(getContext().getResources().getColor(section.getColorRes()));
    }
}
