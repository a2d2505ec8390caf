/*
 * Binds the header row of a user profile: the name, an optional country and flag, and a set of
 * buttons that depends on whose profile it is. populate fills the text and nationality.
 * showButtons then shows either the edit button for one's own profile, or the chat, play and
 * follow or unfollow buttons for someone else's. Each button click goes to the optional Callbacks
 * with the shown user.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.NationalityManager;

public class SocialProfileUserInfoItem implements ISocialProfileItem {

    /**
     * Fixed at construction; a follow or unfollow click only calls back, so the item must be
     * rebuilt for the button to flip.
     */
    private boolean mFollowing;
    private boolean mOwnProfile;
    private UserDTO mUser;
    private Callbacks mCallbacks;
    private int mSpan;

    public SocialProfileUserInfoItem(UserDTO user, boolean ownProfile, boolean following,Callbacks callbacks, int span) {
        mUser = user;
        mOwnProfile = ownProfile;
        mFollowing = following;
        mCallbacks = callbacks;
        mSpan = span;
    }

    @Override
    public void populate(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SocialProfileAdapter.UserInfoViewHolder) {
            SocialProfileAdapter.UserInfoViewHolder myViewHolder = (SocialProfileAdapter.UserInfoViewHolder) viewHolder;
            myViewHolder.username.setText(mUser.getName());
            // With no nationality, country and flag are both set to GONE, which also clears the
            // values a recycled holder showed.
            if (mUser.getNationality() != null){
                myViewHolder.country.setText(NationalityManager.getName(myViewHolder.itemView.getContext(), mUser.getNationality()));
                myViewHolder.flag.setImageResource(NationalityManager.getFlagResource(myViewHolder.itemView.getContext(), mUser.getNationality()));
                myViewHolder.country.setVisibility(View.VISIBLE);
                myViewHolder.flag.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.country.setVisibility(View.GONE);
                myViewHolder.flag.setVisibility(View.GONE);
            }
            showButtons(myViewHolder);
        }
    }

    private void showButtons(SocialProfileAdapter.UserInfoViewHolder viewHolder) {
        // Every button's visibility is set in both branches because the holder may last have shown
        // the other kind of profile.
        if (mOwnProfile) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.unfollowButton.setVisibility(View.GONE);
            viewHolder.followButton.setVisibility(View.GONE);
            viewHolder.friendButtons.setVisibility(View.GONE);
            // One's own profile hides all friend actions, including follow and unfollow, leaving
            // edit as the only action.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Callbacks may be null, in which case the button does nothing.
                    if (mCallbacks != null) {
                        mCallbacks.onProfileEditClick();
                    }
                }
            });
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.friendButtons.setVisibility(View.VISIBLE);
            // Chat and play are bound for every other profile, whatever the follow state.
            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onProfileChatClick(mUser);
                    }
                }
            });
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onProfilePlayClick(mUser);
                    }
                }
            });
            // Only one of follow and unfollow is visible and listened to, matching mFollowing.
            if (mFollowing) {
                viewHolder.unfollowButton.setVisibility(View.VISIBLE);
                viewHolder.followButton.setVisibility(View.GONE);
                viewHolder.unfollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onProfileUnfollowClick(mUser);
                        }
                    }
                });

            } else {
                viewHolder.unfollowButton.setVisibility(View.GONE);
                viewHolder.followButton.setVisibility(View.VISIBLE);
                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onProfileFollowClick(mUser);
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getSpanSize() {
        return mSpan;
    }

    @Override
    public int getItemViewType() {
        return SocialProfileItemType.USER_INFO_ITEM.ordinal();
    }

    /**
     * Receives this row's button clicks; the UserDTO arguments are the profile's user.
     */
    public interface Callbacks {

        void onProfileEditClick();

        void onProfileUnfollowClick(UserDTO mUser);

        void onProfileFollowClick(UserDTO mUser);

        void onProfileChatClick(UserDTO mUser);

        void onProfilePlayClick(UserDTO mUser);
    }
}
