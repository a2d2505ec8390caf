/*
 * Binds one user row with name and avatar, and reports clicks on the whole row through Callbacks.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public class SocialProfileUserItem implements ISocialProfileItem {

    private UserDTO mUser;
    private Callbacks mCallbacks;
    private int mSpan;

    /**
     * callbacks is called on every row click without a null check, so it must be non-null.
     */
    public SocialProfileUserItem(UserDTO user, Callbacks callbacks, int span) {
        mUser = user;
        mCallbacks = callbacks;
        mSpan = span;
    }

    @Override
    public void populate(RecyclerView.ViewHolder viewHolder) {
        // Other holder types are ignored, so the view type must map to a UserViewHolder.
        if (viewHolder instanceof SocialProfileAdapter.UserViewHolder) {
            SocialProfileAdapter.UserViewHolder userViewHolder = (SocialProfileAdapter.UserViewHolder) viewHolder;
            userViewHolder.username.setText(mUser.getName());
            userViewHolder.avatar.displayIconImage(mUser);

            // The listener is replaced on each bind, so a recycled row reports its current user.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onProfileUserClick(mUser);
                }
            });
        }
    }

    @Override
    public int getSpanSize() {
        return mSpan;
    }

    @Override
    public int getItemViewType() {
        return SocialProfileItemType.USER_ITEM.ordinal();
    }

    public interface Callbacks {

        void onProfileUserClick(UserDTO mUser);
    }
}
