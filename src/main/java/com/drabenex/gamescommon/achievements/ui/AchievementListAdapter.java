/*
 * Feeds achievements to a list. Each row is an AchievementItemView, reused when the list hands
 * back an old one, and bound to the item at its position. Only obtained achievements are enabled,
 * so only they respond to clicks. updateAchievements replaces the list and redraws.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import java.util.List;

public class AchievementListAdapter extends BaseAdapter {

    protected Context mContext;
    private List<AchievementDTO> mAchievements;


    public AchievementListAdapter(final Context context, final List<AchievementDTO> achievements) {
        mContext = context;
        mAchievements = achievements;
    }

    /**
     * Keeps the new list by reference, and notifyDataSetChanged makes the list ask for rows again.
     */
    public void updateAchievements(List<AchievementDTO> achievements) {
        mAchievements = achievements;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAchievements.size();
    }

    @Override
    public AchievementDTO getItem(final int position) {
        return mAchievements.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is the achievement's id rather than its position.
        return mAchievements.get(position).getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        final AchievementDTO item = mAchievements.get(position);
        return (item.getStatus() == AchievementDTO.Status.OBTAINED);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        AchievementItemView achievementItemView;

        // A non-null convertView is a row this adapter built earlier, so the cast holds.
        if (convertView == null) {
            achievementItemView = AchievementItemView_.build(mContext);
        } else {
            achievementItemView = (AchievementItemView) convertView;
        }

        achievementItemView.bind(getItem(position));

        return achievementItemView;
    }
}
