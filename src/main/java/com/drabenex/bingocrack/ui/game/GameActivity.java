/*
 * Hosts one game session, starting with GameFragment and swapping in rewards, ranking and level-up
 * screens as the fragments report through their callbacks. When no bingo model is loaded it
 * finishes, and it records in shared preferences that a game was just played. Exit paths check the
 * model's level-up flag so that a level-up screen appears before the activity closes.
 */
package com.drabenex.bingocrack.ui.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.social.BingoFacebookActions;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.game.levelup.LevelUpFragment;
import com.drabenex.bingocrack.ui.game.ranking.RankingFragment;
import com.drabenex.bingocrack.ui.game.rewards.RewardsFragment;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class GameActivity extends BaseFragmentActivity implements GameFragment.Callbacks, RewardsFragment.Callbacks{

    /**
     * Result code returned to the launching activity when the player leaves through
     * onGoToChooseType.
     */
    public static final int GO_TO_CHOOSE_TYPE = 1;
    public static final String GAME_JUST_PLAYED = "game_just_played";
    @Bean ErrorMapper mErrorMapper;
    @Bean FacebookManager mFacebookManager;
    @Bean BingoFacebookActions mBingoFacebookActions;
    @Bean BingoEventsManager mEventsManager;
    @Bean SoundManager mSoundManager;
    @Bean AnalyticsLogger mAnalyticsLogger;
    @Bean BingoDataSource mBingoDataSource;
    @Bean ShopManager mShopManager;

    @Override
    protected Fragment getInitialContent() {
        return GameFragment.getNewFragment();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, GameActivity_.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return early, so the preference below is still written when no model
        // is loaded.
        if(mBingoDataSource.getBingoModel() == null){
            finish();
        }

        SharedPreferences sp = getSharedPreferences(GAME_JUST_PLAYED, Context.MODE_PRIVATE);
        // The preference file and the key share one name; commit writes synchronously.
        sp.edit().putBoolean(GAME_JUST_PLAYED,true).commit();

    }

    @Override
    protected void onStart() {
        super.onStart();

        mAnalyticsLogger.onStart(this);
        // Released again in onStop, so the shop manager holds the activity only while it is
        // visible.
        mShopManager.registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mAnalyticsLogger.onStop(this);
        mShopManager.unRegisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause(){
        super.onPause();

        // Music stops only when the whole task is in the background or the screen is off, so other
        // pauses leave it playing.
        if(Utils.isCurrentTaskInBackground(this) || Utils.isScreenOff(this)){
            mSoundManager.stopAppBackgroundMusic();
        }
    }

    @Override
    public void onGameFinished() {
        replaceContent(RewardsFragment.getNewFragment(),false);
    }

    @Override
    public void onGoToDashboard() {
        // Null is checked first; with a pending level-up, the level-up screen replaces the content
        // instead of closing.
        if(mBingoDataSource.getBingoModel() != null && mBingoDataSource.getBingoModel().isLevelUp()){
            Fragment levelUpFragment = LevelUpFragment.newFragment();
            replaceContent(levelUpFragment);
        }else{
            finish();
        }
    }

    @Override
    public void onGoToRankings() {
        Fragment ranking = RankingFragment.getNewFragment();
        replaceContent(ranking);
    }

    @Override
    public void onGoToChooseType(){
        if(mBingoDataSource.getBingoModel() == null){
            finish();
        }
        else{
            // Set before the level-up branch, so the result is delivered whenever the activity
            // later finishes, including after the level-up screen.
            setResult(GO_TO_CHOOSE_TYPE);

            if(mBingoDataSource.getBingoModel().isLevelUp()){
                Fragment levelUpFragment = LevelUpFragment.newFragment();
                replaceContent(levelUpFragment);
            }
            else{
                finish();
            }

        }
    }

    @Override
    public void onBackPressed(){
        boolean mustGoBack = false;
        Fragment currentFragment = getCurrentFragment();

        // A fragment implementing IOnBackPressedListener consumes the press by returning true;
        // otherwise default back navigation runs.
        if(currentFragment instanceof IOnBackPressedListener){
            mustGoBack = ((IOnBackPressedListener) currentFragment).onBackPressed();
        }

        if(!mustGoBack){
            super.onBackPressed();
        }
    }

}
