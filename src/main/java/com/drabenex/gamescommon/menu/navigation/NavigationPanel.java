/*
 * Both the adapter and the click handler read mItems by position, and setItems replaces that list
 * as a whole before notifying the adapter. The adapter uses two view types, so section rows and
 * item rows only recycle into their own view classes, and section rows are disabled so they never
 * reach onItemClick. The context is cast to Activity for launching a game and to FragmentActivity
 * for the dialogs, and is checked for SlidingMenusHost before the panels are closed.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.DashboardActionEvent;
import com.drabenex.gamescommon.menu.SlidingMenusHelper;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.social.TwitterActionsDialog;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.SlidingMenusHost;
import com.drabenex.tools.utils.DrabenexAppsUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The left side panel: one row per configured item, headers as section rows. A tap closes the
 * panels, tags the item's analytics option and runs its action; Facebook, Twitter and other-game
 * rows act here, the rest go to the listener. Must be built with an activity as its context.
 */
@EViewGroup
public class NavigationPanel extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Passed to the Facebook dialog as the place it was opened from.
     */
    private static final String FROM = "left_side_menu";

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * setItems copies into this list, so changes to the caller's list only show up after setItems
     * runs again.
     */
    private final List<NavigationPanelItem> mItems = new ArrayList<NavigationPanelItem>();
    private final NavigationPanelAdapter mAdapter = new NavigationPanelAdapter();
    private SlidingMenusHelper.NavigationPanelListener mListener;

    public NavigationPanel(Context context) {
        super(context);
        // Every constructor ends in init, so the adapter and click listener are set however the
        // view is created.
        init();
    }

    public NavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.grayBlue_darkest);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void setItems(List<NavigationPanelItem> items, SlidingMenusHelper.NavigationPanelListener listener) {
        mItems.clear();
        mItems.addAll(items);
        mListener = listener;
        // Items and listener are replaced together, and the adapter is notified so the rows are
        // drawn for the new positions.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the rows, so stickers, counters and the avatar are read again.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into mItems, the same list the adapter serves.
        NavigationPanelItem item = mItems.get(position);

        // Panels close before anything else, even on rows that end up doing nothing.
        if (getContext() instanceof SlidingMenusHost) {
            ((SlidingMenusHost) getContext()).hidePanels();
        }

        String option = item.getConfiguration().getAnalyticsOption();
        // Rows with no analytics option are not tagged; the logger is also checked, since the
        // @Bean field stays null unless the view is built through its generated subclass.
        if (option != null && mAnalyticsLogger != null) {
            DashboardActionEvent event = new DashboardActionEvent(DashboardActionEvent.MENU_OPTIONS_CLICK);
            event.setOption(option);
            mAnalyticsLogger.tagEvent(event);
        }

        // These three act without the listener, so they still work when setItems got a null one;
        // returning skips the second switch.
        switch (item.getType()) {
            case FACEBOOK:
                showFacebookDialog();
                return;
            case TWITTER:
                showTwitterDialog();
                return;
            case APP:
                // Needs the context to be an Activity.
                DrabenexAppsUtils.runOrGoToMarket((Activity) getContext(), item.getGamePackagePrefix());
                return;
            default:
                break;
        }

        // The remaining types need the listener; without it, the tap only closed the panels and
        // tagged analytics.
        if (mListener == null) {
            return;
        }
        // Types with no case here, such as HEADER, do nothing.
        switch (item.getType()) {
            case PROFILE:
                mListener.onNavigationPanelProfileClick();
                break;
            case SETTINGS:
                mListener.onNavigationPanelSettingsClick();
                break;
            case SHOP:
                mListener.onNavigationPanelShopClick();
                break;
            case HELP:
                mListener.onNavigationPanelHelpClick();
                break;
            case FIND_OPPONENTS:
                mListener.onNavigationPanelFindOpponentsClick();
                break;
            case COUPON:
                mListener.onNavigationPanelCouponClick();
                break;
            case INBOX:
                mListener.onNavigationPanelInboxClick();
                break;
            case ACHIEVEMENTS:
                mListener.onNavigationPanelAchievementsQuestionClick();
                break;
            case RANKINGS:
                mListener.onNavigationPanelRankingsClick();
                break;
            case MY_TEAM:
                mListener.onNavigationPanelMyTeamClick();
                break;
            case SUGGEST_QUESTION:
                mListener.onNavigationPanelSuggestQuestionClick();
                break;
            case QUESTIONS_FACTORY:
                mListener.onNavigationPanelQuestionsFactoryClick();
                break;
            default:
                break;
        }
    }

    private void showFacebookDialog() {
        FragmentActivity activity = (FragmentActivity) getContext();
        // The dialog is looked up by tag first, so one the fragment manager already holds is
        // reused instead of a second one being created.
        FacebookActionsDialog dialog = (FacebookActionsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("facebook_dialog");
        if (dialog == null) {
            dialog = FacebookActionsDialog.newFragment(FROM);
            dialog.setActionsCallbacks(new FacebookActionsDialog.ActionsCallbacks() {
                @Override
                public void onLinkSuccess() {
                    refresh();
                }
            });
        }
        // Showing a fragment that is already added makes the fragment manager throw, so an added
        // dialog is left as it is.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), "facebook_dialog");
        }
    }

    private void showTwitterDialog() {
        FragmentActivity activity = (FragmentActivity) getContext();
        // Same reuse by tag and isAdded guard as the Facebook dialog, but with no callback.
        TwitterActionsDialog dialog = (TwitterActionsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("twitter_dialog");
        if (dialog == null) {
            dialog = TwitterActionsDialog.newFragment();
        }
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), "twitter_dialog");
        }
    }

    private class NavigationPanelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is section rows and type 1 is item rows, matching getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Keeps the recycled views apart, so the casts in getView get the class they expect.
            return mItems.get(position).isSection() ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because section rows are disabled; isEnabled decides row by row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !mItems.get(position).isSection();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NavigationPanelItem item = mItems.get(position);
            if (item.isSection()) {
                // convertView only comes from a row of the same view type, so it is already a
                // section view.
                NavigationPanelSectionView view = convertView != null ? (NavigationPanelSectionView) convertView
                        : new NavigationPanelSectionView(getContext());
                view.setText(item.getText());
                return view;
            }
            NavigationPanelItemView view = convertView != null ? (NavigationPanelItemView) convertView
                    : NavigationPanelItemView_.build(getContext());
            view.loadData(item);
            return view;
        }
    }
}
