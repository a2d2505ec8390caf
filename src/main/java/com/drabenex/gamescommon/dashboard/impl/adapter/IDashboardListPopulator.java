/*
 * Splits row handling into one new*View factory per row kind and a matching populate* method that
 * fills that view with the row's data. The has* flags tell whether the optional header,
 * suggested-opponent and free-games rows are present. The configure*Background methods set a row's
 * background for its place in a section: first, last, alone or in between. populateBanners
 * receives the concrete DashboardListAdapter, and startBannerSlideShow and stopBannerSlideShow
 * drive the banner rotation.
 */
package com.drabenex.gamescommon.dashboard.impl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.dashboard.impl.ListSuggestedOpponent;
import com.drabenex.gamescommon.dashboard.impl.banner.ListBannerItem;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.tools.widget.adapter.ListItem;
import com.drabenex.tools.widget.adapter.ListSection;

/**
 * Builds and fills the row views of DashboardListAdapter.
 */
public interface IDashboardListPopulator<T extends IGameSectionConvertable & IGamePopulable> {

    boolean hasHeaderView();

    boolean hasSuggestedOpponentsView();

    boolean hasMoreFreeGamesView();

    View newSectionView(Context context);

    View newItemView(Context context);

    View newHeaderView(Context context);

    View newSuggestedOpponentView(Context context);

    View newFacebookSimpleItemView(Context context);

    View newFreeGameItemView(Context context);

    /**
     * Only the banner factory receives the parent ViewGroup as well as the context.
     */
    View newBannerView(Context context, ViewGroup parentView);

    void populateSection(View sectionView, ListSection<?> listSection);

    void populateItem(BaseAdapter adapter, View itemView, ListItem<T> item);

    void populateHeader(View headerView);

    void populateSuggestedOpponent(BaseAdapter adapter, View itemView, ListSuggestedOpponent friend);

    void populateFacebookSimpleItem(View facebookItemView);

    void populateBanners(DashboardListAdapter<T> adapter, View view, ListBannerItem bannersList);

    void configureFirstItemBackground(View itemView);

    void configureLastItemBackground(View itemView);

    void configureSingleItemBackground(View itemView);

    void configureDefaultItemBackground(View itemView);

    void startBannerSlideShow();

    void stopBannerSlideShow();
}
