/*
 * An abstract friend-list screen with a search box that mixes a local filter with a debounced
 * remote user search. initViews adds two list headers, wires the text, editor-action and focus
 * listeners, takes the subclass adapter and fills it from FriendsManager. Friend changes arrive
 * through CommonDataSource while the fragment is resumed. During a search they only set
 * forceUpdate, and the list is rebuilt on the next resume or text change. Typed text filters the
 * adapter at once and starts a remote search 500 ms after typing stops, and each new request
 * cancels the previous one.
 */
package com.drabenex.gamescommon.findfriend;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.quickreturn.listeners.QuickReturnListViewOnScrollListener;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "friend_list_fragment")
public abstract class BaseFriendsFragment<T> extends NavigationFragment<T>
        implements CommonDataSource.FriendsUpdateListener, FriendsManager.IFriendListListener {

    /**
     * The two headers are the invisible search placeholder and the Facebook sync row, added in
     * that order in initViews. ListView positions therefore run two ahead of adapter positions,
     * and subclasses subtract this value before calling getItem.
     */
    public static final int FRIENDS_HEADER_COUNT = 2;

    /**
     * Set when a friend is added or removed while the adapter is searching. onResume and
     * afterTextChanged read it to rebuild the list later instead of disturbing the visible
     * results.
     */
    private boolean forceUpdate = false;
    /**
     * The same adapter object that getAdapter returns, cast to UserSectionAdapter in initViews. It
     * stays null until then, which is why some methods check it for null.
     */
    protected UserSectionAdapter mAdapter;
    @Bean
    protected FacebookActions mFacebookActions;
    @ViewById(resName = "searchPanel")
    protected View searchView;
    @ViewById(resName = "clearFilterButton")
    protected View cancelSearchView;
    @ViewById(resName = "friend_list")
    protected ListView mListView;
    @ViewById(resName = "searchField")
    protected EditText searchTextBox;
    @ViewById(resName = "emptyFacebook")
    protected View emptyGuestFacebook;
    @ViewById(resName = "emptyGuest")
    protected View emptyGuest;
    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    protected RecentlySearchedManager mRecentlyManager;
    @Bean
    protected FacebookManager mFacebookManager;
    @Bean
    protected DrabenexGamesPreferences mPreferences;
    @Bean
    protected FriendsManager friendsManager;
    @Bean
    protected CredentialsManager mCredentialsManager;

    protected QuickReturnListViewOnScrollListener quickReturnListener;
    private View mFacebookSyncView;
    /**
     * Set just before the field is cleared in code, so the afterTextChanged call that this
     * triggers is skipped once instead of showing recents or starting a search.
     */
    private boolean ignoreAfterTextChanged = false;
    /**
     * The pending debounced search, kept so that the next keystroke or a cancel can remove it from
     * the handler before it runs.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * The remote search currently in flight, if any. It is cancelled before a new one starts or
     * when the search is cleared.
     */
    private AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO> searchRequest;

    public abstract BaseAdapter getAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with removal in onPause and onDestroyView, so friend updates
        // only reach the list while it is on screen.
        mCommonDataSource.addFriendsUpdateListener(this);
        clearFocusSearchView();
        cancelSearchView.setVisibility(View.GONE);
        // Applies a friend change deferred during a search, or a refresh that FriendsManager asks
        // for, and clears the flag so it runs once.
        if (forceUpdate || friendsManager.isNeedRefresh()) {
            forceUpdate = false;
            refreshListFriend();
        }
        // If text is left in the search box, the clear button and focus come back so the user can
        // go on editing the same query.
        if (!TextUtils.isEmpty(searchTextBox.getText().toString())) {
            cancelSearchView.setVisibility(View.VISIBLE);
            searchTextBox.requestFocus();
        } else if (mAdapter.isShowRecent()){
            cancelSearchView.setVisibility(View.VISIBLE);
            mAdapter.clearSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCommonDataSource.removeFriendsUpdateListener(this);
    }

    /**
     * Runs after AndroidAnnotations injects the views. The headers must be added before
     * setAdapter, and the adapter must be set before populateFriends uses it.
     */
    @AfterViews
    protected void initViews() {
        // Invisible header that reserves room for the floating search panel.
        View mPlaceHolderView = getActivity().getLayoutInflater().inflate(R.layout.search_item_list_layout,
                mListView, false);
        mPlaceHolderView.setVisibility(View.INVISIBLE);
        // The placeholder keeps its height while invisible, so the first real row starts below the
        // search panel that floats over the list.
        mListView.addHeaderView(mPlaceHolderView);

        mFacebookSyncView = getActivity().getLayoutInflater().inflate(R.layout.facebook_item_list_layout, mListView, false);
        mFacebookSyncView.findViewById(R.id.facebook_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFacebookActions.LinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {

                    @Override
                    public void onLinkSuccess() {
                        // Linking succeeded, so the Facebook friends are fetched with this
                        // fragment as the listener.
                        friendsManager.fireGetFacebookFriends(getActivity(), BaseFriendsFragment.this, true);
                    }

                    @Override
                    public void onLinkError() {
                    }

                    @Override
                    public void onLinkCancelled() {
                    }
                });
            }
        });
        mListView.addHeaderView(mFacebookSyncView);
        // The sync row stays hidden until showFacebookSyncViewIfNeeded decides from the account
        // and search state.
        hideFacebookSyncView();

        // Created on the thread that runs initViews. The debounced search runnables are posted to
        // it.
        handler = new Handler();

        searchTextBox.addTextChangedListener(textWatcher);
        searchTextBox.setOnEditorActionListener(mSearchListener);
        searchTextBox.setOnFocusChangeListener(focusChangeListener);

        // The scroll listener moves the search panel as the list scrolls.
        quickReturnListener = new QuickReturnListViewOnScrollListener(searchView);
        mListView.setOnScrollListener(quickReturnListener);

        // A kept adapter is reused. Otherwise the subclass adapter must be a UserSectionAdapter,
        // and any other type fails here with a clearer message.
        if (mAdapter == null) {
            BaseAdapter baseAdapter = getAdapter();
            try {
                mAdapter = (UserSectionAdapter) baseAdapter;
            } catch (ClassCastException ex) {
                throw new ClassCastException("BaseAdapter must extends class UserSectionAdapter.");
            }
        }
        mListView.setAdapter(mAdapter);

        // getUserList receives this fragment as its IFriendListListener, and onFriendListReceived
        // feeds any later list through populateFriends again.
        populateFriends(friendsManager.getUserList(this, getActivity()));
    }

    private void hideFacebookSyncView() {
        mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.GONE);
    }

    /**
     * The sync row can only appear in the plain friend list: not searching, not showing recents,
     * and with an empty search box. With a Facebook id it shows only when FacebookActions reports
     * a link error or cancel. Without one it shows in plain mode and the first-time popup is
     * always checked.
     */
    private void showFacebookSyncViewIfNeeded() {
        if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            if (!mAdapter.isSearching() && !mAdapter.isShowRecent() && TextUtils.isEmpty(searchTextBox.getText().toString())) {
                mFacebookActions.executeActionIfLinked(getActivity(), new FacebookActions.FacebookActionCallback() {
                    @Override
                    public void onLinkSuccess() {
                        hideFacebookSyncView();
                    }

                    @Override
                    public void onLinkError() {
                        mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
                        showFirstTimePopup();
                    }

                    @Override
                    public void onLinkCancelled() {
                        mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
                        showFirstTimePopup();
                    }
                });
            } else {
                hideFacebookSyncView();
            }
        } else {
            if (!mAdapter.isSearching() && !mAdapter.isShowRecent() && TextUtils.isEmpty(searchTextBox.getText().toString())) {
                mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
            } else {
                hideFacebookSyncView();
            }
            showFirstTimePopup();
        }

    }

    protected void showFirstTimePopup() {
        boolean popupShown = mPreferences.getBoolean("facebook_popup_shown", false);
        // Shown at most once. The preference flag is written right after the link check starts,
        // whatever its outcome, and the check needs a selected tab and a non-empty adapter.
        if (!popupShown && isSelected() && mAdapter != null && mAdapter.getCount() > 0) {
            mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {

                @Override
                public void onLinkSuccess() {
                    friendsManager.fireGetFacebookFriends(getActivity(), BaseFriendsFragment.this, true);
                }

                @Override
                public void onLinkError() {
                }

                @Override
                public void onLinkCancelled() {
                }
            });

            mPreferences.putBoolean("facebook_popup_shown", true);
        }
    }

    protected void addRecently() {
        // Recent searches go through the subclass converter, and the adapter switches to the
        // recent view. The sync row is hidden because it belongs only to the plain list.
        final List<UserSection> recentFoes = getRecentFriendsConverter().convertSections(mRecentlyManager.getRecentlySearched());
        if (mAdapter != null) {
            mAdapter.showRecentlySearched(recentFoes);
        }

        hideFacebookSyncView();

    }

    /**
     * Bound to the clear button. The order matters: pending work is cancelled first, the next text
     * change is muted, and the field is cleared. Only then are the sync row and the full list
     * restored.
     */
    @Click(resName = "clearFilterButton")
    protected void cancelSearch(View v) {
        Logger.i("BaseFriend", "cancelSearch");
        v.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.clearSearch();
        }
        clearFocusSearchView();

        // The flag is cleared because refreshListFriend below rebuilds the list anyway.
        if (forceUpdate || friendsManager.isNeedRefresh()) {
            forceUpdate = false;
        }
        cancelPendingSearch();
        ignoreAfterTextChanged = true;
        searchTextBox.setText("");

        showFacebookSyncViewIfNeeded();

        refreshListFriend();
    }

    private void cancelPendingSearch() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (searchRequest != null && !searchRequest.isFinished()) {
            searchRequest.cancel();
        }
    }

    protected void clearFocusSearchView() {
        if (searchTextBox != null) {
            searchTextBox.clearFocus();
            Utils.hideKeyboardFromWindow(getActivity(), searchTextBox.getWindowToken());
        }
    }

    protected abstract boolean isSelected();

    /**
     * Does nothing once the fragment view is gone. During a search only the friend part is
     * refreshed, so search results stay. Otherwise the sections are reloaded.
     */
    protected <V> void populateFriends(V result) {
        if (getView() != null) {
            List<UserSection> tabAllSections = getFriendsConverter().convertSections(result);

            if (mAdapter.isSearching()) {
                mAdapter.refreshFriends(tabAllSections);
            } else {
                mAdapter.loadSection(tabAllSections);
            }

            mAdapter.notifyDataSetChanged();

            showFacebookSyncViewIfNeeded();

            updateSearchViewColor();
        }
    }

    protected void refreshListFriend() {
        Logger.i("BaseFriend", "refreshListFriend");
        populateFriends(friendsManager.getUserList(this, getActivity()));

        updateSearchViewColor();
    }

    /**
     * selectFoundUser is not read here. The converted search sections are only appended to the
     * adapter.
     */
    protected <V> void populateFriendsResults(V result, boolean selectFoundUser) {
        List<UserSection> searchSections = getSearchResultConverter().convertSections(result);
        mAdapter.addSearchResult(searchSections);
    }

    @UiThread
    @Override
    public void onFriendAdded(Long friendId) {
        Logger.d("BaseFriendsFragment", "onFriendAdded called");
        if (mAdapter != null && !mAdapter.isSearching()) {
            refreshListFriend();
        } else {
            // While searching, the rebuild is deferred so the visible results are not replaced.
            forceUpdate = true;
        }
    }

    @UiThread
    @Override
    public void onFriendRemoved(Long userId) {
        Logger.d("BaseFriendsFragment", "onFriendRemoved called");
        if (mAdapter != null && !mAdapter.isSearching()) {
            refreshListFriend();
        } else {
            forceUpdate = true;
        }
    }

    protected View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focusing the box outside a search switches the list to recent searches and sets a
            // white panel background, which replaces the empty-list color.
            if (hasFocus && !mAdapter.isSearching()) {
                cancelSearchView.setVisibility(View.VISIBLE);
                addRecently();
                searchView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    };
    protected TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Does a local filter at once and one remote search per pause. For example, typing "ann"
        // quickly removes the runnables for "a" and "an", and only "ann" is searched 500 ms after
        // the last key.
        public void afterTextChanged(final Editable s) {
            Logger.i("BaseFriend", "afterTextChanged");
            // Consumes the mute set by cancelSearch, so the clear that triggered this call changes
            // nothing else.
            if (ignoreAfterTextChanged) {
                ignoreAfterTextChanged = false;
            } else {
                if (forceUpdate || friendsManager.isNeedRefresh()) {
                    forceUpdate = false;
                    refreshListFriend();
                }

                if (mAdapter != null && s != null) {
                    // An empty box while visible drops the filter and any pending search and shows
                    // recents. Any other text goes to the filter-and-search branch.
                    if (((s.toString().equalsIgnoreCase("")) && isVisible())) {
                        cancelPendingSearch();
                        mAdapter.clearFilter();
                        addRecently();
                    } else {
                        hideFacebookSyncView();

                        cancelSearchView.setVisibility(View.VISIBLE);
                        mAdapter.filter(s.toString());

                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }

                        // Delay the remote search until typing pauses.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // s is the live Editable, so the query is whatever the box holds
                                // when the delay ends.
                                fireSearchOpponentsTask(s.toString());
                            }
                        };

                        handler.postDelayed(runnable, 500);
                    }
                }
            }
        }
    };

    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Search, done, go, next and send IME actions, and a key-down of enter, D-pad center
            // or search, all run the query at once without the 500 ms delay.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)))) {
                Utils.hideKeyboard(getActivity());
                final String searchString = v.getText().toString().trim();
                // The text is trimmed first, so an empty or all-space query starts no search but
                // the action still counts as handled.
                if (!TextUtils.isEmpty(searchString)) {
                    mAdapter.filter(searchString);
                    fireSearchOpponentsTask(searchString);
                }
                handled = true;
            }
            return handled;
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonDataSource.removeFriendsUpdateListener(this);
    }

    protected void fireSearchOpponentsTask(final String searchString) {
        // At most one search request is alive, so results from an older query cannot arrive after
        // newer ones.
        if (searchRequest != null && !searchRequest.isFinished()) {
            searchRequest.cancel();
        }
        searchRequest = new AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO>() {

            @Override
            public SuggestedOpponentDTO doInBackground() throws Exception {
                return mCommonDataSource.searchUsers(searchString);
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, SuggestedOpponentDTO object) {
                super.onPostExecute(currentHost, object);
                populateFriendsResults(object, false);
            }
        };

        // The task is built in any case but runs only while an activity is attached and a user is
        // signed in.
        if (getActivity() != null && mCredentialsManager.isUserSignedIn()) {
            searchRequest.execute(getActivity());
        }

    }

    protected abstract <V> INewGameUserSectionConverter<V> getFriendsConverter();

    protected abstract <V> INewGameUserSectionConverter<V> getSearchResultConverter();

    protected abstract <V> INewGameUserSectionConverter<V> getRecentFriendsConverter();

    protected void updateSearchViewColor() {

        // The empty-list color is used only outside a search and when FriendsManager returns an
        // empty, non-null list. Any other state gets white.
        if (isEmptyList()) {
            searchView.setBackgroundColor(getResources().getColor(R.color.background_empty_list));
        } else {
            searchView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private boolean isEmptyList() {
        List<UserDTO> list = friendsManager.getUserList(this, getActivity()).getList();
        return mAdapter != null && !mAdapter.isSearching() && list != null && list.isEmpty();
    }

    @Override
    public void onFriendListReceived(UserListDTO list) {
        populateFriends(list);
    }

}
