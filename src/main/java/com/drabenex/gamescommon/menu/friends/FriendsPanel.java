/*
 * Fills a list with two sections, followed users and search results. While its background request
 * runs, each section shows a header plus a loading row, then user rows. Attaching to a window
 * registers the panel with the data manager and loads the followed users, a data-change notice
 * reloads them, and detaching unregisters and clears the options manager. A generation counter
 * shared by search and clear lets late search results drop out once a newer search or a clear has
 * happened. Tapping a row toggles its options.
 */
package com.drabenex.gamescommon.menu.friends;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemLoading;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemUser;
import com.drabenex.gamescommon.menu.friends.view.FriendsPanelOptionsView;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel listing the followed users, with a search over all users. Tapping a user slides in its
 * options, whose clicks go to the OnFriendsPanelOptionClick listener. Must be built with a
 * FragmentActivity as its context.
 */
@EViewGroup(resName = "friends_panel_layout")
public class FriendsPanel extends LinearLayout implements FriendsPanelDataManager.IFriendsPanelDataListener {

    /**
     * Bound after inflation by matching the field names to view ids.
     */
    @ViewById
    protected LinearLayout searchPanel;
    @ViewById
    protected EditText searchField;
    @ViewById
    protected ImageButton searchButton;
    @ViewById
    protected ImageButton clearFilterButton;
    @ViewById
    protected ListView friendsList;

    @Bean
    protected FriendsPanelDataManager mFriendsPanelDataManager;
    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    protected FriendsPanelOptionsManager mFriendsPanelOptionsManager;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * Created in onFinishInflate; every list update goes through it.
     */
    protected FriendsPanelListAdapter mAdapter;
    protected OnFriendsPanelOptionClick mListener;
    /**
     * Bumped by each search and each clear, and a search result applies only if it still matches.
     * For example, a search for "ann" gets 1 and a later search for "bob" gets 2, so an answer for
     * "ann" that arrives last is ignored.
     */
    private int mSearchGeneration;

    public FriendsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Runs once the views are bound.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guarded so a second call neither replaces the adapter nor runs without a bound list.
        if (mAdapter == null && friendsList != null) {
            mAdapter = new FriendsPanelListAdapter(getContext());
            friendsList.setAdapter(mAdapter);
            friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter item at the tapped position, together with the row view
                    // whose options toggle.
                    onItemSelected((FriendsPanelItem) mAdapter.getItem(position), view);
                }
            });
        }
    }

    public void setOnFriendsPanelOptionClick(OnFriendsPanelOptionClick listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before loadFriends, so a change reported during the load still brings a
        // reload.
        mFriendsPanelDataManager.setListener(this);
        loadFriends();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered first, so later changes post no reload for a detached panel.
        mFriendsPanelDataManager.setListener(null);
        // Drops what the options manager holds from onItemSelected.
        mFriendsPanelOptionsManager.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFriendsPanelDataChanged() {
        // Posted to the view's queue so loadFriends and the adapter run on the UI thread, whatever
        // thread reports the change.
        post(new Runnable() {
            @Override
            public void run() {
                loadFriends();
            }
        });
    }

    protected void onItemSelected(FriendsPanelItem item, View view) {
        // Rows that aren't FriendsPanelOptionsView ignore taps.
        if (view instanceof FriendsPanelOptionsView) {
            FriendsPanelOptionsView optionsView = (FriendsPanelOptionsView) view;
            if (optionsView.areOptionsVisible()) {
                optionsView.hideOptions();
            } else {
                // The row is registered with the options manager before its options open;
                // mListener is null if none was set.
                mFriendsPanelOptionsManager.registerItem(item, view);
                optionsView.showOptions(mListener);
            }
        }
    }

    @Click
    protected void searchButtonClicked() {
        final String criteria = searchField.getText().toString().trim();
        // An empty or all-space search acts as a clear.
        if (TextUtils.isEmpty(criteria)) {
            clearFilterButtonClicked();
            return;
        }
        // This search's generation, compared when its answer arrives.
        final int generation = ++mSearchGeneration;
        // A null list shows the header and loading row at once.
        mAdapter.setSectionItems(FriendsPanelSection.SEARCH_FRIENDS, sectionOf(FriendsPanelSection.SEARCH_FRIENDS, null));
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, List<UserDTO>>() {
            @Override
            public List<UserDTO> doInBackground() throws Exception {
                return mFriendsPanelDataManager.searchUsers(criteria);
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, List<UserDTO> users) {
                super.onPostExecute(currentHost, users);
                // A newer search or a clear has happened, so the stale result is dropped.
                if (generation != mSearchGeneration) {
                    return;
                }
                mAdapter.setSectionItems(FriendsPanelSection.SEARCH_FRIENDS, sectionOf(FriendsPanelSection.SEARCH_FRIENDS, users));
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                // Base handling runs even for a stale search; only the section change is skipped.
                super.onException(currentHost, exception);
                if (generation != mSearchGeneration) {
                    return;
                }
                // On failure the search section disappears rather than keeping its loading row.
                mAdapter.removeSection(FriendsPanelSection.SEARCH_FRIENDS);
            }
        }.execute((FragmentActivity) getContext());
    }

    @Click
    protected void clearFilterButtonClicked() {
        searchField.setText("");
        // Bumped so a search still running can't bring its results back.
        mSearchGeneration++;
        mAdapter.removeSection(FriendsPanelSection.SEARCH_FRIENDS);
    }

    protected void loadFriends() {
        // Shows the loading state first; an empty result later removes the header too.
        mAdapter.setSectionItems(FriendsPanelSection.FRIENDS, sectionOf(FriendsPanelSection.FRIENDS, null));
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, List<UserDTO>>() {
            @Override
            public List<UserDTO> doInBackground() throws Exception {
                return mFriendsPanelDataManager.getFriends();
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, List<UserDTO> users) {
                // No generation check here: every load that finishes replaces the FRIENDS section.
                super.onPostExecute(currentHost, users);
                mAdapter.setSectionItems(FriendsPanelSection.FRIENDS, sectionOf(FriendsPanelSection.FRIENDS, users));
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                super.onException(currentHost, exception);
                // A failed load removes the section, loading row included.
                mAdapter.removeSection(FriendsPanelSection.FRIENDS);
            }
        }.execute((FragmentActivity) getContext());
    }

    /**
     * A header and one row per user; a header and a loading row while users is null; nothing for
     * an empty list.
     */
    private List<FriendsPanelItem> sectionOf(FriendsPanelSection section, List<UserDTO> users) {
        // For example, three users give four items, a header then three rows, while null gives
        // two.
        List<FriendsPanelItem> items = new ArrayList<FriendsPanelItem>();
        if (users == null) {
            items.add(new FriendsPanelItemSection(section));
            items.add(new FriendsPanelItemLoading(section));
        } else if (!users.isEmpty()) {
            items.add(new FriendsPanelItemSection(section));
            for (UserDTO user : users) {
                items.add(new FriendsPanelItemUser(section, user));
            }
        }
        return items;
    }

    /**
     * Passed to the options view when a row's options open; each method receives that row's user.
     */
    public interface OnFriendsPanelOptionClick {
        void onPanelOptionProfileClick(UserDTO user);

        void onPanelOptionDeleteClick(UserDTO user);

        void onPanelOptionChatClick(UserDTO user);

        void onPanelOptionPlayClick(UserDTO user);
    }
}
