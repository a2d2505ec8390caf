/*
 * Binds one achievement to an achievement row, choosing between its plain icon and a tinted icon
 * with a progress bar. populate checks the holder type and resets icon and progress visibility,
 * then branches on the achievement status; disableAchievementIcon tints a mutable copy of the
 * active image for unearned achievements. The content description and click listener are set on
 * the whole row, and clicks go to the optional Callbacks.
 */
package com.drabenex.gamescommon.profile.social.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

public class SocialProfileAchievementItem implements ISocialProfileItem {

    private AchievementDTO mAchievement;
    private Callbacks mCallback;
    private int mSpan;
    /**
     * Stays false unless the four-argument constructor is used; it decides whether an unearned
     * achievement row is enabled.
     */
    private boolean mIsOwnProfile = false;

    public SocialProfileAchievementItem(AchievementDTO achievement, Callbacks callback, int span) {
        mAchievement = achievement;
        mCallback = callback;
        mSpan = span;
    }

    public SocialProfileAchievementItem(AchievementDTO achievement, Callbacks callback, int span, boolean isOwnProfile) {
        mAchievement = achievement;
        mCallback = callback;
        mSpan = span;
        mIsOwnProfile = isOwnProfile;
    }

    @Override
    public void populate(RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left untouched, so the adapter must pair this item's view
        // type with an AchievementViewHolder.
        if (viewHolder instanceof SocialProfileAdapter.AchievementViewHolder) {
            SocialProfileAdapter.AchievementViewHolder myViewHolder = (SocialProfileAdapter.AchievementViewHolder) viewHolder;
            Context context = myViewHolder.itemView.getContext();
            myViewHolder.title.setText(mAchievement.getTitle());
            // Visibility is reset on every bind because recycled holders keep the state of the row
            // they last showed.
            myViewHolder.icon.setVisibility(View.VISIBLE);
            myViewHolder.progress.setVisibility(View.INVISIBLE);
            String contentDescription = mAchievement.getTitle() + ": " + mAchievement.getDescription();

            if (mAchievement.getStatus() == AchievementDTO.Status.NOT_OBTAINED) {
                myViewHolder.itemView.setEnabled(mIsOwnProfile);
                // For example, title T, description D, percent 40 and rewards 100 give "T: D. 40%
                // 100 " followed by the plural coin string.
                contentDescription += ". " + mAchievement.getPercent() + "% " + mAchievement.getRewards() + " " +
                        context.getString(R.string.coin_plural);
                // An image id of 0 means the achievement has no image, so the icon is hidden
                // rather than loaded.
                if (mAchievement.getActiveImageResourceId() != 0) {
                    disableAchievementIcon(context, myViewHolder);
                    myViewHolder.progress.setVisibility(View.VISIBLE);
                    myViewHolder.progress.setProgress(mAchievement.getPercent());
                } else {
                    myViewHolder.icon.setVisibility(View.INVISIBLE);
                }
            } else {
                myViewHolder.itemView.setEnabled(true);
                contentDescription += ". " + context.getString(R.string.achievement_accomplished);
                if (mAchievement.getActiveImageResourceId() != 0) {
                    myViewHolder.icon.setImageResource(mAchievement.getActiveImageResourceId());
                } else {
                    myViewHolder.icon.setVisibility(View.INVISIBLE);
                }
            }
            myViewHolder.itemView.setContentDescription(contentDescription);

            // A new listener replaces the previous one on each bind; with a null callback the
            // click does nothing.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onProfileAchievementClick(mAchievement);
                    }
                }
            });
        }
    }

    private void disableAchievementIcon(Context context, SocialProfileAdapter.AchievementViewHolder viewHolder) {
        int color = Color.parseColor("#e9e9e9");
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        Drawable drawable = context.getResources().getDrawable(mAchievement.getActiveImageResourceId());
        // mutate gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, mode);
        viewHolder.icon.setImageDrawable(drawable);
    }

    @Override
    public int getSpanSize() {
        return mSpan;
    }

    @Override
    public int getItemViewType() {
        return SocialProfileItemType.ACHIEVEMENT_ITEM.ordinal();
    }

    public interface Callbacks {
        void onProfileAchievementClick(AchievementDTO achievement);
    }
}
