/*
 * Runs the interactive tutorial as a chain of screen fragments. getInitialContent reads the bingo
 * type and the first-execution flag from the intent and shows the welcome screen. Each onGoTo
 * callback then replaces the content with the next screen, passing the same bingo type and the
 * stored flag, except the completed screen, which gets only the type. onSkipTutorial ends the
 * activity. Shop registration follows onStart and onStop, and music follows onResume and onPause.
 * A pause that leaves the app on a first execution also makes the current screen tag an exit
 * event.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drabenex.bingocrack.Utils;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class InteractiveTutorialActivity extends BaseFragmentActivity
        implements InteractiveTutorialWelcomeFragment.Callbacks, InteractiveTutorialDashboardFragment.Callbacks,
        InteractiveTutorialPatternsFragment.Callbacks, InteractiveTutorialChooseTypeFragment.Callbacks,
        InteractiveTutorialWaitingFragment.Callbacks, InteractiveTutorialGameplayFragment.Callbacks,
        InteractiveTutorialRewardsFragment.Callbacks, InteractiveTutorialCompletedFragment.Callbacks {

    @Bean AnalyticsLogger mAnalyticsLogger;
    @Bean SoundManager mSoundManager;
    @Bean ShopManager mShopManager;

    /**
     * These are intent extra keys. HelpActivity sets GAME_FIRST_EXECUTION to false and sets no
     * BINGO_TYPE.
     */
    public static final String BINGO_TYPE = "bingo type";
    public static final String GAME_FIRST_EXECUTION = "game first execution";
    /**
     * Set in getInitialContent, so the onGoTo methods pass on the value read from the intent.
     * Until then it is false.
     */
    private boolean gameFirstExecution = false;

    public static Intent getIntent(Context context) {
        return new Intent(context, InteractiveTutorialActivity_.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Register the activity to the shop.
        mShopManager.registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        //UnRegister the acitivity to the shop.
        mShopManager.unRegisterActivity(this);
    }

    @Override
    protected Fragment getInitialContent() {
        // getStringExtra returns null when the extra is absent, so a launch from help passes a
        // null bingo type down the whole chain.
        String bingoType = getIntent().getStringExtra(BINGO_TYPE);
        gameFirstExecution = getIntent().getBooleanExtra(GAME_FIRST_EXECUTION, false);
        return InteractiveTutorialWelcomeFragment.getNewFragment(bingoType, gameFirstExecution);
    }

    @Override
    public void onGoToInteractiveTutorialDashboard(String bingoType) {
        replaceContent(InteractiveTutorialDashboardFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialChooseType(String bingoType) {
        replaceContent(InteractiveTutorialChooseTypeFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialPatterns(String bingoType) {
        replaceContent(InteractiveTutorialPatternsFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialWaiting(String bingoType) {
        replaceContent(InteractiveTutorialWaitingFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialGameplay(String bingoType) {
        replaceContent(InteractiveTutorialGameplayFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialRewards(String bingoType) {
        replaceContent(InteractiveTutorialRewardsFragment.getNewFragment(bingoType, gameFirstExecution), false);
    }

    @Override
    public void onGoToInteractiveTutorialCompleted(String bingoType) {
        // Unlike the other screens, the completed screen is built without the first-execution
        // flag.
        replaceContent(InteractiveTutorialCompletedFragment.getNewFragment(bingoType), false);
    }

    @Override
    protected void onPause() {
        // Every fragment that can be current during a background or screen-off pause on a first
        // execution must implement IExitEventTagger, or the cast throws ClassCastException. The
        // flag is read from the intent again, and it matches the field set in getInitialContent.
        if (Utils.isCurrentTaskInBackground(this) || Utils.isScreenOff(this)) {
            mSoundManager.stopAppBackgroundMusic();
            if(getIntent().getBooleanExtra(GAME_FIRST_EXECUTION, false)){
                ((IExitEventTagger) getCurrentFragment()).tagExitEvent();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Music starts before super.onResume, the reverse of the order in HelpActivity.
        mSoundManager.playAppBackgroundMusic();
        super.onResume();
    }

    @Override
    public void onSkipTutorial() {
        // Finishing closes every tutorial screen at once and returns to the activity that launched
        // the tutorial.
        finish();
    }
}
