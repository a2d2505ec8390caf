/*
 * Feeds a ListView with rows of up to four achievements. updateAchievements splits the flat list
 * into sublists, and each sublist is one row. getView binds a row to a recycled or newly built row
 * view, together with the isUser flag. Rows are never enabled, so the list does not treat them as
 * selectable.
 */
package com.drabenex.gamescommon.profile.newui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import java.util.ArrayList;
import java.util.List;

public class AchievementProfileListAdapter extends BaseAdapter {

    private List<List<AchievementDTO>> mAchievements;
    /**
     * Read only inside getView, so setUser changes what rows show only when they are next bound.
     */
    private boolean isUser = true;

    protected Context mContext;

    public AchievementProfileListAdapter(Context context, List<AchievementDTO> achievements) {
        mContext = context;
        updateAchievements(achievements);
    }

    @Override
    public int getCount() {
        return mAchievements.size();
    }

    @Override
    public List<AchievementDTO> getItem(int position) {
        return mAchievements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView passed back by the list was built by this adapter, so the cast holds for
        // every recycled row.
        AchievementsProfileListItemView achievementItemView = (AchievementsProfileListItemView) convertView;

        if (convertView == null) {
            achievementItemView = AchievementsProfileListItemView_.build(mContext);
        }
        achievementItemView.bind(mAchievements.get(position),isUser);

        return achievementItemView;
    }

    // Groups the achievements into rows of at most four items
    public void updateAchievements(List<AchievementDTO> achievements) {
        // A null list keeps the previous rows, but the adapter still notifies observers.
        if (achievements != null) {
            this.mAchievements = new ArrayList<List<AchievementDTO>>();

            int count = 0;
            // The first row is added up front, so an empty input gives one empty row and getCount
            // returns 1.
            this.mAchievements.add(new ArrayList<AchievementDTO>());

            for (AchievementDTO achievementDTO : achievements) {
                // A new row starts only when the current row is full. For example, nine
                // achievements give rows of 4, 4 and 1.
                if (this.mAchievements.get(count).size() >= 4) {
                    this.mAchievements.add(new ArrayList<AchievementDTO>());
                    count++;
                }
                this.mAchievements.get(count).add(achievementDTO);
            }
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * No refresh is triggered here, so call it before the rows are bound, as the fragment does
     * before setAdapter.
     */
    public void setUser(boolean isUser){
        this.isUser = isUser;
    }

}
