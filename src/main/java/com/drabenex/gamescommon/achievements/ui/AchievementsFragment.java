/*
 * Screen showing all achievements as a list and as a grid, with two click handlers that move both
 * the body switcher and the header switcher to the same index. After its views are bound it shows
 * or hides the header according to the showHeader argument. It fills both adapters from cached
 * achievements if there are any, and fills them again when the manager's listener delivers a list.
 * Clicking an obtained achievement asks the manager to show that achievement's view.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "achievements_fragment_layout")
public class AchievementsFragment extends NavigationFragment<AchievementsFragment.Callbacks> implements AdapterView.OnItemClickListener {

    @ViewById(resName = "achievements_view_switcher")
    protected ViewSwitcher viewSwitcher;

    @ViewById(resName = "achievements_header_view_switcher")
    protected ViewSwitcher headerViewSwitcher;

    @ViewById(resName = "achievements_header")
    protected View header;

    @ViewById(resName = "achievements_list")
    protected ListView achievementsList;

    @ViewById(resName = "achievements_grid")
    protected GridView achievementsGrid;

    @Bean
    AchievementsManager mAchievementsManager;

    @Bean
    CommonDataSource mCommonDataSource;

    private AchievementListAdapter mListAdapter = null;
    private AchievementGridAdapter mGridAdapter = null;

    /**
     * Child indices used by both viewSwitcher and headerViewSwitcher, so the header matches the
     * body.
     */
    final int LIST_VIEW = 0;
    final int GRID_VIEW = 1;

    /**
     * Stays true when no argument is passed, as with getNewFragment().
     */
    @FragmentArg
    protected boolean showHeader = true;

    @Override
    public Callbacks getDummyCallbacks() {
        // Returns an empty Callbacks, since the interface declares no methods.
        return new AchievementsFragment.Callbacks() {
        };
    }

    public static Fragment getNewFragment() {

        Fragment frag = AchievementsFragment_.builder().build();
        return frag;
    }

    public static Fragment getNewFragment(boolean showHeader) {

        // The builder puts the flag into the fragment's arguments, and from there it is injected
        // into showHeader.
        Fragment frag = AchievementsFragment_.builder().showHeader(showHeader).build();
        return frag;
    }

    @AfterViews
    void afterViews() {
        if (!showHeader) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }

        // Cached achievements are shown right away; the listener delivers fresh ones later
        List<AchievementDTO> achievementsDTO = mAchievementsManager.getAllAchievements(new AchievementsManager.IAchievementsListener() {
            @Override
            public void onAchievementsReceived(List<AchievementDTO> achievements) {
                populateAchievements(achievements);
            }
        });

        // Null means nothing is cached yet; both views stay empty until the listener delivers a
        // list.
        if (achievementsDTO != null) {
            populateAchievements(achievementsDTO);
        }

        viewSwitcher.setDisplayedChild(LIST_VIEW);
    }

    /**
     * The first call creates both adapters and registers this fragment as the click listener.
     * Later calls only swap the data, and both views get the same list object.
     */
    private void populateAchievements(List<AchievementDTO> achievements) {
        if (mListAdapter == null) {
            mListAdapter = new AchievementListAdapter(getActivity(), achievements);
            achievementsList.setAdapter(mListAdapter);
            achievementsList.setOnItemClickListener(this);
        } else {
            mListAdapter.updateAchievements(achievements);
        }

        if (mGridAdapter == null) {
            mGridAdapter = new AchievementGridAdapter(getActivity(), achievements);
            achievementsGrid.setAdapter(mGridAdapter);
            achievementsGrid.setOnItemClickListener(this);
        } else {
            mGridAdapter.updateAchievements(achievements);
        }
    }

    /**
     * The clicked view's id is taken from the method name without its "Clicked" ending, so
     * renaming the method changes which view it is bound to.
     */
    @Click
    public void viewAcheivementGridClicked() {
        viewSwitcher.setDisplayedChild(GRID_VIEW);
        headerViewSwitcher.setDisplayedChild(GRID_VIEW);
    }

    @Click
    public void viewAcheivementListClicked() {
        viewSwitcher.setDisplayedChild(LIST_VIEW);
        headerViewSwitcher.setDisplayedChild(LIST_VIEW);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The status is checked again here, so only obtained achievements open the achievement
        // view.
        AchievementDTO achievement = (AchievementDTO) parent.getItemAtPosition(position);
        if (achievement.getStatus() == AchievementDTO.Status.OBTAINED) {
            mAchievementsManager.showNewAchievementView(achievement);
        }
    }

    public interface Callbacks {
    }
}
