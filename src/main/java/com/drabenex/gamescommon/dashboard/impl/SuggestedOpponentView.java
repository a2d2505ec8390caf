/*
 * Row for one suggested opponent. The constructor inflates the layout and caches three views.
 * populateView fills them from a UserDTO and wires the avatar click to the given callback.
 */
package com.drabenex.gamescommon.dashboard.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.impl.populator.GamePopulator;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;

public class SuggestedOpponentView extends RelativeLayout {

    private AvatarView mTileLeftView;
    private TextView mOpponentTextView;
    private TextView mDashboardItemText;

    public SuggestedOpponentView(Context context) {
        super(context);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.suggested_item_layout, this);

        mOpponentTextView = (TextView) findViewById(R.id.opponent_text_view);
        mTileLeftView = (AvatarView) findViewById(R.id.tile_left_view);
        mDashboardItemText = (TextView) findViewById(R.id.dashboard_item_text);
    }

    public void populateView(UserDTO user, GamePopulator.IPopulatorImageClickListener imageClickListener) {
        mOpponentTextView.setText(user.getName());

        // The secondary line appears only when the user has a non-empty Facebook name and allows
        // it to be shown. GONE removes its space, and the text shown comes from
        // getVisibleUsername, not the Facebook name field.
        if (TextUtils.isEmpty(user.getFacebook_name()) || ! user.getFb_show_name() ) {
            mDashboardItemText.setVisibility(GONE);

        } else {
            mDashboardItemText.setVisibility(VISIBLE);
            mDashboardItemText.setText(user.getVisibleUsername());
        }

        mTileLeftView.setOnClickListener(new ImageClickListener(user, imageClickListener));
        mTileLeftView.displayIconImage(user);
    }
}
