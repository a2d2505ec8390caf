/*
 * A row view for one user. populateView fills in the name, an optional secondary username line and
 * an action switcher that shows either a follow/invite label or, for favorites, its second child.
 * It also tints the chat and play icons. UsersListItemView_ finds the child views and routes their
 * clicks to the annotated handlers here, which forward to Callback with the current mUser. A long
 * press on chat or play opens a hint popup that is stopped on detach or on Back. populateView must
 * run before any click, because followClicked dereferences mUser.
 */
package com.drabenex.gamescommon.user.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.utils.Utils;
import com.drabenex.widget.HintButtonView;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "friends_list_item_layout")
public class UsersListItemView extends LinearLayout {

    /**
     * The user last passed to populateView. Every callback reports this value.
     */
    private UserDTO mUser;
    @ViewById(resName = "friends_list_item_subtittle")
    protected TextView username;
    @ViewById(resName = "friends_list_item_tittle")
    protected TextView name;
    @ViewById(resName = "friends_list_item_follow")
    protected TextView followText;
    @ViewById(resName = "friends_list_item_avatar")
    protected AvatarView avatar;
    @ViewById(resName = "friends_list_item_actions_switcher")
    protected ViewSwitcher actions;
    @ViewById(resName = "friends_list_item_chat_image")
    protected ImageView mChatImage;
    @ViewById(resName = "friends_list_item_play_image")
    protected ImageView mPlayImage;

    private Callback mCallback;
    /**
     * Holds the most recent hint popup. Each long press replaces this reference with a new one.
     */
    private HintButtonView mPopupHint;

    public UsersListItemView(Context context) {
        super(context);
    }

    public UsersListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UsersListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsersListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
        // Row clicks and long clicks are routed to the callback only while it is non-null. A null
        // callback removes both listeners.
        if (mCallback != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onFriendSelected(mUser);
                }
            });

            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mCallback.onLongClick(mUser, UsersListItemView.this);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        } else {
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    public void populateView(UserDTO user, boolean allowAddNew, boolean showInviteFriendText){
        mUser = user;
        avatar.displayIconImage(user);
        name.setText(user.getName());
        // The secondary line shows only when the Facebook name and id are both non-empty,
        // fb_show_name is true and the visible username is non-empty. Example: all three Facebook
        // conditions hold but the visible username is empty, so the line ends up GONE.
        if (TextUtils.isEmpty(user.getFacebook_name()) || !user.getFb_show_name() || TextUtils.isEmpty(user.getFacebook_id())){
            username.setVisibility(GONE);
        } else {
            username.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(user.getVisibleUsername())) {
                username.setText(user.getVisibleUsername());
                username.setVisibility(VISIBLE);
            } else {
                username.setVisibility(GONE);
            }
        }
        // Actions start hidden on every call, so a recycled row shown for a user who matches
        // neither block below keeps no stale buttons.
        actions.setVisibility(GONE);
        // This block runs only for non-app users and the block at 412 only for app users, so at
        // most one of them changes the switcher.
        if(showInviteFriendText && !user.getIs_app_user() ){
            actions.setVisibility(VISIBLE);
            actions.setDisplayedChild(0);

            switch (user.getInvitationStatus()) {
                case INVITED:
                    // An already-invited user gets a disabled, upper-cased label, so it cannot be
                    // tapped again.
                    followText.setText(getContext().getString(R.string.invited).toUpperCase(Locale.US));
                    followText.setEnabled(false);
                    break;
                case INVITING:
                case NOT_INVITED:
                    followText.setEnabled(true);
                    followText.setText(getContext().getString(R.string.invite).toUpperCase(Locale.US));
                    break;
            }
        }
        if(allowAddNew && user.getIs_app_user()){
            actions.setVisibility(VISIBLE);
            // A favorite shows the switcher's second child. Any other app user gets the enabled
            // follow label on the first child.
            if (user.isFavorite()) {
                actions.setDisplayedChild(1);
            } else {
                actions.setDisplayedChild(0);
                followText.setEnabled(true);
                followText.setText(getContext().getString(R.string.follow).toUpperCase(Locale.US));
            }
        }

        // SRC_ATOP keeps each icon's shape and paints it in the primary color. The tint is
        // reapplied on every bind.
        mChatImage.getDrawable().setColorFilter(getResources()
                .getColor(R.color.primary),
                PorterDuff.Mode.SRC_ATOP);

        mPlayImage.getDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
    }

    @Click(resName = "friends_list_item_avatar")
    void avatarClicked(){
        if (mCallback != null) {
            mCallback.onAvatarClicked(mUser);
        }
    }

    @Click(resName = "friends_list_item_follow")
    void followClicked(View view) {
        // Example: an app user triggers onAddNewFriend. A non-app user who is not INVITED triggers
        // onInvite. An invited non-app user, or a missing callback, does nothing.
        if (mUser.getIs_app_user() && mCallback != null) {
            mCallback.onAddNewFriend(mUser);
        } else if (mUser.getInvitationStatus() != UserDTO.InvitationStatus.INVITED && mCallback != null) {
            mCallback.onInvite(mUser);
        }
    }

    @Click(resName = "friends_list_item_chat_image")
    void chatClicked(View view) {
        if (mCallback != null) {
            mCallback.onChat(mUser);
        }
    }

    @LongClick(resName = "friends_list_item_chat_image")
    void chatLongClicked(View v) {
        // Each long press builds a fresh hint with its own text.
        mPopupHint = new HintButtonView(getContext());
        mPopupHint.setHintText(getResources().getString(R.string.send_message));
        // findViewById on the pressed view returns that view itself when the ids match, so the
        // hint drops down below the chat icon.
        mPopupHint.showAsDropDown(v.findViewById(R.id.friends_list_item_chat_image));
    }

    @Click(resName = "friends_list_item_play_image")
    void playClicked(View view) {
        // The soft keyboard is hidden before the play callback runs, even when no callback is set.
        Utils.hideKeyboardFromWindow(getContext(), getApplicationWindowToken());
        if (mCallback != null) {
            mCallback.onPlay(mUser);
        }
    }

    @LongClick(resName = "friends_list_item_play_image")
    void playLongClicked(View v) {
        mPopupHint = new HintButtonView(getContext());
        mPopupHint.setHintText(getResources().getString(R.string.challenge));
        mPopupHint.showAsDropDown(v.findViewById(R.id.friends_list_item_play_image));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The open hint is stopped when the row leaves the window, so the popup does not outlive
        // the row.
        if (mPopupHint != null) {
            mPopupHint.onStop();
            mPopupHint = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed here only while a hint is open; other keys take the default pre-IME path.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPopupHint != null) {
            mPopupHint.onStop();
            mPopupHint = null;

            return true;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * Receives the row's actions. Each method is given the user from the last populateView call.
     */
    public interface Callback {

        void onAddNewFriend(UserDTO friend);

        void onFriendSelected(UserDTO friend);

        void onInvite(UserDTO friend);

        void onAvatarClicked(UserDTO friend);

        void onChat(UserDTO friend);

        void onPlay(UserDTO friend);

        /**
         * The only method that also receives the row view, passed by the row's long-click
         * listener.
         */
        void onLongClick(UserDTO user, View view);

    }
}
