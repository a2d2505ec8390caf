/*
 * Shows an achievement list as the content of a scrolling tab. Once views are bound, it adds a
 * spacer header and an optional achievements header, and keeps the loading container visible until
 * a non-empty list exists. The list is then filled through an adapter that is created on first use
 * and reused after that. reload can swap in data later. Scroll movement from touches or flings is
 * passed to the registered OnScrollListener together with the tab index. adjustScroll and
 * triggerScroll let the tab holder position this list or ask for its current position.
 */
package com.drabenex.gamescommon.profile.newui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.achievements.ui.AchievementsManager;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.gamescommon.scrollingtabs.OnScrollListener;
import com.drabenex.gamescommon.scrollingtabs.TabHolderScrollingContent;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "new_achievements_fragment_layout")
public class AchievementsProfileFragment extends NavigationFragment<AchievementsProfileFragment.Callbacks>
        implements TabHolderScrollingContent {

    /**
     * Created by the first populateAchievements call and reused, so later data only re-groups its
     * rows.
     */
    private AchievementProfileListAdapter mAdapter = null;
    @FragmentArg
    protected boolean showHeader = true;
    @FragmentArg
    protected AchievementListDTO achievementsListDTO;
    @FragmentArg
    protected boolean isUser = false;
    @ViewById(resName = "achievements_list")
    protected ListView achievementsList;
    @ViewById(resName = "container_loading")
    protected View containerView;
    /**
     * Identifies this tab to the scroll listener and is passed along with every scroll report.
     */
    @FragmentArg(value = "scrollable_tab_index")
    protected int index;
    @Bean
    CommonDataSource mCommonDataSource;

    @Bean
    AchievementsManager mAchievementsManager;

    private OnScrollListener mListener;
    /**
     * True while the list is in any non-idle state (touch scroll or fling), and set in
     * onScrollStateChanged.
     */
    private boolean isTouch_Scroll;

    private View headerView;

    public interface Callbacks {
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
        };
    }

    public static AchievementsProfileFragment getNewFragment() {
        return AchievementsProfileFragment_.builder().build();
    }

    public static AchievementsProfileFragment getNewFragment(boolean showHeader) {
        return AchievementsProfileFragment_.builder().showHeader(showHeader).build();
    }
    
    public static AchievementsProfileFragment getNewFragment(boolean showHeader, AchievementListDTO achievementsListDTO ) {
        return AchievementsProfileFragment_.builder().showHeader(showHeader).achievementsListDTO(achievementsListDTO).build();
    }
    public static AchievementsProfileFragment getNewFragment(boolean showHeader, AchievementListDTO achievementsListDTO , boolean isUser) {
        return AchievementsProfileFragment_.builder().showHeader(showHeader).achievementsListDTO(achievementsListDTO).isUser(isUser).build();
    }

    @AfterViews
    protected void afterView() {
        // Passing the list as parent without attaching applies its layout params. This spacer is
        // always list position 0, which adjustScroll relies on.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_fake_header, achievementsList, false);
        achievementsList.addHeaderView(headerView);
        if (showHeader) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.new_achievements_header, null, false);
            achievementsList.addHeaderView(header);
        }

        // Loading view is the default and is hidden only when data is already present.
        containerView.setVisibility(View.VISIBLE);
        if ( (achievementsListDTO != null) && (achievementsListDTO.size() > 0) ) {
        	containerView.setVisibility(View.GONE);
        	populateAchievements(achievementsListDTO);
        } 
        
        achievementsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Only scrolls reported while the list is moving are forwarded, so calls made
                // while idle are not passed on.
                if (isTouch_Scroll) {
                    // The false flag marks a user-driven scroll, as opposed to triggerScroll,
                    // which passes true.
                    mListener.onScroll(view, firstVisibleItem, false, index);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState != SCROLL_STATE_IDLE) {
                    isTouch_Scroll = true;
                } else
                    isTouch_Scroll = false;

            }
        });
    }

    public void reload(AchievementListDTO achievementListDTO) {
    	this.achievementsListDTO = achievementListDTO;
    	// Before views are bound, containerView is null and only the stored list is updated.
    	// afterView then shows it.
    	if (containerView != null) {
	        if (achievementListDTO != null && achievementListDTO.size() > 0) {
	            containerView.setVisibility(View.GONE);
	            populateAchievements(achievementListDTO);
	        } else {
	            containerView.setVisibility(View.VISIBLE);
	        } 
    	}
    }

    private void populateAchievements(final List<AchievementDTO> achievements) {

        // On the first call, isUser is applied before setAdapter so the first bound rows already
        // use it.
        if (mAdapter == null) {
            mAdapter = new AchievementProfileListAdapter(getActivity(), achievements);
            mAdapter.setUser(isUser);
            achievementsList.setAdapter(mAdapter);
        } else {
            mAdapter.updateAchievements(achievements);
            // Reattaches the adapter if the list has none, so updated data becomes visible.
            if (achievementsList.getAdapter() == null) {
                achievementsList.setAdapter(mAdapter);
            }
        }

    }

    @Override
    public void adjustScroll(int tabBarTop) {
        // Puts position 1 (the first item after the spacer) tabBarTop pixels from the top when a
        // bar offset is given or the spacer is still showing. For example, tabBarTop 0 with first
        // visible position 3 leaves the user's scroll alone.
        if (achievementsList != null
                && (tabBarTop != 0 || achievementsList.getFirstVisiblePosition() < 1))
            achievementsList.setSelectionFromTop(1,
                    tabBarTop);
    }

    @Override
    public void triggerScroll() {
        // mListener is used without a null check, so onScrollListener must have been called first.
        mListener.onScroll(achievementsList, achievementsList.getFirstVisiblePosition(), true,
                index);
    }

    /**
     * Must be set before the list scrolls or triggerScroll runs, since both call it directly.
     */
    public void onScrollListener(OnScrollListener listener) {
        mListener = listener;

    }

}
