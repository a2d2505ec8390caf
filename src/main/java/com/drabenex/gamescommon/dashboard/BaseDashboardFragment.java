/*
 * Drives a dashboard list of games. The adapter is built in onCreate from the subclass's
 * populator, the list and swipe-to-refresh views are bound when the view is created, and a pull
 * calls the subclass's refresh. When a dashboard result arrives, populateDashboard stores config,
 * notification, chat and unread data in the shared CommonAppData, then turns the games into
 * sections plus an optional suggested-opponents section and hands both to the adapter. A variant
 * also asks NativeAdsHelper for an ad slot and may swap in a decorating adapter. Clicks are routed
 * by item type, and banner slideshows follow resume and pause.
 */
package com.drabenex.gamescommon.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.NativeAdEvent;
import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.dashboard.impl.IDashboardDTO;
import com.drabenex.gamescommon.dashboard.impl.ListSuggestedOpponent;
import com.drabenex.gamescommon.dashboard.impl.adapter.DashboardListAdapter;
import com.drabenex.gamescommon.dashboard.impl.adapter.IDashboardListPopulator;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.GamePopulator;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.gamescommon.dashboard.nativeads.NativeAdObject;
import com.drabenex.gamescommon.dashboard.nativeads.NativeAdsHelper;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.adapter.IListSectionConverter;
import com.drabenex.tools.widget.adapter.ListItem;
import com.drabenex.tools.widget.adapter.ListSection;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;

@EFragment
public abstract class BaseDashboardFragment<CallBacks, T extends IGameSectionConvertable & IGamePopulable> extends NavigationFragment<CallBacks> implements GamePopulator.IPopulatorImageClickListener {

    @Bean
    protected CommonDataSource mCommonDataSource;

    /**
     * Shared app state that populateDashboard writes config, notification, chat and unread data
     * into.
     */
    @Bean
    protected CommonAppData mCommonAppData;

    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created once in onCreate rather than per view, so it outlives view recreation and is
     * reattached in onViewCreated.
     */
    protected DashboardListAdapter<T> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newAdapter calls getGamePopulator, so a subclass must be able to return its populator
        // this early, before any view exists.
        mAdapter = newAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dashboard_fragment, null);

        // initViews must run first because configureSwipeRefreshLayout uses mSwipeRefreshLayout;
        // an override of initViews that skips assigning it makes the next call throw.
        initViews(v);
        configureSwipeRefreshLayout(mSwipeRefreshLayout);

        return v;
    }

    protected void initViews(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) v.findViewById(R.id.dashboard_list_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches the adapter built in onCreate; a later populateGamesAndShowNativeAd call may
        // replace it with a decorating adapter.
        mListView.setAdapter(mAdapter);
    }

    protected void configureSwipeRefreshLayout(SwipeRefreshLayout swipe){
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPull();
            }
        });
    }

    /**
     * The context is only needed for the notification id check; each optional field is registered
     * only when present.
     */
    protected void populateDashboard(FragmentActivity context, IDashboardDTO<T> dashboardDTO){

        // Populate common data from result
        if (dashboardDTO.getAppConfig() != null) {
            mCommonAppData.registerAppConfig(dashboardDTO.getAppConfig());
        }

        if (dashboardDTO.getNotificationId() != null){
            mCommonAppData.checkNotificationId(context, dashboardDTO.getNotificationId());
        }

        if (dashboardDTO.getLastChatActivity() != null){
            mCommonAppData.registerLastChatActivity(dashboardDTO.getLastChatActivity().getTime());
        }

        // Unlike the fields above, the unread count is set without a null check on every populate.
        mCommonAppData.setUnreadConversations(dashboardDTO.getUnreadConversations());

        // Update Dashboard adapter
        populateGames(dashboardDTO);
    }

    /**
     * Populate Games
     **/
    protected final void populateGames(IDashboardDTO<T> dashboardDTO) {
        // The suggested-opponents section depends on the converted sections, so conversion has to
        // happen first.
        List<ListSection<T>> sections = getGameSectionConverter().convertSections(dashboardDTO.getGames());
        List<ListSuggestedOpponent> suggestedOpponentsSection = getSuggestedOpponentsSection(sections, dashboardDTO.getSuggestedOpponents());

        mAdapter.setItems(sections, suggestedOpponentsSection);
        // Without this notify the ListView keeps drawing the previous items.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Populate games and show Native Ad
     *
     * @return AnalyticsEvent with Ad Unit Info.
     */
    protected final NativeAdEvent populateGamesAndShowNativeAd(IDashboardDTO<T> dashboardDTO){

        List<ListSection<T>> sections = getGameSectionConverter().convertSections(dashboardDTO.getGames());
        List<ListSuggestedOpponent> suggestedOpponentsSection = getSuggestedOpponentsSection(sections, dashboardDTO.getSuggestedOpponents());
        mAdapter.setItems(sections, suggestedOpponentsSection);
        mAdapter.notifyDataSetChanged();

        // Computed after the adapter is filled, because the helper needs the final sections, the
        // suggested opponents and whether banners are showing.
        NativeAdObject nativeAdsPosition = NativeAdsHelper.getNativeAdPosition(
            sections, suggestedOpponentsSection, mAdapter.isShowingBanners());

        // get a NativeAdAdapter that will work decorating the normal adapter
        if (nativeAdsPosition.getPositionToShow() == NativeAdsHelper.NOT_SHOW){
            // Setting the plain adapter again also drops a decorating adapter left from an earlier
            // call.
            mListView.setAdapter(mAdapter);
        }
        else{
            Logger.d("NativeAds", ">>> Getting new MoPubAdapter");
            Logger.d("NativeAds", "Position to show: " + nativeAdsPosition.getPositionToShow());
            // The wrapper decorates mAdapter, so later mAdapter updates still reach the list
            // through it.
            mListView.setAdapter(getNativeAdapter(mAdapter, nativeAdsPosition.getPositionToShow()));
        }

        return nativeAdsPosition.getEvent();
    }

    /**
     * Returns one type-4 item per suggested opponent, but only if no section has type 0. For
     * example, sections of types 1 and 2 with three opponents give three items, while types 0 and
     * 1 give an empty list. A null opponent list also gives an empty list, never null.
     */
    protected List<ListSuggestedOpponent> getSuggestedOpponentsSection(List<ListSection<T>> sections, List<UserDTO> suggestedOpponents){

        List<ListSuggestedOpponent> section = new ArrayList<>();

        boolean existGamesWithMyTurn = false;

        // Detect if there is a "my turn" section (section type 0)
        for (ListSection<T> listSection : sections){

            // There is no early exit, so every section is scanned even after a type-0 match.
            if (listSection.getSectionType() == 0){
                existGamesWithMyTurn = true;
            }
        }

        // Show suggested opponents on the dashboard?
        if (suggestedOpponents != null && !existGamesWithMyTurn){

            for (UserDTO opponent : suggestedOpponents){

                // NOTE: should we add some criteria?
                section.add(new ListSuggestedOpponent(opponent, 4));
            }

        }

        return section;
    }

    /**--------------------------------------------------------
     * Configure adapter methods
     **--------------------------------------------------------*/

    @ItemClick
    protected void dashboardListViewItemClicked(Object dashboardItem) {

        // ListSuggestedOpponent is tested inside the ListItem branch, so it has to be a ListItem
        // to reach its own handler. Every other ListItem goes to onDashboardItemClicked.
        if (dashboardItem instanceof ListItem){

            if (dashboardItem instanceof ListSuggestedOpponent){

                onSuggestedOpponentClicked((ListSuggestedOpponent)dashboardItem);
            }
            else{
                onDashboardItemClicked((ListItem<T>)dashboardItem);
            }
        }
        else if (dashboardItem != null){

            // 5 marks the suggested Facebook item
            if (dashboardItem.equals(5)) {

                // equals(5) autoboxes to Integer, so only an Integer 5 item triggers this; a Long
                // or String 5 does not.
                onSuggestedFacebookItemClicked();
            }

        }
    }

    @Override
    public void onListItemImageClicked(UserDTO userDTO) {
        // The default handlers only show a toast; subclasses override them for real navigation.
        Toast.makeText(getApplicationContext(),"Image userid: " + userDTO.getId(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Dashboard Item
     * @param dashboardItem Item clicked
     */
    protected void onDashboardItemClicked(ListItem<T> dashboardItem){
        Toast.makeText(getApplicationContext(),"Section: " + dashboardItem.getSectionType(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Facebook Item
     */
    protected abstract void onSuggestedFacebookItemClicked();

    /**
     * SuggestedOpponent
     *
     * @param suggestedOpponent User to be suggested
     */
    protected void onSuggestedOpponentClicked(ListSuggestedOpponent suggestedOpponent){
        Toast.makeText(getApplicationContext(),"SuggestedOpponent(ID): " + suggestedOpponent.getItem().getId(),Toast.LENGTH_SHORT).show();
    }

    /**--------------------------------------------------------
     * Adapter helper methods
     **--------------------------------------------------------*/

    /**
     * Get a instance of adapter
     * @return DashboardListAdapter implementation
     */
    protected DashboardListAdapter<T> newAdapter(){
        // getActivity is read at onCreate time, when the fragment is already attached.
        return new DashboardListAdapter<>(getActivity(), getGamePopulator());
    }

    /**
     * Called on pull to refresh
     */
    protected void onPull(){
        // The pull hook only delegates here; subclasses can override onPull to add work before
        // refreshing.
        refresh();
    }

    protected abstract void refresh();

    /**
     * Games SectionConverter
     */
    protected abstract IListSectionConverter<List<T>, T> getGameSectionConverter();

    /**
     * Games Populator
     */
    protected abstract IDashboardListPopulator<T> getGamePopulator();

    /**
     * Get NativeAds companion items
     *
     * @param mAdapter The Adapter decorated
     * @param position Position to include Ad.
     * @return Adapter with Ad injected.
     */
    protected abstract BaseAdapter getNativeAdapter(BaseAdapter mAdapter, int position);

    /**--------------------------------------------------------
     * Common UI methods
     **--------------------------------------------------------*/

    /**
     * Configure a loading progress
     */
    protected void setLoading(){
        // Turning off the swipe gesture stops a second pull while the spinner shows, and disabling
        // the list blocks item clicks during loading.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(true);
        mListView.setEnabled(false);
    }

    /**
     * End a loading progress
     */
    protected void onLoadingFinished(Context context){

        // Undoes setLoading, so the two calls should be paired around each load.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.setEnabled(true);
    }

    /**--------------------------------------------------------
     * Lifecycle methods
     **--------------------------------------------------------*/

    @Override
    public void onResume() {
        super.onResume();

        // The slideshow starts on resume and stops on pause, so it only runs while the fragment is
        // in the foreground. The populator is fetched again for each call and may be null.
        if (getGamePopulator() != null){
            getGamePopulator().startBannerSlideShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getGamePopulator() != null){
            getGamePopulator().stopBannerSlideShow();
        }
    }
}
