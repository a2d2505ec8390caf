/*
 * Singleton behind the friends panel: getFriends fetches the favorites from CommonDataSource once
 * and keeps that list, and a friends-update listener, registered after injection, drops it
 * whenever a friend is added or removed. Each drop, and each deleted chat, calls the one
 * registered panel listener so the panel reloads. The next getFriends after a drop blocks on the
 * server again. Search results are never kept.
 */
package com.drabenex.gamescommon.menu.friends;

import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.ChatDataSource;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the friends panel: the followed users, kept until the friend list changes, and the user
 * search. The panel listens for changes, such as a deleted chat, to reload itself.
 */
@EBean(scope = EBean.Scope.Singleton)
public class FriendsPanelDataManager {

    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    protected CommonDataSource mCommonDataSource;
    @Bean
    protected CommonAppData mCommonAppData;
    @Bean
    protected NotificationListenerBinder mNotificationListenerBinder;
    @Bean
    protected ChatDataSource mChatDataSource;

    /**
     * Null means not loaded yet; guarded by this object's lock in getFriends and clearFriends.
     */
    private List<UserDTO> mFriends;
    private IFriendsPanelDataListener mListener;

    @AfterInject
    void afterInject() {
        // Registered once for the singleton, after the @Bean fields are injected; both events only
        // invalidate, and the friend id is not used.
        mCommonDataSource.addFriendsUpdateListener(new CommonDataSource.FriendsUpdateListener() {
            @Override
            public void onFriendAdded(Long friendId) {
                clearFriends();
            }

            @Override
            public void onFriendRemoved(Long friendId) {
                clearFriends();
            }
        });
    }

    public void setListener(IFriendsPanelDataListener listener) {
        // Only one listener is held: a new call replaces the previous one, and null stops
        // notifications.
        mListener = listener;
    }

    /**
     * Blocking: asks the server only when no list is kept.
     */
    public synchronized List<UserDTO> getFriends() {
        if (mFriends == null) {
            UserListDTO favorites = mCommonDataSource.getFavorites();
            // A null result or a null list gives an empty list, which is kept like any other, so
            // it is not fetched again until the next clear; a real result is copied into a new
            // ArrayList.
            mFriends = favorites != null && favorites.getList() != null
                    ? new ArrayList<UserDTO>(favorites.getList()) : new ArrayList<UserDTO>();
        }
        // Callers get the kept list itself, so all of them share one instance until the next
        // clear.
        return mFriends;
    }

    /**
     * Blocking server search by name or e-mail.
     */
    public List<UserDTO> searchUsers(String criteria) {
        SuggestedOpponentDTO result = mCommonDataSource.searchUsers(criteria);
        // Unlike getFriends, the DTO's own list is returned without a copy; an empty list stands
        // for no result.
        return result != null && result.getList() != null ? result.getList() : new ArrayList<UserDTO>();
    }

    /**
     * The chat with that user was deleted; the panel reloads.
     */
    public void removeChatHeader(Long userId) {
        notifyChanged();
    }

    private void clearFriends() {
        // Same lock as getFriends, so a load already running finishes before the list is dropped.
        synchronized (this) {
            mFriends = null;
        }
        // Runs after the lock is released, so the listener is not called while the list is locked.
        notifyChanged();
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onFriendsPanelDataChanged();
        }
    }

    public interface IFriendsPanelDataListener {
        void onFriendsPanelDataChanged();
    }
}
