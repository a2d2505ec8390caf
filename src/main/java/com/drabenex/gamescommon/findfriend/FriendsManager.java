/*
 * Keeps the signed-in user's friend list in memory, persists it through DtoPersistanceManager, and
 * refreshes it from the backend favorites and then from Facebook friends who have the app.
 * getUserList returns the cached list at once and starts fireGetFavorite when the TTL has passed
 * or an update is forced. Both the success and the exception path of that task chain into
 * fireGetFacebookFriends, which merges Facebook friends by Facebook id and re-sorts everything by
 * name. A private preferences file records the owning user id and the last update time, so a
 * change of user discards the list and the recent-search history. The inProcess and needRefresh
 * flags, shared by all these paths, throttle refreshes and tell callers when to re-read the list.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.errormapper.IErrorException;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class FriendsManager
{
    /**
     * Used both as the SharedPreferences file name and as the key under which the owner's user id
     * is stored.
     */
    private static final String FRIEND_LIST_OWNER = "friend_list_owner";
    public static final String   FRIEND_LIST = "friend_list";
    public static final String   UPDATE_TIME = "friend_list_update_time";

    /**
     * One-shot flag: needToUpdateFriendList consumes it and resets it to false.
     */
    private boolean forceFriendListUpdate = false;
    /**
     * True while a favorites or Facebook request is outstanding; it blocks TTL-driven refreshes
     * and masks isNeedRefresh.
     */
    private boolean inProcess = false;
    /**
     * Set whenever the list is replaced outside getUserList and cleared on every getUserList call.
     */
    private boolean needRefresh = false;
    private SharedPreferences preferences;
    private UserListDTO mFriendsList;

    @RootContext
    protected Context mContext;

    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;

    @Bean
    protected FacebookActions mFacebookActions;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected RecentlySearchedManager mRecentlyManager;

    @Bean
    protected CommonAppData mCommonAppData;

    @AfterInject
    public void afterInject()
    {
        // The preferences can only be opened once mContext has been injected, so this cannot
        // happen in a field initializer.
        preferences = mContext.getSharedPreferences(FRIEND_LIST_OWNER, Context.MODE_PRIVATE);
    }

    public interface IFriendListListener
    {
        void onFriendListReceived(final UserListDTO usersList);
    }

    public interface ISearchFacebook
    {
        void onUserFound(FragmentActivity activity, final UserDTO user);
    }


    public void persistUserList(final UserListDTO userList)
    {
        // Makes isNeedRefresh report true so callers re-read the list.
        needRefresh = true;
        // Remember which user owns the persisted list
        preferences.edit().putLong(FRIEND_LIST_OWNER, mCredentialsManager.getUserId()).commit();

        mDtoPersistanceManager.persistDto(FRIEND_LIST, userList);
        // normalizeUserList turns null input into an empty list and marks each entry as a
        // favorite.
        mFriendsList = normalizeUserList(userList);
    }

    public UserListDTO getUserList(final IFriendListListener friendListListener, final FragmentActivity activity)
    {
        needRefresh = false;

        // Signed-out users get a fresh empty list, with no cache lookup and no network work.
        if(!mCredentialsManager.isUserSignedIn())
        {
            return normalizeUserList(null);
        }
        
        // The stored owner defaults to -1, so with no stored owner, or after a change of user, the
        // recent searches are cleared, the cache is emptied and a forced update is queued.
        if(preferences.getLong(FRIEND_LIST_OWNER, -1) != mCredentialsManager.getUserId())
        {
            mRecentlyManager.clean();
            mFriendsList = normalizeUserList(null);
            forceFriendListUpdate();
        }
        else if(mFriendsList == null)
        {
            // Otherwise the cache is loaded lazily from persisted storage the first time it is
            // needed.
            mFriendsList = mDtoPersistanceManager.getDto(FRIEND_LIST, UserListDTO.class);
        }

        // I need to get favorite
        if(needToUpdateFriendList())
            fireGetFavorite(friendListListener, activity);

        // Returns the current cache immediately; refreshed data arrives later through the
        // listener.
        return mFriendsList;
    }

    public void fireGetFacebookFriends(final FragmentActivity activity, final IFriendListListener listener,
                                       final boolean forceUpdate)
    {
        // Set before linking so that TTL-driven refreshes are suppressed meanwhile; every callback
        // path below resets it.
        inProcess = true;

        mFacebookActions.executeActionIfLinked(activity, new FacebookActions.FacebookActionCallback()
        {
            @Override
            public void onLinkSuccess()
            {
                Logger.d(FriendsManager.class.getSimpleName(), "Getting Facebook friends");
                mFacebookManager.loadFriends(new FacebookManager.FacebookRequestCallback<List<FacebookUser>>()
                {
                    @Override
                    public void onCompleted(final List<FacebookUser> facebookFriends)
                    {
                        // A null or empty result leaves both the list and the listener untouched.
                        if (facebookFriends != null && !facebookFriends.isEmpty())
                        {
                            mergeFriends(convertToUsers(facebookFriends), listener);
                        }

                        inProcess = false;
                    }

                    @Override
                    public void onError(String errorMsg)
                    {
                        Logger.d(FriendsManager.class.getSimpleName(), "Error cargando los amigos de Facebook: "+errorMsg);
                        inProcess = false;
                    }
                }, forceUpdate);
            }

            @Override
            public void onLinkError()
            {
                Logger.d(FriendsManager.class.getSimpleName(), "Error linkeadndo a Facebook");
                inProcess = false;
            }

            @Override
            public void onLinkCancelled()
            {
                inProcess = false;
            }
        });
    }

    /**
     * friends is the live list of mFriendsList, so the sort and inserts below change the cached
     * list directly.
     */
    private void mergeFriends(final List<UserDTO> facebookFriends,
                              final IFriendListListener listener)
    {
        // Merge facebook friend list
        final List<UserDTO> friends = mFriendsList.getList();
        if (!friends.isEmpty())
        {
            // binarySearch needs the list sorted by the same comparator. Inserting at -pos - 1
            // keeps it sorted, so later searches in the loop stay correct; for example, pos -3
            // inserts at index 2. A friend whose Facebook id is already present is skipped and the
            // existing entry is kept.
            final FacebookIdComparator comparator = new FacebookIdComparator();
            Collections.sort(friends, comparator);
            for (final UserDTO facebookFriend : facebookFriends)
            {
                final int pos = Collections.binarySearch(friends, facebookFriend, comparator);
                if (pos < 0)
                {
                    friends.add(-pos - 1, facebookFriend);
                }
            }
            mFriendsList.setList(friends);
        }
        else
        {
            // With no existing friends, the converted Facebook list is used as it is.
            mFriendsList.setList(facebookFriends);
        }

        final Collator collator = Collator.getInstance();
        // PRIMARY strength: the name order ignores case and accents.
        collator.setStrength(Collator.PRIMARY);
        // The final order is by display name, replacing the Facebook-id order used only for
        // merging.
        Collections.sort(mFriendsList.getList(), new NameComparator(collator));

        SharedPreferences.Editor editor = preferences.edit();
        // Writing the update time restarts the TTL window, and the owner id ties the stored list
        // to the current user.
        editor.putLong(UPDATE_TIME, System.currentTimeMillis()).putLong(FRIEND_LIST_OWNER, mCredentialsManager.getUserId()).commit();
        mDtoPersistanceManager.persistDto(FRIEND_LIST, mFriendsList);

        listener.onFriendListReceived(mFriendsList);
    }

    private List<UserDTO> convertToUsers(final List<FacebookUser> facebookFriends)
    {
        // Only friends whose installed flag is true become users, and null counts as not
        // installed; the backend id stays null, so such entries are identified by their Facebook
        // id.
        final List<UserDTO> users = new ArrayList<UserDTO>();
        for(final FacebookUser facebookUser: facebookFriends)
        {
            final Boolean installed = facebookUser.getInstalled();
            if(installed != null && installed)
            {
                final UserDTO user = new UserDTO();
                user.setId(null);
                user.setFacebook_id(facebookUser.getId());
                user.setFacebook_name(facebookUser.getName());
                user.setFb_show_name(true);
                user.setFb_show_picture(true);
                user.setIs_app_user(true);
                user.setIsFavorite(true);

                users.add(user);
            }
        }

        return users;
    }

    private void fireGetFavorite(final IFriendListListener friendListListener, final FragmentActivity activity)
    {
        inProcess = new AuthDialogErrorManagedAsyncTask<FragmentActivity, UserListDTO>()
        {

            @Override
            public UserListDTO doInBackground()
            {
                // Runs off the main thread; the result is then handled in onPostExecute with the
                // current host activity.
                return mCommonDataSource.getFavorites();
            }

            @Override
            protected void onPostExecute(final FragmentActivity currentHost, final UserListDTO result)
            {
                Logger.d(FriendsManager.class.getSimpleName(), "Getting Drabenex Friends");
                // A null result, or one with a null list, becomes an empty list, so the listener
                // always receives a non-null list.
                mFriendsList = normalizeUserList(result);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(UPDATE_TIME, System.currentTimeMillis()).putLong(FRIEND_LIST_OWNER, mCredentialsManager.getUserId()).commit();

                mDtoPersistanceManager.persistDto(FRIEND_LIST, mFriendsList);
                // The listener first receives the backend favorites, and is called again from
                // mergeFriends if the Facebook request returns friends.
                friendListListener.onFriendListReceived(mFriendsList);
                // Then check facebook friends
                fireGetFacebookFriends(currentHost, friendListListener, true);
                inProcess = false;

            }

            @Override
            protected void onException(final FragmentActivity currentHost, final Exception exception)
            {
                // After the base handling, the cache is reset to an empty list and the Facebook
                // fetch still runs, so Facebook friends can fill the list even when the favorites
                // request fails.
                super.onException(currentHost, exception);

                Logger.e(FriendsManager.class.getSimpleName(), "Exception Getting Drabenex Friends");

                mFriendsList = normalizeUserList(null);
                fireGetFacebookFriends(currentHost, friendListListener, true);
                inProcess = false;
            }

        }.execute(activity);
    }

    /**
     * The parameter is reassigned when needed: a null DTO or null list becomes a new empty list
     * with total 0. Entries of a passed-in list are changed in place.
     */
    private UserListDTO normalizeUserList(UserListDTO result)
    {
        if (result == null || result.getList() == null)
        {
            result = new UserListDTO();
            result.setList(new ArrayList<UserDTO>());
            result.setTotal(0L);
        }

        for (UserDTO dto : result.getList())
        {
            dto.setIsFavorite(true);
        }
        return result;
    }

    /**
     * A forced update returns true even while a request is running, and clears the flag. Otherwise
     * the elapsed seconds must exceed the configured TTL: with an update 90,000 ms ago the elapsed
     * time is 90 s, so a TTL of 60 refreshes and a TTL of 120 does not. A missing UPDATE_TIME
     * reads as 0, which makes the elapsed time huge; a null config means no refresh.
     */
    private boolean needToUpdateFriendList()
    {
        boolean updateList = true;

        if(forceFriendListUpdate)
        {
            forceFriendListUpdate = false;
        }
        else
        {
            AppConfigDTO appConfig = mCommonAppData.getAppConfig(new AppConfigDTO(), AppConfigDTO.class);

            long updateTime = preferences.getLong(UPDATE_TIME, 0L);
            long now = System.currentTimeMillis();

            updateList = !inProcess && (appConfig != null && (now - updateTime) / 1000 > appConfig.getFriendsPanelFriendsTTL());
        }
        return updateList;
    }

    /**
     * Makes the next getUserList call fetch regardless of the TTL, and makes isNeedRefresh report
     * true meanwhile.
     */
    public void forceFriendListUpdate()
    {
        forceFriendListUpdate = true;
        needRefresh = true;
    }

    /**
     * Looks up the backend user for a Facebook id and hands it to the callback; a null result
     * shows the your_friend_account toast instead.
     */
    public void getUserFromFacebook(final FragmentActivity currentHost, final String facebookId, final ISearchFacebook callback)
    {
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, UserDTO>()
        {

            @Override
            public UserDTO doInBackground() throws Exception
            {
                return mCommonDataSource.searchUserWithFacebookId(facebookId);
            }

            @Override
            protected void onPostExecute(final FragmentActivity currentHost, final UserDTO result)
            {
                super.onPostExecute(currentHost, result);


                if (result != null)
                {
                    callback.onUserFound(currentHost, result);
                }
                else
                {
                    Toast.makeText(currentHost, R.string.your_friend_account, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onException(final FragmentActivity currentHost, final Exception exception)
            {
                // An IErrorException with code 4300 shows the same toast as a null result, and
                // setShowError(false) is called before the base handling runs.
                if ((exception instanceof IErrorException) && (((IErrorException) exception).getCode() == 4300))
                {
                    Toast.makeText(currentHost, R.string.your_friend_account, Toast.LENGTH_SHORT).show();
                    setShowError(false);
                }

                super.onException(currentHost, exception);
            }
        }.execute(currentHost);
    }

    public void cleanFriendListCache()
    {
        // With the cache and update time cleared, the next getUserList reloads from storage, and
        // the elapsed time counts from 0, so the TTL check passes unless a request is running or
        // the config is null.
        mFriendsList = null;
        preferences.edit().remove(UPDATE_TIME).commit();

    }

    public boolean isNeedRefresh()
    {
        // True only while a change is pending and no request is running.
        return needRefresh  && !inProcess;
    }

    public class NameComparator implements Comparator<UserDTO>
    {
        private final Collator collator;

        public NameComparator(final Collator collator)
        {
            this.collator = collator;
        }

        @Override
        public int compare(final UserDTO leftUser, final UserDTO rightUser)
        {
            // Names are compared with the collator; a non-empty name sorts before an empty one,
            // and two empty names compare equal.
            int value = 0;
            final String leftName = leftUser.getNameUnformatted();
            final String rightName = rightUser.getNameUnformatted();
            if (!TextUtils.isEmpty(leftName) && !TextUtils.isEmpty(rightName))
            {
                value = collator.compare(leftName, rightName);
            }
            else if (!TextUtils.isEmpty(leftName) && TextUtils.isEmpty(rightName))
            {
                value = -1;
            }
            else if (TextUtils.isEmpty(leftName) && !TextUtils.isEmpty(rightName))
            {
                value = 1;
            }
            return value;
        }

        @Override
        public boolean equals(Object o)
        {
            return false;
        }

    }

    public class FacebookIdComparator implements Comparator<UserDTO>
    {
        @Override
        public int compare(final UserDTO leftUser, final UserDTO rightUser)
        {
            // Compares Facebook ids with plain String.compareTo, which is lexicographic, so "10"
            // sorts before "9". Non-empty ids sort before empty ones, and two empty ids compare
            // equal, which mergeFriends treats as a match.
            int value = 0;
            final String leftId = leftUser.getFacebook_id();
            final String rightId = rightUser.getFacebook_id();
            if (!TextUtils.isEmpty(leftId) && !TextUtils.isEmpty(rightId))
            {
                value = leftId.compareTo(rightId);
            }
            else if (!TextUtils.isEmpty(leftId) && TextUtils.isEmpty(rightId))
            {
                value = -1;
            }
            else if (TextUtils.isEmpty(leftId) && !TextUtils.isEmpty(rightId))
            {
                value = 1;
            }
            return value;
        }

    }

}
