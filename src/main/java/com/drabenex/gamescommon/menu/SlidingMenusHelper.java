/*
 * Builds navigation panel items from configurations and installs the panel into the activity's
 * left sliding panel, or refills the one already there. The activity's view tree is the shared
 * state. The panel is tagged, and checkInstance looks it up after injection and again when needed,
 * so every helper of one activity works on the same panel. The hosting activity must implement
 * SlidingMenusHost.
 */
package com.drabenex.gamescommon.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager;
import com.drabenex.gamescommon.menu.friends.FriendsPanelOptionsManager;
import com.drabenex.gamescommon.menu.navigation.NavigationPanel;
import com.drabenex.gamescommon.menu.navigation.NavigationPanelItem;
import com.drabenex.gamescommon.menu.navigation.NavigationPanelItemConfiguration;
import com.drabenex.gamescommon.menu.navigation.NavigationPanel_;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.SlidingMenus;
import com.drabenex.tools.navigation.SlidingMenusHost;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the navigation panel into the left panel of the activity, which must be a SlidingMenusHost.
 * One panel is kept per activity: a helper made later for the same activity finds it by its tag.
 */
@EBean
public class SlidingMenusHelper {

    /**
     * Tag put on the panel so it can be found again in the decor view.
     */
    private static final String NAVIGATION_PANEL_TAG = "navigation_panel";

    @RootContext
    protected FragmentActivity mActivity;

    @Bean
    protected FriendsPanelOptionsManager mFriendsPanelOptionsManager;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected FriendsPanelDataManager mFriendsPanelDataManager;

    @Bean
    protected CommonDataSource mCommonDataSource;

    /**
     * The panel in this activity, or null until one is found or built.
     */
    protected NavigationPanel mNavigationPanel;

    /**
     * Picks up the panel already added to this activity, if any.
     */
    @AfterInject
    protected void checkInstance() {
        // Cleared first so a failed lookup leaves null rather than an older panel.
        mNavigationPanel = null;
        // peekDecorView gives null before the window's decor exists, so the lookup is skipped that
        // early.
        View decorView = mActivity != null ? mActivity.getWindow().peekDecorView() : null;
        if (decorView != null) {
            View panel = decorView.findViewWithTag(NAVIGATION_PANEL_TAG);
            // A view with the same tag but another type is ignored.
            if (panel instanceof NavigationPanel) {
                mNavigationPanel = (NavigationPanel) panel;
            }
        }
    }

    /**
     * Fills the left panel with the configured items and enables it. Clicks reach the listener;
     * itemSpecificConfig gives each item's sticker and counter.
     */
    public void enableLeftPanelWithConfig(String facebookId, NavigationPanelListener listener,
                                          NavigationPanelItem.INavigationPanelItem itemSpecificConfig,
                                          NavigationPanelItemConfiguration[] configuration) {
        // Builds one item per configuration, in array order; an empty array gives an empty panel.
        List<NavigationPanelItem> items = new ArrayList<NavigationPanelItem>();
        for (NavigationPanelItemConfiguration config : configuration) {
            items.add(new NavigationPanelItem(mActivity, config, itemSpecificConfig));
        }

        // Throws ClassCastException unless the activity implements SlidingMenusHost.
        SlidingMenusHost host = (SlidingMenusHost) mActivity;
        if (mNavigationPanel == null) {
            // Looks again, as the panel may have been added after this helper was injected.
            checkInstance();
        }
        if (mNavigationPanel == null) {
            final NavigationPanel panel = NavigationPanel_.build(mActivity);
            panel.setTag(NAVIGATION_PANEL_TAG);
            panel.setItems(items, listener);
            mNavigationPanel = panel;
            // The panel refreshes every time it opens; closing does nothing.
            host.enableLeftPanel(panel, new SlidingMenus.IPanelEventListener() {
                @Override
                public void onPanelOpen() {
                    panel.refresh();
                }

                @Override
                public void onPanelClose() {
                }
            });
        } else {
            // An existing panel just gets the new items and listener; the host is called with
            // nulls instead of a second panel.
            mNavigationPanel.setItems(items, listener);
            host.enableLeftPanel(null, null);
        }
    }

    /**
     * Does nothing while no panel is known.
     */
    public void refreshLeftPanel() {
        if (mNavigationPanel != null) {
            mNavigationPanel.refresh();
        }
    }

    /**
     * Has one method per panel entry; clicks arrive through the listener given to
     * enableLeftPanelWithConfig.
     */
    public interface NavigationPanelListener {
        void onNavigationPanelHelpClick();

        void onNavigationPanelProfileClick();

        void onNavigationPanelSettingsClick();

        void onNavigationPanelShopClick();

        void onNavigationPanelSuggestQuestionClick();

        void onNavigationPanelAchievementsQuestionClick();

        void onNavigationPanelInboxClick();

        void onNavigationPanelQuestionsFactoryClick();

        void onNavigationPanelMyTeamClick();

        void onNavigationPanelCouponClick();

        void onNavigationPanelFindOpponentsClick();

        void onNavigationPanelRankingsClick();
    }
}
