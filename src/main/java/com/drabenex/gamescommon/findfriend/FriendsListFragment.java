/*
 * Shows the player's friends as a sectioned list with a search mode, plus Facebook login and
 * invite buttons; tapping a row reports the friend to the host's Callbacks, and a long-press menu
 * adds or removes a favorite. Friend, recent and search data are wrapped into UserSection lists by
 * the three section converters. FriendListPopulator renders those sections through the
 * UserSectionAdapter built in getAdapter. Favorite, unfavorite, block, unblock and invite requests
 * each run in an AuthDialogErrorManagedAsyncTask that updates the UserDTO either before the
 * request or after it succeeds, then refreshes the adapter. Unfriend requests go through a
 * confirmation dialog whose Bundle returns to onAccept.
 */
package com.drabenex.gamescommon.findfriend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analytics.attribute.SocialFollowPlayerAttributes;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.datasource.ChatDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.profile.friends.FriendsListItem;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.useranalytics.UserInfoAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "friend_list_fragment")
@SuppressLint("InflateParams")
public class FriendsListFragment extends BaseFriendsFragment<FriendsListFragment.Callbacks> implements
        AdapterView.OnItemClickListener, FriendsListItem.Callback, OnTabChangedListener,
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, MenuItem.OnMenuItemClickListener {

    /**
     * The Bundle keys and action codes below are written by onUnfriend and onBlockFriend and read
     * back by onAccept, so each pair must stay in step.
     */
    private static final String DIALOG_ACTION = "action";
    private static final String USER_OBJECT = "userObject";
    private static final int ACTION_UNFRIEND = 1;
    private static final int ACTION_BLOCK = 2;

    @ViewById(resName = "fb_invite_button")
    protected View facebookInvite;

    @ViewById(resName = "emptyFacebook")
    protected View emptyFacebookView;

    @ViewById(resName = "emptyGuest")
    protected View emptyGuestView;

    @ViewById(resName = "fb_login_button")
    protected View facebookLogin;

    /**
     * This flag is read only once, when getAdapter first creates the FriendListPopulator.
     */
    @FragmentArg
    protected boolean showActions = true;

    @FragmentArg
    protected boolean showInvite = true;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected ChatDataSource mCommonChatDataSource;

    /**
     * Set by onSelected and onDeselected and reported to the base class through isSelected().
     */
    private boolean isSelected;
    /**
     * The three converters below are created lazily by their getters and then reused.
     */
    private INewGameUserSectionConverter<UserListDTO> mRecentFriendsSectionConverter;
    private INewGameUserSectionConverter<UserListDTO> mFriendSectionConverter;
    private INewGameUserSectionConverter<SuggestedOpponentDTO> mSearchResultConverter;
    /**
     * Created on the first getAdapter call and kept afterwards, so header state set through
     * showHeaders survives when the adapter is rebuilt. onResume, addRecently and cancelSearch use
     * it without a null check, so they rely on getAdapter having run first.
     */
    private FriendListPopulator friendListPopulator;

    /**
     * Sets showActions to true and leaves showInvite at its default of true.
     */
    public static Fragment getNewFragment() {
        return FriendsListFragment_.builder().showActions(true).build();
    }

    /**
     * showInvite keeps its default of true.
     */
    public static Fragment getNewFragment(boolean showAction) {
        return FriendsListFragment_.builder().showActions(showAction).build();
    }

    public static Fragment getNewFragment(boolean showAction, boolean showInvite) {
        return FriendsListFragment_.builder().showActions(showAction).showInvite(showInvite)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent is why the class suppresses the InflateParams lint check.
        // Because there is no parent, the layout root's own layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.friend_list_fragment, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the headers back in step with the adapter's search state after the fragment
        // returns, then invalidates the list so every row is rebuilt.
        friendListPopulator.showHeaders(mAdapter.isSearching());
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Runs once the injected views exist. It wires both buttons, row clicks and the long-press
     * menu, and picks the empty view.
     */
    @AfterViews
    public void afterViews() {
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });
        facebookInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteFriendsDialog();
            }
        });
        mListView.setOnItemClickListener(this);
        updateEmptyViews();

        // registerForContextMenu makes the list long-clickable. The listener set next replaces the
        // fragment as the menu builder, so the fragment's own onCreateContextMenu is not used for
        // this list.
        registerForContextMenu(mListView);
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter index is the list position minus FRIENDS_HEADER_COUNT. onItemClick and onMenuItemClick
                // use the same offset, so all three must change together. For example, position 5
                // maps to adapter item 3.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // The cast requires the item at that position to be a FriendsListItem; any other
                // item type throws ClassCastException.
                FriendsListItem friendListItem = (FriendsListItem) mAdapter.getItem(info.position - FRIENDS_HEADER_COUNT);
                UserDTO friend = friendListItem.getFriend();

                // A friend without an id gets no menu items.
                if (friend.getId() != null) {
                    MenuInflater inflater = getActivity().getMenuInflater();
                    inflater.inflate(R.menu.friends_list_options_menu, menu);

                    // Exactly one of the two entries survives: favorites keep remove_friend and
                    // everyone else keeps add_friend.
                    if (friend.isFavorite()) {
                        menu.removeItem(R.id.add_friend);

                    } else {
                        menu.removeItem(R.id.remove_friend);
                    }

                    // Each inflated item is pointed at this fragment so that onMenuItemClick
                    // handles the selection.
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        item.setOnMenuItemClickListener(FriendsListFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the quickReturnListener that onSelected attached, so it is not called after the
        // view is destroyed.
        mListView.setOnScrollListener(null);
    }

    /**
     * Optimistic update: onPreExecute marks the friend as a favorite and redraws at once, and
     * onException sets the flag back to false. Only on success is the friend added to recent
     * searches and a follow event tracked with the source "third_profile".
     */
    private void addFavorite(final UserDTO friend) {
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {

            @Override
            public Void doInBackground() throws Exception {
                mCommonDataSource.addFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                super.onException(currentHost, exception);
                friend.setIsFavorite(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                friend.setIsFavorite(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(final FragmentActivity currentHost, Void result) {
                mRecentlyManager.addNewSearch(friend);
                SocialFollowPlayerAttributes socialFollowPlayerAttributes = new SocialFollowPlayerAttributes("third_profile");
                UserInfoAnalytics.trackCustomEvent(currentHost, CommonUserInfoKeys.SOCIAL_FOLLOW_PLAYER,
                        socialFollowPlayerAttributes.getAttributes());
            }
        }.execute(getActivity());
    }

    /**
     * The reverse of addFavorite: the flag is cleared before the request and set back to true on
     * failure. It is only called from onAccept, after the user confirms the unfriend dialog.
     */
    private void removeFavorite(final UserDTO friend) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() {
                mCommonDataSource.removeFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(Activity currentHost, Exception exception) {
                super.onException(currentHost, exception);
                friend.setIsFavorite(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(Activity currentHost, Void result) {
                super.onPostExecute(currentHost, result);
            }

            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                super.onPreExecute(hostActivity);
                friend.setIsFavorite(false);
                mAdapter.notifyDataSetChanged();
            };

        }.execute(getActivity());
    }

    /**
     * Not optimistic: the user is marked as blocked in the chat history and the list is redrawn
     * only after the server call succeeds.
     */
    private void blockFriendTask(final UserDTO friend) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() {
                mCommonDataSource.addBlock(friend.getId());
                return null;
            }

            @Override
            protected void onException(Activity currentHost, Exception exception) {
                super.onException(currentHost, exception);
            }

            @Override
            protected void showErrorMessage(Exception exception, String message) {
                // Replaces the error text supplied by the task with a fixed chat error toast; both
                // the exception and the message are ignored.
                Toast.makeText(getActivity(), FriendsListFragment.this.getString(R.string.error_chat_message),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onPostExecute(Activity currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                mCommonChatDataSource.updateUserBlockedInHistory(true, friend.getId());
                mAdapter.notifyDataSetChanged();
            }
        }.execute(getActivity());
    }

    /**
     * Takes a raw user id rather than a UserDTO and mirrors blockFriendTask, writing false into
     * the chat history on success.
     */
    private void unblockFriendTask(final long userId) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() {
                mCommonDataSource.removeBlock(userId);
                return null;
            }

            @Override
            protected void onException(Activity currentHost, Exception exception) {
                super.onException(currentHost, exception);
            }

            @Override
            protected void showErrorMessage(Exception exception, String message) {
                Toast.makeText(getActivity(), FriendsListFragment.this.getString(R.string.error_chat_message),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onPostExecute(Activity currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                mCommonChatDataSource.updateUserBlockedInHistory(false, userId);
                mAdapter.notifyDataSetChanged();
            }
        }.execute(getActivity());
    }

    /**
     * Uses the same FRIENDS_HEADER_COUNT position offset as the context menu. The chosen friend is reported to
     * the callbacks and also stored as a recent search.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendsPanelItem item = (FriendsPanelItem) mAdapter.getItem(position - FRIENDS_HEADER_COUNT);
        mCallbacks.onFriendSelected(((FriendsListItem) item).getFriend());
        mRecentlyManager.addNewSearch((((FriendsListItem) item).getFriend()));
    }

    /**
     * After the base class adds recent searches, the headers are shown and both placeholders are
     * removed, so an empty result shows neither the guest view nor the Facebook view.
     */
    @Override
    protected void addRecently() {
        super.addRecently();
        friendListPopulator.showHeaders(true);
        clearEmptyViews();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes addRecently: hides the headers, redraws, and then puts the guest or Facebook empty
     * view back in place.
     */
    @Override
    protected void cancelSearch(View v) {
        super.cancelSearch(v);
        friendListPopulator.showHeaders(false);
        mAdapter.notifyDataSetChanged();
        updateEmptyViews();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Every method is a no-op, so calls made through this object have no effect.
        return new Callbacks() {

            @Override
            public void onPlay(UserDTO friend) {
            }

            @Override
            public void onFriendSelected(UserDTO friend) {
            }

            @Override
            public void onChat(UserDTO friend) {

            }
        };
    }

    @Override
    public void onAddNewFriend(UserDTO friend) {
        // Adds the favorite directly, with no confirmation step, unlike removal.
        addFavorite(friend);
    }

    @Override
    public void onInvite(UserDTO friend) {
        fireInviteTask(friend);
    }

    /**
     * The status is set to INVITED before the request so the row changes at once. Success keeps
     * INVITED, and failure resets it to NOT_INVITED and redraws.
     */
    private void fireInviteTask(final UserDTO userDTO) {
        userDTO.setInvitationStatus(UserDTO.InvitationStatus.INVITED);
        mAdapter.notifyDataSetChanged();
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonDataSource.inviteFriend(userDTO.getId());
                return null;
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                userDTO.setInvitationStatus(UserDTO.InvitationStatus.INVITED);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onException(FragmentActivity currentHost, Exception exception) {
                super.onException(currentHost, exception);
                userDTO.setInvitationStatus(UserDTO.InvitationStatus.NOT_INVITED);
                mAdapter.notifyDataSetChanged();
            }
        }.execute(getActivity());
    }

    @Override
    protected boolean isSelected() {
        return isSelected;
    }

    /**
     * Attaches the quick-return scroll listener and refreshes the list. If the adapter was showing
     * recent searches, it also hides the cancel button, clears the search and hides the headers.
     * After that it picks the empty view and may show the first-time popup.
     */
    @Override
    public void onSelected() {
        isSelected = true;
        refreshListFriend();
        clearFocusSearchView();
        if (mListView != null) {
            mListView.setOnScrollListener(quickReturnListener);
        }
        if (mAdapter != null && mAdapter.isShowRecent()) {
            cancelSearchView.setVisibility(View.GONE);
            mAdapter.clearSearch();
            if (friendListPopulator != null) {
                friendListPopulator.showHeaders(false);
            }
        }

        updateEmptyViews();
        showFirstTimePopup();
    }

    /**
     * Detaches the scroll listener and applies the same reset of the recent-search view as
     * onSelected, then clears search focus.
     */
    @Override
    public void onDeselected() {
        isSelected = false;
        if (mListView !=null) {
            mListView.setOnScrollListener(null);
        }
        if (mAdapter != null && mAdapter.isShowRecent()) {
            mAdapter.clearSearch();
            cancelSearchView.setVisibility(View.GONE);
            if (friendListPopulator != null) {
                friendListPopulator.showHeaders(false);
            }
        }

        clearFocusSearchView();
    }

    /**
     * A null or empty Facebook id means a guest account. For example, with no id stored, the guest
     * view becomes the list's empty view and the Facebook view is hidden. The list only toggles
     * the view registered with setEmptyView, so the other view has to be hidden explicitly.
     */
    private void updateEmptyViews() {
        if (TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            emptyFacebookView.setVisibility(View.GONE);
            mListView.setEmptyView(emptyGuestView);
        } else {
            emptyGuestView.setVisibility(View.GONE);
            mListView.setEmptyView(emptyFacebookView);
        }
    }

    /**
     * Hides both placeholders and unregisters the empty view, so an empty adapter shows nothing.
     */
    private void clearEmptyViews() {
        emptyFacebookView.setVisibility(View.GONE);
        emptyGuestView.setVisibility(View.GONE);
        mListView.setEmptyView(null);
    }

    /**
     * Links a Facebook account and reads the "FROM" value from the fragment arguments. On success
     * the empty view switches to the Facebook variant, because an id is now stored, and the friend
     * list reloads.
     */
    private void loginWithFacebook() {
        new LinkFacebookAsyncTask<FragmentActivity, FacebookActionsDialog>(getString(R.string.loading),
                mFacebookManager, mLoginDataSource, mCredentialsManager, mAnalyticsLogger,
                getArguments().getString("FROM")) {
            @Override
            protected void onLinkSuccess(FragmentActivity activity) {
                super.onLinkSuccess(activity);
                updateEmptyViews();
                refreshListFriend();
            }

        }.execute(getActivity());
    }

    private void showInviteFriendsDialog() {
        // The invite dialog opens only after the link check succeeds. A link failure shows a
        // toast, and a cancelled link does nothing.
        mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
            @Override
            public void onLinkSuccess() {
                inviteFacebookFriends();
                refreshListFriend();
            }

            @Override
            public void onLinkError() {
                Toast.makeText(getApplicationContext(), getString(R.string.facebook_link_failed),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLinkCancelled() {
            }
        });
    }

    private void inviteFacebookFriends() {

        // The invite text is the try_out string with the app name filled in.
        String inviteMessage = getString(R.string.try_out, getString(R.string.app_name));

        mFacebookManager.invite(getActivity(), inviteMessage,
                new FacebookManager.FacebookDialogRequestCallback<List<String>>() {
                    @Override
                    public void onError(String errorMessage) {
                        // The fragment may already be detached when the dialog returns, so a toast
                        // is shown only while an activity exists. Debug builds also show the raw
                        // error text.
                        if(getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.facebook_invite_failure, Toast.LENGTH_SHORT).show();
                            if (StaticConfiguration.isDebug()) {
                                Toast.makeText(getActivity(), "Facebook Error: " + errorMessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCompleted(List<String> facebookIds) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.facebook_invite_success,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onAccept(Bundle data) {
        // Bundles without an action key are ignored. For example, action 1 with a user object
        // calls removeFavorite for that user, action 2 calls blockFriendTask, and any other code
        // does nothing.
        if (data.containsKey(DIALOG_ACTION)) {
            switch (data.getInt(DIALOG_ACTION)) {
                case ACTION_UNFRIEND:
                    removeFavorite((UserDTO) data.getSerializable(USER_OBJECT));
                    break;
                case ACTION_BLOCK:
                    blockFriendTask((UserDTO) data.getSerializable(USER_OBJECT));
                default:
                    break;
            }

        }

    }

    @Override
    public void onCancel(Bundle data) {

    }

    @Override
    protected INewGameUserSectionConverter<UserListDTO> getFriendsConverter() {
        // Built on first use and cached in the field.
        if (mFriendSectionConverter == null) {
            mFriendSectionConverter = new FriendsSectionConverter();
        }
        return mFriendSectionConverter;
    }

    /**
     * Turns a non-empty user list into one FRIENDS section with invite-all turned off. For
     * example, three users give one section holding all three, while a null or empty list gives an
     * empty result. The UserListDTO itself must not be null.
     */
    private class FriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO> {

        public FriendsSectionConverter() {
        }

        @Override
        public List<UserSection> convertSections(UserListDTO opponents) {
            List<UserSection> result = new ArrayList<UserSection>();
            if (opponents.getList() != null) {
                List<UserDTO> recentOpponents = opponents.getList();
                if (recentOpponents != null && recentOpponents.size() > 0) {
                    UserSection recentSection = new UserSection();
                    recentSection.setSection(FriendsPanelSection.FRIENDS);
                    recentSection.setShowInviteAll(false);
                    recentSection.setUsers((recentOpponents));
                    result.add(recentSection);
                }
            }
            return result;
        }
    }

    @Override
    protected INewGameUserSectionConverter<UserListDTO> getRecentFriendsConverter() {
        if (mRecentFriendsSectionConverter == null) {
            mRecentFriendsSectionConverter = new RecentFriendsSectionConverter();
        }
        return mRecentFriendsSectionConverter;
    }

    /**
     * Same rule as FriendsSectionConverter, but the section is tagged RECENT_FRIENDS.
     */
    private class RecentFriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO> {

        public RecentFriendsSectionConverter() {
        }

        @Override
        public List<UserSection> convertSections(UserListDTO suggestedOpponents) {
            List<UserSection> result = new ArrayList<UserSection>();
            if (suggestedOpponents.getList() != null) {
                List<UserDTO> recentOpponents = suggestedOpponents.getList();
                if (recentOpponents != null && recentOpponents.size() > 0) {
                    UserSection recentSection = new UserSection();
                    recentSection.setSection(FriendsPanelSection.RECENT_FRIENDS);
                    recentSection.setShowInviteAll(false);
                    recentSection.setUsers((recentOpponents));
                    result.add(recentSection);
                }
            }
            return result;
        }
    }

    @Override
    protected INewGameUserSectionConverter<SuggestedOpponentDTO> getSearchResultConverter() {
        if (mSearchResultConverter == null) {
            mSearchResultConverter = new SearchResultSectionConverter();
        }
        return mSearchResultConverter;
    }

    /**
     * Wraps a non-empty search result into a single SEARCH_FRIENDS section with invite-all turned
     * off; no results give an empty list.
     */
    private class SearchResultSectionConverter implements INewGameUserSectionConverter<SuggestedOpponentDTO> {

        public SearchResultSectionConverter() {
        }

        @Override
        public List<UserSection> convertSections(SuggestedOpponentDTO searchOpponent) {
            List<UserSection> result = new ArrayList<UserSection>();
            if (searchOpponent.getList() != null && searchOpponent.getList().size() > 0) {
                UserSection recentSection = new UserSection();
                recentSection.setSection(FriendsPanelSection.SEARCH_FRIENDS);
                recentSection.setShowInviteAll(false);
                recentSection.setUsers(searchOpponent.getList());
                result.add(recentSection);
            }
            return result;
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        // The populator is built once, with the host callbacks, this fragment as the item callback
        // and both argument flags, and starts with its headers hidden.
        if (friendListPopulator == null) {
            friendListPopulator = new FriendListPopulator(mCallbacks, this, showActions, showInvite);
            friendListPopulator.showHeaders(false);
        }
        // A new adapter is built on every call and replaces mAdapter, so any older adapter
        // reference stops receiving the notify calls made in this class.
        mAdapter = new UserSectionAdapter(getApplicationContext(), friendListPopulator);
        return mAdapter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        FriendsListItem friendListItem = (FriendsListItem) mAdapter.getItem(info.position - FRIENDS_HEADER_COUNT);
        UserDTO friend = friendListItem.getFriend();
        if (itemId == R.id.add_friend) {
            addFavorite(friend);
        } else if (itemId == R.id.remove_friend) {
            onUnfriend(friend);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Packs the action code and the user into a Bundle that comes back unchanged to onAccept or
     * onCancel. Making this fragment the dialog's target is what routes those calls here.
     */
    public void onUnfriend(UserDTO friend) {
        Bundle b = new Bundle();
        b.putInt(DIALOG_ACTION, FriendsListFragment.ACTION_UNFRIEND);
        b.putSerializable(USER_OBJECT, friend);
        AcceptCancelDialogFragment areYouSureDialog = AcceptCancelDialogFragment.newFragment(
                getString(R.string.are_you_sure_unfriend, friend.getName()), getString(R.string.yes),
                getString(R.string.no), b);
        areYouSureDialog.setTargetFragment(FriendsListFragment.this, 0);
        areYouSureDialog.show(getFragmentManager(), "unfriend_dialog_tag");
    }

    /**
     * Same flow as onUnfriend, but with ACTION_BLOCK, the block wording and its own dialog tag, so
     * an accepted dialog ends in blockFriendTask.
     */
    public void onBlockFriend(UserDTO friend) {
        Bundle b = new Bundle();
        b.putInt(DIALOG_ACTION, FriendsListFragment.ACTION_BLOCK);
        b.putSerializable(USER_OBJECT, friend);
        AcceptCancelDialogFragment areYouSureDialog = AcceptCancelDialogFragment.newFragment(
                getString(R.string.are_you_sure_block, friend.getName()), getString(R.string.yes),
                getString(R.string.no), b);
        areYouSureDialog.setTargetFragment(FriendsListFragment.this, 0);
        areYouSureDialog.show(getFragmentManager(), "block_dialog_tag");
    }

    /**
     * Implemented by the host. onFriendSelected is called from onItemClick, and the same object is
     * passed to FriendListPopulator in getAdapter.
     */
    public interface Callbacks {
        void onFriendSelected(UserDTO friend);

        void onChat(UserDTO friend);

        void onPlay(UserDTO friend);
    }

}
