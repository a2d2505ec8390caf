/*
 * Loads, caches and localizes the player's achievements, and queues newly earned ones so they show
 * one popup at a time. Lists come either from the data source, fetched on a background task, or
 * from persisted storage. filterAchievements adds titles, descriptions and images from resources
 * named after each id and drops achievements that lack them. cachedList holds the last raw list
 * for this instance. The achievement queue is a static stack shared by every instance, so one
 * instance can fill it and another can drain it through removeNewAchievementView.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AchievementsManager {

    public static interface IAchievementsListener {
        void onAchievementsReceived(List<AchievementDTO> achievements);
    }

    private static final String TEXT_SUFIX = "_txt";
    public static final String PREFIX = "achievement_";
    public static final String IMAGE_ACTIVE_SUFIX = "_active";
    public static final String ACHIEVEMENT_LIST_KEY = "achievementList";
    public static final String NEW_ACHIEVEMENT_FG_TAG = "new_achievement_fg";
    @RootContext
    BaseFragmentActivity mContext;

    @Bean
    CommonDataSource mCommonDataSource;

    @Bean
    DtoPersistanceManager mDtoPersistanceManager;

    /**
     * Static, so queued achievements outlive any single manager instance. The list overload of
     * showNewAchievementView fills it, and each removeNewAchievementView call takes one item off
     * it.
     */
    private static final Stack<AchievementDTO> achievementStack = new Stack<AchievementDTO>();

    /**
     * Last raw, unfiltered list seen by this instance, read from storage or from the data source.
     * It is null until the first load and again after clearAchievements.
     */
    private AchievementListDTO cachedList = null;

    /**
     * Filters a list the caller already has and queues the survivors for display, with no
     * data-source call. Nothing is shown if the list is null or if nothing survives filtering.
     */
    public void getPendingAchievements(AchievementListDTO pendingAchievements){

        AchievementListDTO achievers = filterAchievements(pendingAchievements);
        if (null != achievers && !achievers.isEmpty()) {
            showNewAchievementView(achievers);
        }
    }

    /**
     * Returns the filtered stored list synchronously, but only on a call made while cachedList is
     * null; later calls return null and rely on the callback. In every case a fresh ALL fetch
     * starts, and its filtered result reaches the callback.
     */
    public List<AchievementDTO> getAllAchievements(final IAchievementsListener callback){

        AchievementListDTO filteredList = null;
        if (cachedList == null){
            cachedList = mDtoPersistanceManager.getDtoIfPresent(ACHIEVEMENT_LIST_KEY, AchievementListDTO.class);
            filteredList = filterAchievements(cachedList);
        }
        getAchievements(AchievementDTO.Status.ALL, callback);
        return filteredList;
    }

    /**
     * Starts a background fetch for the given status; results reach the caller only through the
     * callback.
     */
    private void getAchievements(final AchievementDTO.Status type, final IAchievementsListener callback){

        // A non-null loading text goes to the task only when cachedList was still null on entry.
        String loading = null;
        if (cachedList == null){
            loading = mContext.getString(R.string.loading);
            cachedList = mDtoPersistanceManager.getDtoIfPresent(ACHIEVEMENT_LIST_KEY, AchievementListDTO.class);
        }
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, AchievementListDTO>(loading){
            @Override
            public AchievementListDTO doInBackground() {
                AchievementListDTO achievements = mCommonDataSource.getAchievements(type);
                AchievementListDTO filteredList = filterAchievements(achievements);

                // Pending lists are never persisted, so the stored list stays the last ALL (or
                // other non-pending) list, which getAllAchievements reads back.
                if (type != AchievementDTO.Status.PENDING) {
                    mDtoPersistanceManager.persistDto(ACHIEVEMENT_LIST_KEY, achievements);
                }
                // The cache keeps the raw list, assigned here on the background thread; filtering
                // is applied again on each later read.
                cachedList = achievements;
                return filteredList;
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                super.onException(currentHost, exception);
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, AchievementListDTO achievements) {
                super.onPostExecute(currentHost, achievements);
                // Only a pending fetch with at least one displayable achievement opens the popup
                // queue; the callback runs for every status.
                if (type == AchievementDTO.Status.PENDING && achievements.size() > 0){
                    showNewAchievementView(achievements);
                }
                callback.onAchievementsReceived(achievements);
            }
        }.execute(mContext);
    }

    /**
     * Creates the unique NewAchievementFragment being displayed in the screen
     *
     * @param achievement achievement's info
     */
    public void showNewAchievementView(AchievementDTO achievement) {
        mContext.addFragment(NewAchievementFragment.getNewFragment(achievement), NEW_ACHIEVEMENT_FG_TAG, true);
    }


    public void showNewAchievementView(AchievementDTO achievement, boolean isUser) {
        mContext.addFragment(NewAchievementFragment.getNewFragment(achievement, isUser), NEW_ACHIEVEMENT_FG_TAG,
                true);
    }

    /**
     * Creates the unique NewAchievementFragment being displayed in the screen
     *
     * @param achievements list of the achievement achievements info
     */
    private void showNewAchievementView(ArrayList<AchievementDTO> achievements) {
        // Pushing from last to first leaves the first list item on top. For [A, B, C] the stack
        // holds C, B, A: A is shown now, then B and C follow as each popup is closed. Items
        // already queued stay below the new ones.
        for (int i = achievements.size() - 1; i >= 0; i--) {
            achievementStack.push(achievements.get(i));
        }
        Fragment newAchievementFragment = NewAchievementFragment.getNewFragment(achievementStack.pop());

        mContext.addFragment(newAchievementFragment, NEW_ACHIEVEMENT_FG_TAG, true);
    }

    public void removeNewAchievementView() {
        // The current popup is found by the shared tag used by every showNewAchievementView
        // overload.
        Fragment fragment = mContext.getSupportFragmentManager().findFragmentByTag(NEW_ACHIEVEMENT_FG_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            // Committing with state loss allowed means the removal is not rejected when the
            // activity state has already been saved.
            transaction.commitAllowingStateLoss();
            mContext.getSupportFragmentManager().popBackStack();
        }
        // After closing, the next queued achievement, if there is one, is shown in its place, so
        // repeated closes walk through the whole queue.
        if (!achievementStack.empty()) {
            mContext.addFragment(NewAchievementFragment.getNewFragment(achievementStack.pop()),
                    NEW_ACHIEVEMENT_FG_TAG, true);
        }
    }

    /**
     * Fills every achievement with its title, description and images, keeping only those
     * that have a localized title and an active image.
     */
    public AchievementListDTO filterAchievements(AchievementListDTO achievements) {
        AchievementListDTO filteredAchievements = null;
        if(achievements != null) {
            filteredAchievements = new AchievementListDTO();
            boolean achievementFound = false;
            // Kept DTOs are changed in place, so the caller's own items also gain their titles and
            // images.
            for (AchievementDTO achievement : achievements) {
                achievementFound = false;
                int id = achievement.getId();
                String achievementId;
                // Ids below 10 get a leading zero. Id 7 gives the prefix achievement_07, so
                // lookups use achievement_07, achievement_07_active and achievement_07_txt; id 12
                // gives achievement_12.
                if (id < 10) {
                    achievementId = "0" + id;
                } else {
                    achievementId = String.valueOf(id);
                }
                String prefix = AchievementsManager.PREFIX + achievementId;
                String localizedTitle = Utils.getStringResourceByName(mContext, prefix);
                int resourceActiveIconId = Utils.getDrawableResourceIdByName(mContext, prefix + IMAGE_ACTIVE_SUFIX);
                int resourceIconId = Utils.getDrawableResourceIdByName(mContext, prefix);
                // An achievement is kept only when it has a non-empty localized title and an
                // existing active image. The plain image id may be 0 and is stored as it is. The
                // description resource receives getMax() as an argument.
                if (!TextUtils.isEmpty(localizedTitle) && resourceActiveIconId != 0) {
                    achievement.setTitle(localizedTitle);
                    achievement.setDescription(Utils.getStringResourceByName(mContext, prefix + TEXT_SUFIX,
                            achievement.getMax()));
                    achievement.setActiveImageResourceId(resourceActiveIconId);
                    achievement.setImageResourceId(resourceIconId);
                    achievementFound = true;
                }

                if (achievementFound) {
                    filteredAchievements.add(achievement);
                }
            }
        }

        // A null input gives null; a list in which nothing qualifies gives an empty list.
        return filteredAchievements;
    }

    /**
     * Forgets both the persisted list and the in-memory list, so the next read goes back to
     * storage.
     */
    public void clearAchievements(){
        mDtoPersistanceManager.removeDto(ACHIEVEMENT_LIST_KEY);
        cachedList = null;
    }

    /**
     * Fetches pending achievements and shows any of them through the popup queue; the result
     * passed to the callback is discarded.
     */
    @Deprecated
    public void getPendingAchievements(){
        getAchievements(AchievementDTO.Status.PENDING, new IAchievementsListener() {
            @Override
            public void onAchievementsReceived(List<AchievementDTO> achievements) {

            }
        });
    }

    /**
     * The same pending fetch, with the filtered list also passed to the given listener.
     */
    public void getPendingAchievements(IAchievementsListener achievementsListener){
        getAchievements(AchievementDTO.Status.PENDING, achievementsListener);
    }

}
