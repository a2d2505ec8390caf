/*
 * Shows one achievement in a popup: its title, description, reward and icon, either as obtained or
 * as locked with progress. Its fields come from fragment arguments set by the static factories.
 * After the views bind, init picks the display state from the achievement's status and the isUser
 * flag. Closing by button or by back press goes through AchievementsManager, whose shared queue
 * then shows the next achievement. Share forwards to the host's Callbacks.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IConstants;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.sounds.IAppSounds;
import com.drabenex.gamescommon.sounds.SoundManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "achievements_new_fragment_layout")
public class NewAchievementFragment extends NavigationFragment<NewAchievementFragment.Callbacks> implements
        BaseFragmentActivity.BackPressedCallbacks {

    public static Fragment getNewFragment(AchievementDTO achievement) {
        return NewAchievementFragment_.builder().mAchievement(achievement).build();
    }

    public static Fragment getNewFragment(AchievementDTO achievement, boolean isUser) {
        // With isUser false, init hides the reward and share areas.
        return NewAchievementFragment_.builder().mAchievement(achievement).isUser(isUser).build();
    }

    /**
     * A manager instance of its own; the popup queue it drains is the static stack shared by all
     * managers.
     */
    @Bean
    protected AchievementsManager mAchievementsManager;

    @FragmentArg
    protected AchievementDTO mAchievement;

    @ViewById(resName = "icon")
    protected ImageView icon;
    @ViewById(resName = "rewards_value")
    protected TextView rewardsValue;
    @ViewById(resName = "achievement_progress_bar")
    protected ProgressBar mProgressBar;
    @ViewById(resName = "achievement_acomplished")
    protected TextView mAchievementAcomplished;
    @Bean
    protected SoundManager mSoundManager;
    @ViewById(resName = "share")
    protected View share;
    @ViewById(resName = "description")
    protected TextView description;
    @ViewById(resName = "title")
    protected TextView title;
    /**
     * Initialized to true, and the one-argument factory leaves it that way.
     */
    @FragmentArg
    protected boolean isUser = true;

    @ViewById(resName = "container_rewards")
    protected View containerReward;

    @ViewById(resName = "rewards")
    protected TextView mRewards;

    @AfterViews
    protected void init() {
        if (!isUser) {
            containerReward.setVisibility(View.INVISIBLE);
            share.setVisibility(View.INVISIBLE);
        }

        // Uses the same two-digit prefix as filterAchievements, here only to find the plain image;
        // id 5 looks up achievement_05.
        int id = mAchievement.getId();
        String achievementId;
        if (id < 10) {
            achievementId = "0" + id;
        } else {
            achievementId = String.valueOf(id);
        }
        String prefix = AchievementsManager.PREFIX + achievementId;

        int imageId = Utils.getDrawableResourceIdByName(getApplicationContext(), prefix);

        title.setText(mAchievement.getTitle());
        rewardsValue.setText(String.valueOf(mAchievement.getRewards()));
        description.setText(mAchievement.getDescription());

        // An obtained achievement shows its plain image with no progress bar; if that image is
        // missing, the icon view keeps the layout's image.
        if (mAchievement.getStatus() == AchievementDTO.Status.OBTAINED) {
            mProgressBar.setVisibility(View.GONE);
            if (imageId != 0) {
                icon.setImageResource(imageId);
            }
        } else {
            // A locked achievement shows percent progress, a greyed copy of the plain image, the
            // locked and reward texts, and no share button. GONE here overrides the INVISIBLE set
            // for non-users.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(mAchievement.getPercent());
            setDisabledAchievementImage(imageId);
            share.setVisibility(View.GONE);
            mAchievementAcomplished.setText(R.string.achievement_locked);
            mRewards.setText(R.string.coin_reward);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The unlock sound plays on every resume, but only when the application object implements
        // IAppSounds.
        if (getApplicationContext() instanceof IAppSounds) {
            mSoundManager.play(IConstants.ACHIEVEMENT_UNLOCK);
        }
    }

    private void setDisabledAchievementImage(int imageId) {
        // A missing image (id 0) leaves the icon untouched.
        if (imageId != 0) {
            Drawable imgDrawable;
            int color = Color.parseColor("#474747");
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            Drawable originalDrawable = ContextCompat.getDrawable(getApplicationContext(), imageId);
            // mutate() gives this drawable its own state, so the grey filter does not tint other
            // uses of the same image resource.
            imgDrawable = originalDrawable.mutate();
            // SRC_ATOP paints the dark grey over the image's opaque pixels only, so the icon keeps
            // its shape.
            imgDrawable.setColorFilter(color, mode);
            icon.setImageDrawable(imgDrawable);
        }
    }

    @Click(resName = "button_close")
    public void onCloseButtonClicked() {
        if (mAchievementsManager != null) {
            mAchievementsManager.removeNewAchievementView();
        }
    }

    @Click(resName = "share")
    protected void share() {
        mCallbacks.onShare(mAchievement);
    }


    @Override
    public boolean onBackPressedCallback() {
        // Back behaves like the close button, and true is returned in every case.
        onCloseButtonClicked();
        return true;
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Returns Callbacks whose onShare does nothing.
        return new Callbacks() {

            @Override
            public void onShare(AchievementDTO achievement) {
            }
        };
    }

    /**
     * Implemented by the host activity; BaseAchievementsActivity leaves onShare empty.
     */
    public interface Callbacks {

        void onShare(AchievementDTO achievement);
    }
}
