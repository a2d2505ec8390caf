/*
 * One list row showing up to four achievement tiles. bind hides all four slots and then fills one
 * slot per achievement, in order. Tiles for obtained achievements respond to clicks by asking
 * AchievementsManager to show that achievement with the row's isUser flag. The layout and tile
 * fields are wired by the subclass with the trailing underscore.
 */
package com.drabenex.gamescommon.profile.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.gamescommon.achievements.ui.AchievementGridItemView;
import com.drabenex.gamescommon.achievements.ui.AchievementsManager;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "new_achievements_list_item_layout")
public class AchievementsProfileListItemView extends LinearLayout implements View.OnClickListener {

    @ViewById(resName = "grid_item_01")
    AchievementGridItemView achievement01;

    @ViewById(resName = "grid_item_02")
    AchievementGridItemView achievement02;

    @ViewById(resName = "grid_item_03")
    AchievementGridItemView achievement03;

    @ViewById(resName = "grid_item_04")
    AchievementGridItemView achievement04;


    @Bean
    AchievementsManager mAchievementsManager;
    /**
     * Updated on every bind and read when a tile is clicked.
     */
    private boolean isUser = true;

    public AchievementsProfileListItemView(Context context) {
        super(context);
    }

    public AchievementsProfileListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(List<AchievementDTO> achievements) {
        bind(achievements , true);
    }
    
    public void bind(List<AchievementDTO> achievements , boolean isUser) {

        this.isUser = isUser;
        
        // Rows are recycled, so all slots are hidden first. Otherwise, a row that showed four
        // tiles would keep stale ones when rebound with fewer.
        achievement04.setVisibility(View.INVISIBLE);
        achievement03.setVisibility(View.INVISIBLE);
        achievement02.setVisibility(View.INVISIBLE);
        achievement01.setVisibility(View.INVISIBLE);
        
        // Intentional fall-through: binds every slot up to the list size
        switch (achievements.size()) {
            // For example, size 2 enters case 2, binds slots 2 and 1, and leaves 3 and 4 hidden.
            // Size 0 or above 4 matches no case and leaves every slot hidden.
            case 4:
                bindAchievement(achievement04, achievements.get(3));
            case 3:
                bindAchievement(achievement03, achievements.get(2));
            case 2:
                bindAchievement(achievement02, achievements.get(1));
            case 1:
                bindAchievement(achievement01, achievements.get(0));
                break;
        }
    }

    private void bindAchievement(AchievementGridItemView achievementGridItemView, AchievementDTO achievementDTO) {
        achievementGridItemView.bind(achievementDTO);
        achievementGridItemView.setVisibility(View.VISIBLE);
        
        // The listener is cleared otherwise, because a recycled tile may still hold it from an
        // obtained achievement.
        if (achievementDTO.getStatus() == AchievementDTO.Status.OBTAINED) {
                achievementGridItemView.setOnClickListener(this);
                
        }else{
            achievementGridItemView.setOnClickListener(null);
        }
        
    }

    @Override
    public void onClick(View view) {
         // Only obtained tiles have this listener, so the achievement read back from the tile is
         // always an obtained one.
         AchievementDTO item = ((AchievementGridItemView)view).getAchievement();
         mAchievementsManager.showNewAchievementView(item, isUser);
    }
}
