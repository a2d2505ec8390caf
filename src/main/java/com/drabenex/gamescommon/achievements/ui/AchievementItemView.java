/*
 * List row for one achievement, built from achievements_list_item_layout, whose views are set
 * before bind runs. bind fills the title and description. For a not-obtained achievement it shows
 * switcher child 0 with the percentage, the coins and a greyed icon. For any other status it shows
 * child 1 with the full-colour icon. It also sets a spoken content description.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "achievements_list_item_layout")
public class AchievementItemView extends RelativeLayout {

    @ViewById
    TextView title;

    @ViewById
    TextView description;

    @ViewById
    TextView completedPercentage;

    @ViewById
    TextView rewardCoins;

    @ViewById
    LinearLayout achievementRewardsRequirement;

    @ViewById
    ImageView achievementIcon;

    @ViewById
    ViewSwitcher rightInfoContainer;

    public AchievementItemView(Context context) {
        super(context);
    }

    public void bind(AchievementDTO achievement) {
        title.setText(achievement.getTitle());
        description.setText(achievement.getDescription());
        // Rows are reused, so an icon hidden by an earlier bind is made visible again first.
        achievementIcon.setVisibility(VISIBLE);
        String contentDescription = achievement.getTitle() + ": " + achievement.getDescription();

        if (achievement.getStatus() == AchievementDTO.Status.NOT_OBTAINED) {
            // Child index 0 is shown for achievements not yet obtained, and index 1 for all
            // others.
            rightInfoContainer.setDisplayedChild(0);
            contentDescription += ". " + achievement.getPercent() + "% " + achievement.getRewards() + " " + this.getContext().getString(R.string.coin_plural);
            // For example, percent 75 is shown as "75%".
            completedPercentage.setText(achievement.getPercent() + "%");
            // Converted to text so setText shows the number; setText with a bare int would look up
            // a string resource instead.
            rewardCoins.setText(String.valueOf(achievement.getRewards()));

            // A resource id of 0 means there is no image, so the icon is hidden.
            if (achievement.getActiveImageResourceId() != 0) {
                disableAchievementIcon(achievement);
            } else {
                achievementIcon.setVisibility(INVISIBLE);
            }

        } else {
            rightInfoContainer.setDisplayedChild(1);
            contentDescription += ". " + this.getContext().getString(R.string.achievement_accomplished);

            if (achievement.getActiveImageResourceId() != 0) {
                enableAchievementIcon(achievement);
            } else {
                achievementIcon.setVisibility(INVISIBLE);
            }
        }

        setContentDescription(contentDescription);
    }

    private void disableAchievementIcon(AchievementDTO achievement) {
        int filterColor = Color.parseColor("#e9e9e9");
        PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;

        // mutate() keeps the grey filter from spreading to other drawables loaded from the same
        // resource.
        Drawable drawable = this.getResources().getDrawable(achievement.getActiveImageResourceId()).mutate();
        drawable.setColorFilter(filterColor, filterMode);

        achievementIcon.setImageDrawable(drawable);
    }

    private void enableAchievementIcon(AchievementDTO achievement) {
        Drawable drawable = this.getResources().getDrawable(achievement.getActiveImageResourceId());

        // Clears any colour filter on the drawable, so the obtained icon shows in its own colours.
        drawable.setColorFilter(null);

        achievementIcon.setImageDrawable(drawable);
    }
}
