/*
 * Friend row showing a user's avatar, display name and status dot, with a chat/play options strip
 * from the sliding base. loadData fills the row from a UserDTO. It then asks the shared options
 * manager whether this user's strip was open; if so, it re-registers this view with the manager
 * and shows the strip without animation. The chat and play buttons pass the user to whatever
 * listener showOptions stored, and do nothing when none is stored.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemUser;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "friends_panel_user_view")
public class FriendsPanelUserView extends FriendsPanelOptionsView {

    @ViewById
    protected LinearLayout options;
    @ViewById
    protected AvatarView userIcon;
    @ViewById
    protected UsernameCustomFontTextView username;
    @ViewById
    protected View btnChat;
    @ViewById
    protected View btnPlay;
    @ViewById
    protected View userStatus;


    public FriendsPanelUserView(Context context) {
        super(context);
    }

    @AfterViews
    protected void configure() {
        setBackgroundResource(R.drawable.navigation_panel_item_states);
    }

    public void loadData(final UserDTO user) {
        userIcon.displayIconImage(user);

        // The Facebook name wins only when both conditions hold. For example, fb_show_name true
        // with an empty facebook_name falls back to getVisibleUsername.
        if(user.getFb_show_name() && !TextUtils.isEmpty(user.getFacebook_name())) {
            username.setUsername(user.getFacebook_name());
        }else {
            username.setUsername(user.getVisibleUsername());
        }

        // A null status, or a value outside these three cases, leaves the status view's earlier
        // background as it was when loadData runs again for another user.
        if(user.getOnlineStatus() != null) {
            switch (user.getOnlineStatus()) {
                case ONLINE:
                    userStatus.setBackgroundResource(R.drawable.user_status_connected);
                    break;
                case IDLE:
                    userStatus.setBackgroundResource(R.drawable.user_status_idle);
                    break;
                case OFFLINE:
                    userStatus.setBackgroundResource(R.drawable.user_status_disconnected);
                    break;
            }
        }


        final FriendsPanelItem item = mFriendsPanelOptionsManager.getItem();
        // Matching is by user id, so only the user whose options are open gets a visible strip;
        // every other user's strip is set invisible.
        if(item != null && item instanceof FriendsPanelItemUser && ((FriendsPanelItemUser)item).getUser().getId() == user.getId()){
            mFriendsPanelOptionsManager.setView(this);
            options.setVisibility(View.VISIBLE);
        }else{
            options.setVisibility(View.INVISIBLE);
        }

        // The click listeners are replaced on each loadData call, so they always carry the latest
        // user.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onPanelOptionChatClick(user);
                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onPanelOptionPlayClick(user);
                }
            }
        });
    }

    protected View getOptions(){
        return options;
    }


}
