/*
 * Grid cell for one achievement, built from achievements_grid_item_layout, whose title, icon and
 * progress bar are set before bind runs. bind first resets visibility, since a cell may be reused
 * for another achievement. A not-yet-obtained achievement gets a greyed icon and a progress bar;
 * any other status gets the full-colour icon. Either way bind builds the spoken content
 * description.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "achievements_grid_item_layout")
public class AchievementGridItemView extends RelativeLayout {

    @ViewById
    TextView title;

    @ViewById
    ImageView achievementIcon;

    @ViewById
    ProgressBar achievementProgressBar;

    /**
     * The last achievement passed to bind, returned by getAchievement.
     */
    private AchievementDTO achievement;

    public AchievementGridItemView(Context context) {
        super(context);
    }

    public AchievementGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AchievementGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(AchievementDTO achievement) {
        this.achievement = achievement;
        this.title.setText(achievement.getTitle());
        // Resets what an earlier bind may have hidden or shown, because grid cells are reused.
        this.achievementIcon.setVisibility(VISIBLE);
        this.achievementProgressBar.setVisibility(INVISIBLE);
        String contentDescription = achievement.getTitle() + ": " + achievement.getDescription();

        // Only NOT_OBTAINED takes this branch; every other status is shown as obtained.
        if (achievement.getStatus() == AchievementDTO.Status.NOT_OBTAINED) {
            setEnabled(false);
            // Example: percent 40 and rewards 100 give "Title: Description. 40% 100 " followed by
            // the coin_plural string.
            contentDescription += ". " + achievement.getPercent() + "% " + achievement.getRewards() + " " + this.getContext().getString(R.string.coin_plural);

            // A resource id of 0 means there is no image, so the icon is hidden and the progress
            // bar stays invisible.
            if (achievement.getActiveImageResourceId() != 0) {
                disableAchievementIcon(achievement);

                this.achievementProgressBar.setVisibility(VISIBLE);
                this.achievementProgressBar.setProgress(achievement.getPercent());
            } else {
                this.achievementIcon.setVisibility(INVISIBLE);
            }
        } else {
            // Enabled state is set again on every bind, so a reused cell does not keep the
            // disabled state from its previous achievement.
            setEnabled(true);
            contentDescription += ". " + this.getContext().getString(R.string.achievement_accomplished);

            if (achievement.getActiveImageResourceId() != 0) {
                this.achievementIcon.setImageResource(achievement.getActiveImageResourceId());
            } else {
                this.achievementIcon.setVisibility(INVISIBLE);
            }
        }

        setContentDescription(contentDescription);
    }

    private void disableAchievementIcon(AchievementDTO achievement) {
        // SRC_ATOP paints the light grey only over the icon's visible pixels, so the icon keeps
        // its outline but loses its colours.
        int filterColor = Color.parseColor("#e9e9e9");
        PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;

        // mutate() gives this drawable its own state, so the grey filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = this.getResources().getDrawable(achievement.getActiveImageResourceId()).mutate();
        drawable.setColorFilter(filterColor, filterMode);

        this.achievementIcon.setImageDrawable(drawable);
    }

    public AchievementDTO getAchievement() {
        return achievement;
    }
}
