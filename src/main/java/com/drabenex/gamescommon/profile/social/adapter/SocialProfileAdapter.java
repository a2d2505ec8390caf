/*
 * Backs a grid RecyclerView with a list of ISocialProfileItem rows and hands span size, view type
 * and binding to each row. getItemViewType returns the row's type ordinal, and onCreateViewHolder
 * maps it back through SocialProfileItemType.valueOf. It lets the subclass build a holder first,
 * and otherwise inflates one of the five built-in layouts. onBindViewHolder then hands the holder
 * back to the same row's populate. The item list is shared by the adapter and its span lookup, so
 * setItems must be called before the grid lays out.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

import java.util.List;

public abstract class SocialProfileAdapter<T extends SocialProfileItemType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ISocialProfileItem> mItems;
    /**
     * Created on the first getLayoutManager call and reused afterwards.
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * Each holder looks up its child views once, at creation, so binding only sets values on them.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView action;

        public SectionViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            action = (TextView) v.findViewById(R.id.action);
        }
    }

    public class UserInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView country;
        public ImageView flag;

        public Button followButton;
        public Button unfollowButton;

        public View friendButtons;
        public View chatButton;
        public View playButton;

        public Button editButton;

        public UserInfoViewHolder(View v) {
            super(v);
            username = (TextView) v.findViewById(R.id.username);
            country = (TextView) v.findViewById(R.id.country);
            flag = (ImageView) v.findViewById(R.id.flag);

            followButton = (Button) v.findViewById(R.id.follow_button);
            unfollowButton = (Button) v.findViewById(R.id.unfollow_button);

            editButton = (Button) v.findViewById(R.id.edit_button);

            friendButtons = v.findViewById(R.id.friend_buttons);
            chatButton = v.findViewById(R.id.chat_button);
            playButton = v.findViewById(R.id.play_button);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatar;
        public TextView username;

        public UserViewHolder(View v) {
            super(v);
            avatar = (AvatarView) v.findViewById(R.id.avatar);
            username = (TextView) v.findViewById(R.id.username);
        }
    }

    public class NoFriendsViewHolder extends RecyclerView.ViewHolder {

        public ViewSwitcher buttonSelector;

        public View loginButton;

        public View inviteButton;

        public NoFriendsViewHolder(View v) {
            super(v);
            buttonSelector = (ViewSwitcher)v.findViewById(R.id.button_selector);
            loginButton = v.findViewById(R.id.facebook_login_button);
            inviteButton = v.findViewById(R.id.facebook_invite_button);
        }
    }

    public class AchievementViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public ProgressBar progress;

        public TextView title;

        public AchievementViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.achievement_icon);
            progress = (ProgressBar) v.findViewById(R.id.achievement_progress_bar);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

    /**
     * Reads each position's width from its row, so a row's span must not exceed the grid's span
     * count.
     */
    public class SocialProfileSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            return mItems.get(position).getSpanSize();
        }
    }

    /**
     * Keeps the given list itself and makes no notify call, so callers must refresh the adapter
     * after changing the items.
     */
    public void setItems(List<ISocialProfileItem> items) {
        mItems = items;
    }

    /**
     * Once the manager exists, the spanCount of later calls is ignored, while the span lookup is
     * replaced on every call.
     */
    public RecyclerView.LayoutManager getLayoutManager(Context context, int spanCount) {
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(context, spanCount);
        }
        mGridLayoutManager.setSpanSizeLookup(new SocialProfileSpanSizeLookup());
        return mGridLayoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // valueOf returns null for an int with no registered type; then no holder is created and
        // null is returned.
        SocialProfileItemType type = SocialProfileItemType.valueOf(viewType);
        if (type != null) {
            // Subclasses get the first chance at every type, so they can replace the built-in
            // layouts or handle types they add; returning null falls back to the defaults below.
            viewHolder = createSpecificViewHolder(parent, type);

            if (viewHolder == null) {
                if (type == SocialProfileItemType.SECTION_HEADER) {
                    viewHolder = new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_section_view, parent, false));
                } else if (type == SocialProfileItemType.USER_ITEM) {
                    viewHolder = new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_user_view, parent, false));
                } else if (type == SocialProfileItemType.NO_FRIENDS_ITEM) {
                    viewHolder = new NoFriendsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_no_friends_view, parent, false));
                } else if (type == SocialProfileItemType.USER_INFO_ITEM) {
                    viewHolder = new UserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_user_info_view, parent, false));
                } else if (type == SocialProfileItemType.ACHIEVEMENT_ITEM) {
                    viewHolder = new AchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_profile_achievement_view, parent, false));
                }
            }
        }
        return viewHolder;
    }

    /**
     * Returns a holder for the types the subclass handles, or null to use the base layouts.
     */
    protected abstract RecyclerView.ViewHolder createSpecificViewHolder(ViewGroup parent, SocialProfileItemType type);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same row that reported this position's view type binds the holder, which keeps type
        // and holder paired.
        mItems.get(position).populate(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }
}
