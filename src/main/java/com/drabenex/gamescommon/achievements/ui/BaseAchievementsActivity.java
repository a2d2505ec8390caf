/*
 * Hosts the achievements screen, starting with AchievementsFragment_. Back presses close an open
 * new-achievement popup before any normal back navigation happens.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.navigation.BaseFragmentActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseAchievementsActivity extends BaseFragmentActivity implements NewAchievementFragment.Callbacks {

    @Bean
    protected AchievementsManager mAchievementsManager;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Override
    protected Fragment getInitialContent() {
        return AchievementsFragment_.getNewFragment();
    }

    public static Intent getIntent(Context context) {
        // The intent targets the BaseAchievementsActivity_ subclass rather than this class.
        return new Intent(context, BaseAchievementsActivity_.class);
    }

    @Override
    public void onShare(AchievementDTO achievement) {
    }

    @Override
    public void onBackPressed() {
        // Closing the visible popup through the manager also shows the next queued achievement, so
        // each back press steps through the queue until it is empty.
        Fragment f = getSupportFragmentManager().findFragmentByTag(AchievementsManager.NEW_ACHIEVEMENT_FG_TAG);
        if (f != null && f.isVisible()) {
            mAchievementsManager.removeNewAchievementView();
        } else
            super.onBackPressed();
    }

}
