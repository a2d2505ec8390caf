/*
 * Header for a profile page that shows the avatar, username, level and a description line. It
 * shows an edit button for the user's own profile or a follow button for another user. Fields are
 * bound by resource name from the user_avatar_page_profile layout. The two button clicks go to a
 * ProfileUserPagerListener when one is set; without a listener they do nothing. loadUserData must
 * run before displayMyInfo or displayUserInfo, because both read the stored user's name. The level
 * and description setters also make their views visible.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "user_avatar_page_profile")
public class UserAvatarPageProfile extends RelativeLayout {

    /**
     * Context kept from the constructor and used for the string lookups in the description
     * setters.
     */
    private Context context;

    @ViewById(resName = "username")
    protected UsernameCustomFontTextView username;

    @ViewById(resName = "blockIcon")
    protected ImageView blockIcon;

    @ViewById(resName = "description")
    protected TextView description;

    @ViewById(resName = "level")
    protected TextView level;

    @ViewById(resName = "user_avatar")
    protected AvatarView userIcon;

    @ViewById(resName = "edit_btn")
    protected Button editButton;

    @ViewById(resName = "follow_btn")
    protected Button followButton;

    /**
     * Set by loadUserData and read by displayName; it is null until then.
     */
    private IUserPopulable user;

    private ProfileUserPagerHeader.ProfileUserPagerListener pagerListener;

    public UserAvatarPageProfile(Context context) {
        super(context);
        this.context = context;
    }

    public UserAvatarPageProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Click(resName = "edit_btn")
    protected void clickEditButton() {
        if (pagerListener != null) pagerListener.goSettings();
    }

    @Click(resName = "follow_btn")
    protected void clickFollowButton() {
        if (pagerListener != null) pagerListener.follow();
    }

    public void loadUserData(IUserPopulable user) {
        this.user = user;
        // The avatar is drawn from the user right away, but the name appears only after a later
        // displayMyInfo or displayUserInfo call.
        userIcon.displayIconImage(user);
    }

    public void setLevel(int lvl) {
        level.setVisibility(VISIBLE);
        level.setText(String.valueOf(lvl));
    }

    public void displayMyInfo() {
        editButton.setVisibility(VISIBLE);
        followButton.setVisibility(GONE);
        displayName();
    }

    public void displayUserInfo() {
        editButton.setVisibility(GONE);
        followButton.setVisibility(VISIBLE);
        displayName();
    }

    /**
     * Label, background and text colour change together, so the button shows either the following
     * state in unfollow styling or the follow state.
     */
    public void setIsFriend(boolean isFriend) {
        if(isFriend) {
            followButton.setText(R.string.following);
            followButton.setBackgroundResource(R.drawable.button_unfollow_background_state);
            followButton.setTextColor(getResources().getColorStateList(R.drawable.button_unfollow_color_state));
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.button_follow_background_state);
            followButton.setTextColor(getResources().getColorStateList(R.drawable.button_follow_color_state));
        }
    }

    public void setFriendsCount(int friendCount) {
        description.setVisibility(VISIBLE);
        // For example, 12 gives "12 <friend_plural>"; the plural string is used for every count,
        // including 1.
        description.setText(String.valueOf(friendCount)+" "+context.getString(R.string.friend_plural));
    }

    /**
     * The user's own profile shows the round text as given; another user's profile gets a prefix,
     * as in "<player_last_move>: text".
     */
    public void setLastRound(String finishedRound, boolean isMyInfo) {
        description.setVisibility(VISIBLE);
        if(isMyInfo) {
            description.setText(finishedRound);
        }  else {
            description.setText(context.getString(R.string.player_last_move)+": "+finishedRound);
        }
    }

    public void setOnClickUserIcon(View.OnClickListener clickListener) {
        userIcon.setOnClickListener(clickListener);
    }

    private void displayName() {
        // user must already be set by loadUserData, or the getName call throws a
        // NullPointerException.
        username.setUsername(user.getName());
    }

    public void setPagerListener(ProfileUserPagerHeader.ProfileUserPagerListener listener) {
        pagerListener = listener;
    }

    public AvatarView getUserIcon() {
        return userIcon;
    }
}
