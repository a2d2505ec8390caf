/*
 * Shows the user's followed users and server search results in one RecyclerView, and lets the user
 * follow, unfollow, invite, chat, play or open a profile from each row. init loads the followed
 * list. performSearch runs the typed text through mFilter, which rebuilds mFilteredUsers and,
 * after a 500 ms pause, starts a server search that fills mSearchResults with users not already
 * followed. The adapter is given mFinalUsersList, which joins those two lists, so they are
 * refilled in place rather than replaced. Row actions change the UserDTO at once, and a failed
 * server call then sets the change back.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.CompositeList;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.view.EmptyRecyclerView;
import com.drabenex.gamescommon.view.decorator.DividerItemDecoration;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * The layout must hold views with the names friend_list, loading_view_switcher and root; the
 * switcher's child 0 holds the list and child 1 the progress bar, as the index constants below
 * expect.
 */
@EFragment(resName = "user_search_results")
public class BaseUserListFragment extends NavigationFragment<BaseUserListFragment.Callbacks> implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, MenuItem.OnMenuItemClickListener {

    /**
     * Bundle keys and action code carried through the confirmation dialog, so onAccept can tell
     * which action to run and for which user.
     */
    private static final String DIALOG_ACTION = "action";

    private static final int ACTION_UNFRIEND = 1;

    private static final String USER_OBJECT = "userObject";

    /**
     * Child positions inside mLoadingViewSwitcher, used by setLoading.
     */
    private static final int PROGRESSBAR_INDEX = 1;

    private static final int RECYCLERVIEW_INDEX = 0;

    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected FriendsManager mFriendsManager;

    @Bean
    protected RecentlySearchedManager mRecentlySearchedManager;

    @ViewById(resName = "friend_list")
    protected EmptyRecyclerView mRecyclerView;

    @ViewById(resName = "loading_view_switcher")
    protected ViewSwitcher mLoadingViewSwitcher;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected FacebookActions mFacebookActions;

    @ViewById(resName = "root")
    protected ViewGroup mRoot;

    /**
     * Raw followed users, kept so server search results can leave them out.
     */
    protected List<UserDTO> mFollowedUsersDto = new ArrayList<UserDTO>();

    /**
     * Followed users as list items, a FOLLOWED header then one row per user; getUsers replaces
     * this list on each load, and the filter reads whatever it holds at the time.
     */
    protected List<BaseUserListItem> mFollowedUsers = new ArrayList<BaseUserListItem>();

    /**
     * The items the filter kept from mFollowedUsers.
     */
    protected List<BaseUserListItem> mFilteredUsers = new ArrayList<BaseUserListItem>();

    protected List<BaseUserListItem> mSearchResults = new ArrayList<BaseUserListItem>();

    /**
     * mFilteredUsers and mSearchResults are only cleared and refilled, never reassigned, so this
     * list built from them keeps following their current contents; reassigning either field would
     * cut it off from what the adapter shows.
     */
    private List<BaseUserListItem> mFinalUsersList = new CompositeList<BaseUserListItem>(mFilteredUsers, mSearchResults);

    protected UsersListAdapter mAdapter;

    @InstanceState
    protected String mSearch;

    private View mEmptyView;

    /**
     * Handler used to delay server searches; mSearchRunnable is the pending delayed search, kept
     * so a newer keystroke can cancel it.
     */
    private final Handler mSearchHandler = new Handler();

    private Runnable mSearchRunnable;

    /**
     * The server search in flight, cancelled when a newer search starts.
     */
    protected AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO> mSearchRequest;

    /**
     * Holds a value set before the adapter exists; init passes it on.
     */
    private boolean mDisplayRecentSearches = false;

    /**
     * Row actions from the list items. Selecting a friend by name records them in recent searches,
     * while tapping the avatar opens them without recording; adding a friend and inviting are
     * handled in this fragment, and the rest go to the host.
     */
    private UsersListItemView.Callback mFriendsListItemViewCallback = new UsersListItemView.Callback() {

        @Override
        public void onPlay(UserDTO user) {
            mCallbacks.onPlay(user);
        }

        @Override
        public void onFriendSelected(UserDTO user) {
            mRecentlySearchedManager.addNewSearch(user);
            mCallbacks.onFriendSelected(user);
        }

        @Override
        public void onChat(UserDTO user) {
            mCallbacks.onChat(user);
        }

        @Override
        public void onAddNewFriend(UserDTO user) {
            addFavorite(user);

        }

        @Override
        public void onInvite(UserDTO user) {
            fireInviteTask(user);
        }

        @Override
        public void onAvatarClicked(UserDTO user) {
            mCallbacks.onFriendSelected(user);
        }

        @Override
        public void onLongClick(final UserDTO dto, View targetView) {
            // Opens the context menu that init builds for this row.
            mRecyclerView.showContextMenuForChild(targetView);
        }
    };

    /**
     * Callbacks whose methods do nothing.
     */
    @Override
    public BaseUserListFragment.Callbacks getDummyCallbacks() {
        return new BaseUserListFragment.Callbacks() {
            @Override
            public void onPlay(UserDTO user) {
            }

            @Override
            public void onFriendSelected(UserDTO user) {
            }

            @Override
            public void onChat(UserDTO user) {
            }
        };
    }

    public static BaseUserListFragment getNewFragment() {
        return BaseUserListFragment_.builder().build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recent searches are rebuilt on every resume, so ones recorded while the user was
        // elsewhere appear, under a RECENT_SEARCHES header when there are any.
        final List<BaseUserListItem> recentSearches = new ArrayList<BaseUserListItem>();
        List<UserDTO> frList = mRecentlySearchedManager.getRecentlySearched().getList();
        convertUsers(frList, recentSearches, UserListItemSection.Section.RECENT_SEARCHES);
         mAdapter.setRecentSearches(recentSearches);
        // Hands the adapter the joined followed and search list and redraws it.
        setUsers(mFinalUsersList);
    }

    /**
     * Runs once the views are injected: builds the adapter, wires the context menu, places the
     * empty view, then starts loading followed users.
     */
    @AfterViews
    protected void init() {

        mAdapter = new UsersListAdapter(mFriendsListItemViewCallback);
        mAdapter.setDisplayRecentSearches(mDisplayRecentSearches);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null, false, true));
        mRecyclerView.setAdapter(mAdapter);
        registerForContextMenu(mRecyclerView);
        // Only user rows with a non-null id get a menu. The inflated menu holds both add_friend
        // and remove_friend, and the one that doesn't fit the current favorite state is removed,
        // so a followed user sees only remove and anyone else only add.
        mRecyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                EmptyRecyclerView.RecyclerContextMenuInfo info = (EmptyRecyclerView.RecyclerContextMenuInfo) menuInfo;
                BaseUserListItem userListItem = mAdapter.getItem(info.position);
                if (userListItem instanceof UserListItemUser) {
                    com.drabenex.gamescommon.login.datasource.dto.UserDTO user = ((UserListItemUser) userListItem).getUserDto();
                    if (user.getId() != null) {
                        MenuInflater inflater = getActivity().getMenuInflater();
                        inflater.inflate(R.menu.friends_list_options_menu, menu);
                        if (user.isFavorite()) {
                            menu.removeItem(R.id.add_friend);
                        } else {
                            menu.removeItem(R.id.remove_friend);
                        }
                        // Each item is routed to onMenuItemClick on this fragment.
                        for (int i = 0; i < menu.size(); i++) {
                            MenuItem item = menu.getItem(i);
                            item.setOnMenuItemClickListener(BaseUserListFragment.this);
                        }
                    }
                }
            }
        });
        updateEmptyView();
        getUsers();
    }

    /**
     * The menu info carries the adapter position of the long-pressed row; menus are only built for
     * UserListItemUser rows, which the cast relies on. Removing a friend goes through a
     * confirmation dialog, adding does not. Returning false leaves any other item to the default
     * handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        EmptyRecyclerView.RecyclerContextMenuInfo info = (EmptyRecyclerView.RecyclerContextMenuInfo) menuItem.getMenuInfo();
        UserListItemUser userItem = (UserListItemUser) mAdapter.getItem(info.position);
        UserDTO user = userItem.getUserDto();

        if (itemId == R.id.add_friend) {
            addFavorite(user);
        } else if (itemId == R.id.remove_friend) {
            onUnfollow(user);
        } else {
            return false; //we haven't done anything with this menu item
        }
        return true;
    }

    /**
     * Hook for subclasses to supply their own empty view; returning null leaves the list without
     * one.
     */
    protected View getEmptyView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.empty_search_view, viewGroup, false);
    }

    /**
     * Takes out the previous empty view before adding a fresh one from getEmptyView, so calling
     * this again does not leave two empty views in the root.
     */
    public void updateEmptyView() {
        mRoot.removeView(mEmptyView);
        mEmptyView = getEmptyView(getActivity(), mRoot);
        mRecyclerView.setEmptyView(mEmptyView);
        if(mEmptyView != null)
            mRoot.addView(mEmptyView);
    }

    public void setDisplayRecentSearches(boolean display) {
        if (mDisplayRecentSearches != display) {
            mDisplayRecentSearches = display;

            if (mAdapter != null) {
                mAdapter.setDisplayRecentSearches(display);
            }
        }

    }

    /**
     * Switches only when the shown child differs: setLoading(true) while child 0 shows moves to
     * child 1, and a second setLoading(true) does nothing.
     */
    public void setLoading(boolean loading) {
        if (loading && mLoadingViewSwitcher.getDisplayedChild() == RECYCLERVIEW_INDEX) {
            mLoadingViewSwitcher.setDisplayedChild(PROGRESSBAR_INDEX);
        } else if (!loading && mLoadingViewSwitcher.getDisplayedChild() == PROGRESSBAR_INDEX) {
            mLoadingViewSwitcher.setDisplayedChild(RECYCLERVIEW_INDEX);
        }
    }

    private void setUsers(final List<BaseUserListItem> friendsList) {
        mAdapter.setUsers(friendsList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears into, then adds a header of the given section only when there is at least one user,
     * followed by one USER row per DTO; a null or empty input leaves into empty. Example: two
     * users give three items, header first.
     */
    protected void convertUsers(List<UserDTO> userDTOs, List<BaseUserListItem> into, UserListItemSection.Section sectionType) {
        into.clear();
        if (userDTOs != null) {
            if (!userDTOs.isEmpty()) {
                into.add(new UserListItemSection(sectionType));
            }
            for (UserDTO user : userDTOs) {
                into.add(new UserListItemUser(BaseUserListItem.ItemType.USER, user));
            }
        }
    }

    /**
     * Asks for confirmation before unfollowing. The action code and user go in the dialog's
     * bundle, and this fragment, which implements the dialog's listener, is set as its target;
     * onAccept reads them back.
     */
    public void onUnfollow(final UserDTO userDto) {
        Bundle args = new Bundle();
        args.putInt(DIALOG_ACTION, ACTION_UNFRIEND);
        args.putSerializable(USER_OBJECT, userDto);
        final AcceptCancelDialogFragment areYouSureDialog = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_unfriend, userDto.getName()), getString(R.string.yes), getString(R.string.no), args);
        areYouSureDialog.setTargetFragment(this, 0);
        areYouSureDialog.show(getFragmentManager(), "unfriend_dialog_tag");
    }

    /**
     * Stores the text and hands it to mFilter, which works asynchronously.
     */
    public void performSearch(String constraint) {
        if (mSearch != constraint) {
            mSearch = constraint;
            mFilter.filter(constraint);
        }
    }

    /**
     * Per android.widget.Filter, performFiltering runs on a background thread and publishResults
     * on the UI thread.
     */
    protected final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            List<BaseUserListItem> filteredUsers = new ArrayList<BaseUserListItem>();

            // Empty text keeps every followed user along with the header.
            if (constraint == null || constraint.length() == 0) {
                if (mFollowedUsers != null) {
                    filteredUsers.addAll(mFollowedUsers);
                }
            } else {
                // The text is used as a case-insensitive regular expression found anywhere in the
                // username, with the Facebook name appended when the user shows it; for example
                // "ann" matches the username "Joanna". Headers always pass, and only users still
                // marked favorite are kept, so someone just unfollowed drops out.
                Pattern searchRegex = Pattern.compile(constraint.toString(), Pattern.CASE_INSENSITIVE);
                if (mFollowedUsers != null) {
                    for (BaseUserListItem userItem : mFollowedUsers) {
                        switch (userItem.getItemType()) {
                            case SECTION:
                                filteredUsers.add(userItem);
                                break;
                            case USER:
                                UserDTO user = ((UserListItemUser) userItem).getUserDto();
                                String fullName = user.getUsername() + (user.getFb_show_name() ? user.getFacebook_name() : "");
                                if ((searchRegex.matcher(fullName).find() || constraint.length() == 0) && (user.isFavorite() || constraint.length() == 0)) {
                                    filteredUsers.add(userItem);
                                }
                                break;
                        }
                    }
                }
            }
            // A single item left here can only be the header with no users under it, so it is
            // dropped rather than shown alone.
            if (filteredUsers.size() == 1) {
                filteredUsers.clear();
            }
            filterResults.values = filteredUsers;
            filterResults.count = filteredUsers.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copies the kept items into mFilteredUsers in place; recent searches show only while
            // the text is empty.
            if (results != null && results.values != null) {
                //noinspection unchecked
                mFilteredUsers.clear();
                mFilteredUsers.addAll((List<? extends BaseUserListItem>) results.values);
            }
            setDisplayRecentSearches(constraint == null || constraint.length() == 0);
            // Cancels any search still waiting, so typing "a", "an", "ann" within 500 ms sends
            // only "ann" to the server.
            if (mSearchRunnable != null) {
                mSearchHandler.removeCallbacks(mSearchRunnable);
            }
            if (!TextUtils.isEmpty(constraint)) {
                mSearchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fireSearchUsersTask(constraint.toString());
                    }
                };
                mSearchHandler.postDelayed(mSearchRunnable, 500);
            } else {
                // Empty text clears server results instead of searching.
                mSearchResults.clear();
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCancel(Bundle dialogData) {
    }

    /**
     * Only the unfriend action is handled; other codes, or a bundle without one, do nothing.
     */
    @Override
    public void onAccept(Bundle dialogData) {
        if (dialogData != null && dialogData.containsKey(DIALOG_ACTION)) {
            switch (dialogData.getInt(DIALOG_ACTION)) {
                case ACTION_UNFRIEND:
                    removeFavorite((UserDTO) dialogData.getSerializable(USER_OBJECT));
                    break;
            }
        }
    }

    /**
     * Shows the spinner only when nothing is listed yet. A stored "friend_list" DTO is preferred,
     * with the server's favorites as fallback; every returned user is marked favorite because this
     * list is the followed users.
     */
    protected void getUsers() {
        setLoading(mAdapter.getItemCount() == 0);
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, UserListDTO>() {
            @Override
            public UserListDTO doInBackground() {
                UserListDTO friendList = mDtoPersistanceManager.getDto("friend_list", UserListDTO.class);
                if (friendList == null) {
                    friendList = mCommonDataSource.getFavorites();
                }
                if (friendList != null && friendList.getList() != null) {
                    for (UserDTO dto : friendList.getList()) {
                        dto.setIsFavorite(true);
                    }
                }
                return friendList;
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, UserListDTO userListDTO) {
                super.onPostExecute(currentHost, userListDTO);
                // A null result changes nothing.
                if (userListDTO != null) {
                    List<BaseUserListItem> followedUsers = new ArrayList<BaseUserListItem>();
                    convertUsers(userListDTO.getList(), followedUsers, UserListItemSection.Section.FOLLOWED);
                    // The lists are replaced, then the saved search text is run again so the
                    // filter and the server search match what the user typed before the load
                    // finished.
                    mFollowedUsers = followedUsers;
                    mFollowedUsersDto = userListDTO.getList() != null ? userListDTO.getList() : new ArrayList<UserDTO>();
                    mFilteredUsers.clear();
                    mFilteredUsers.addAll(mFollowedUsers);
                    mAdapter.notifyDataSetChanged();
                    mFilter.filter(mSearch);
                    setLoading(false);
                }
            }
        }.execute(getActivity());
    }

    protected void fireSearchUsersTask(final String searchString) {
        // Only one search request runs at a time: an unfinished earlier one is cancelled first.
        if (mSearchRequest != null && !mSearchRequest.isFinished()) {
            mSearchRequest.cancel();
        }

        setLoading(mAdapter.getItemCount() == 0);

        mSearchRequest = new AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO>() {
            @Override
            public SuggestedOpponentDTO doInBackground() throws Exception {
                return mCommonDataSource.searchUsers(searchString);
            }

            @Override
            protected void onPostExecute(FragmentActivity currentHost, SuggestedOpponentDTO suggestedOpponentDTO) {
                super.onPostExecute(currentHost, suggestedOpponentDTO);
                if (suggestedOpponentDTO != null && suggestedOpponentDTO.getList() != null) {
                    List<UserDTO> userDTOs = suggestedOpponentDTO.getList();
                    // Leaves out users already followed, using List.contains and thus
                    // UserDTO.equals, so each appears only once, in the followed part.
                    List<UserDTO> nonFollowedUsers = new ArrayList<UserDTO>(userDTOs.size());
                    for (int i = 0, size = userDTOs.size(); i < size; i++) {
                        UserDTO user = userDTOs.get(i);
                        if (!mFollowedUsersDto.contains(user)) {
                            nonFollowedUsers.add(user);
                        }
                    }
                    // Refills mSearchResults in place under an OTHER header.
                    convertUsers(nonFollowedUsers, mSearchResults, UserListItemSection.Section.OTHER);
                    mAdapter.notifyDataSetChanged();
                }
                // The spinner is hidden whatever the result.
                setLoading(false);
            }
        };
        // The request starts only while the fragment is attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mSearchRequest.execute(getActivity());
        }
    }

    /**
     * Marks the user as followed at once and redraws, then calls the server; on an exception the
     * flag is set back and the list redrawn.
     */
    private void addFavorite(final UserDTO friend) {
        friend.setIsFavorite(true);
        mAdapter.notifyDataSetChanged();
        new AuthDialogErrorManagedAsyncTask<BaseUserListFragment, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonDataSource.addFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(BaseUserListFragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
                friend.setIsFavorite(false);
                currentHost.mAdapter.notifyDataSetChanged();
            }

        }.execute(this);
    }

    /**
     * Works like addFavorite in reverse: the flag is cleared in onPreExecute, before the server
     * call, and restored if the call throws.
     */
    private void removeFavorite(final UserDTO friend) {
        new AuthDialogErrorManagedAsyncTask<BaseUserListFragment, Void>() {

            @Override
            public Void doInBackground() {
                mCommonDataSource.removeFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(BaseUserListFragment currentHost, Exception exception) {
                super.onException(currentHost, exception);
                friend.setIsFavorite(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(BaseUserListFragment currentHost, Void aVoid) {
                super.onPostExecute(currentHost, aVoid);
            }

            @Override
            protected void onPreExecute(FragmentActivity hostActivity) {
                super.onPreExecute(hostActivity);
                friend.setIsFavorite(false);
                mAdapter.notifyDataSetChanged();
            }
        }.execute(this);

    }


    /**
     * Shows the user as invited before the request is sent; a failure sets NOT_INVITED again.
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
                protected void onPostExecute(FragmentActivity currentHost, Void aVoid) {
                    super.onPostExecute(currentHost, aVoid);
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


    /**
     * Implemented by the host to receive play, profile and chat requests from rows.
     */
    public interface Callbacks {
        public void onPlay(UserDTO user);

        public void onFriendSelected(UserDTO user);

        public void onChat(UserDTO user);
    }
}
