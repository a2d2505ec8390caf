package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.ChatHeaderDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemChat;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row for one chat header. The options strip slides in through the base class, and is open only on
 * the row whose user matches the manager's current item.
 */
@EViewGroup(resName = "friends_panel_chat_view")
public class FriendsPanelChatView extends FriendsPanelOptionsView {

    @ViewById
    protected LinearLayout options;
    @ViewById
    protected AvatarView userIcon;
    @ViewById
    protected View userStatus;
    @ViewById
    protected UsernameCustomFontTextView username;
    @ViewById
    protected TextView lastChat;
    @ViewById
    protected TextView unreadMessages;
    @ViewById
    protected View btnProfile;
    @ViewById
    protected View btnDelete;


    public FriendsPanelChatView(Context context) {
        super(context);
    }

    @AfterViews
    protected void configure() {
        setBackgroundResource(R.drawable.navigation_panel_item_states);
    }

    public void loadData(final ChatHeaderDTO chatHeader) {
        final UserDTO user = chatHeader.getUser();

        userIcon.displayIconImage(user);

        // The Facebook name is used only when the user chose to show it and it is non-empty.
        // Otherwise the visible username is shown.
        if(user.getFb_show_name() && !TextUtils.isEmpty(user.getFacebook_name())) {
            username.setUsername(user.getFacebook_name());
        }else {
            username.setUsername(user.getVisibleUsername());
        }

        // A null status leaves the indicator's background as it was.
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
        if(TextUtils.isEmpty(chatHeader.getLastText())){
            lastChat.setVisibility(View.GONE);
        } else {
            lastChat.setVisibility(View.VISIBLE);
            lastChat.setText(chatHeader.getLastText());
        }

        // The badge is hidden for zero or negative counts.
        if(chatHeader.getUnreadCount() > 0){
            unreadMessages.setVisibility(View.VISIBLE);
            unreadMessages.setText(Integer.toString(chatHeader.getUnreadCount()));
        } else {
            unreadMessages.setVisibility(View.GONE);
        }
        final FriendsPanelItem item = mFriendsPanelOptionsManager.getItem();
        // loadData can run again on the same view. The else branch resets options, so only a chat
        // item for the same user id reopens them. It also re-points the manager at this view.
        if(item != null && item instanceof FriendsPanelItemChat && ((FriendsPanelItemChat)item).getChatHeader().getUser().getId() == chatHeader.getUser().getId()){
            mFriendsPanelOptionsManager.setView(this);
            options.setVisibility(View.VISIBLE);
        }else{
            options.setVisibility(View.INVISIBLE);
        }

        // The listeners capture this call's user. They do nothing until showOptions sets
        // mListener.
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onPanelOptionProfileClick(user);
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onPanelOptionDeleteClick(user);
                }
            }
        });
    }

    protected View getOptions(){
        return options;
    }
}
