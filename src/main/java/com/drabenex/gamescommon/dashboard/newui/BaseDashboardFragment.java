/*
 * Base for the dashboard screen: it inflates a layout, wires a RecyclerView with a linear layout
 * and a DashboardListAdapter, and hooks pull-to-refresh to the abstract refresh(). Subclasses turn
 * an IDashboardDTO into rows in getDashboardItems. populateDashboard replaces the adapter contents
 * with those rows. setLoading and onLoadingFinished toggle the spinner and input around a load.
 * The view fields are assigned only in initViews, so the helpers that use them need onCreateView
 * to have run first.
 */
package com.drabenex.gamescommon.dashboard.newui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.impl.IDashboardDTO;
import com.drabenex.gamescommon.dashboard.impl.converter.GameSectionConverter;
import com.drabenex.gamescommon.dashboard.impl.converter.IGameSectionConvertable;
import com.drabenex.gamescommon.dashboard.impl.populator.IGamePopulable;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.adapter.IListSectionConverter;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseDashboardFragment<CallBacks, T extends IGameSectionConvertable & IGamePopulable> extends NavigationFragment<CallBacks> {

    protected RecyclerView mRecyclerView;
    protected GameSectionConverter<T> mGameSectionConverter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected DashboardListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment_newui, container, false);

        initViews(view);

        return view;
    }

    /**
     * Subclasses that override this must keep the super call, because it assigns the recycler
     * view, the swipe layout and the adapter used by the other methods.
     */
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.dashboard_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        configureSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DashboardListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void configureSwipeRefreshLayout(SwipeRefreshLayout swipe) {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPull();
            }
        });
    }

    private void onPull() {
        refresh();
    }

    /**
     * Created lazily on the first call and then reused from the field.
     */
    protected IListSectionConverter<List<T>, T> getGameSectionConverter() {
        if(mGameSectionConverter == null) {
            mGameSectionConverter = new GameSectionConverter<T>();
        }
        return mGameSectionConverter;
    }

    /**
     * Swaps in a whole new item list; the adapter rebuilds its type lookup and redraws everything.
     */
    protected void populateDashboard(IDashboardDTO<T> dashboard) {
        this.mAdapter.setItems(getDashboardItems(dashboard));
    }

    /**
     * Disabling the swipe layout keeps a second pull from starting a refresh while the spinner is
     * already showing. onLoadingFinished reverses all three steps.
     */
    protected void setLoading() {
        this.mSwipeRefreshLayout.setEnabled(false);
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.mRecyclerView.setEnabled(false);
    }

    protected void onLoadingFinished() {
        this.mSwipeRefreshLayout.setEnabled(true);
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mRecyclerView.setEnabled(true);
    }

    protected abstract void refresh();

    protected abstract List<DashboardItem<?>> getDashboardItems(IDashboardDTO<T> dashboard);

}
