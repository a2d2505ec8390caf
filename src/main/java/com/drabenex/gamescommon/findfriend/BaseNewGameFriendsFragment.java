/*
 * A new-game variant of the friend list in which tapping a friend either starts a game against
 * them or invites them. getAdapter builds a UserSectionAdapter around a FriendNewGamePopulator
 * that reports item actions back to this fragment. Clicks and item callbacks go to the host
 * through Callbacks, and a chosen opponent is logged to analytics and saved in recent searches.
 * The search panel is always white, and the tab always counts as selected.
 */
package com.drabenex.gamescommon.findfriend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IUserAvatarInfo;
import com.drabenex.gamescommon.analyticsevent.GameCreatedEvent;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.profile.friends.FriendsListItem;
import com.drabenex.tools.logging.AnalyticsLogger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * Starting a game logs the list section it came from: recent search, user search or friends.
 */
@EFragment(resName = "new_game_friends_layout")
public abstract class BaseNewGameFriendsFragment extends
    BaseFriendsFragment<BaseNewGameFriendsFragment.Callbacks> implements AdapterView.OnItemClickListener, FriendsListFragment.Callbacks,
    FriendsListItem.Callback {

    /**
     * Implemented by the host screen to receive the selected opponent with the game language,
     * invite requests and profile requests.
     */
    public static interface Callbacks {
        public void onOpponentSelected(FriendsPanelSection section, Language lang, IUserAvatarInfo friend);

        public void onOpponentInvite(BaseAdapter adapter, IUserAvatarInfo friend);

        public void onProfileFriend(UserDTO friend);
    }

    @FragmentArg
    protected Language mLanguage;
    @Bean
    protected DrabenexGamesPreferences mSharedPreferences;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    /**
     * Holds the same adapter that the base class stores after its cast, so both names reach one
     * object.
     */
    private UserSectionAdapter mAdapter;
    private FriendNewGamePopulator populator;

    private static int mSuggestedSize = 8;
    private static int mRecentSize = 5;

    protected View placeholderHeader;

    @Override
    public Callbacks getDummyCallbacks() {
        // A no-op Callbacks in which every method ignores its arguments.
        return new Callbacks() {

            @Override
            public void onProfileFriend(UserDTO friend) {
            }

            @Override
            public void onOpponentSelected(FriendsPanelSection section, Language lang, IUserAvatarInfo friend) {
            }

            @Override
            public void onOpponentInvite(BaseAdapter adapter, IUserAvatarInfo friend) {
            }

        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, which the lint suppression above allows. The fragment
        // manager attaches the returned view.
        return inflater.inflate(R.layout.new_game_friends_layout, null);
    }

    @AfterViews
    protected void initView() {
        mListView.setOnItemClickListener(this);
    }


    @Override
    public BaseAdapter getAdapter() {
        // The fragment is both item callbacks of the populator, so item actions return to onInvite
        // and onFriendSelected here.
        populator = new FriendNewGamePopulator(this, this);
        mAdapter = new UserSectionAdapter(getApplicationContext(), populator);
        return mAdapter;
    }

    protected <V> void populateFriendsResults(V response) {
        populateFriendsResults(response, false);
    }

    /**
     * Only RECENT_FRIENDS, SEARCH_FRIENDS and FRIENDS log a GameCreatedEvent, and other sections
     * skip it. The friend is saved in recents only when it is a UserDTO, and the host is always
     * notified.
     */
    private void onPlay(FriendsPanelSection section, IUserAvatarInfo friend) {
        switch (section) {
            case RECENT_FRIENDS:
                analyticsGameCreated(mLanguage, "recent_search");
                break;
            case SEARCH_FRIENDS:
                analyticsGameCreated(mLanguage, "user_search");
                break;
            case FRIENDS:
                analyticsGameCreated(mLanguage, "friend");
                break;
            default:
                break;
        }
        if(friend instanceof UserDTO) {
            mRecentlyManager.addNewSearch((UserDTO) friend);
        }
        mCallbacks.onOpponentSelected(section, mLanguage, friend);
    }

    private void analyticsGameCreated(Language language, String actionSelected) {
        final GameCreatedEvent gameCreated = new GameCreatedEvent();
        gameCreated.setLang(language);
        gameCreated.setOpponent(actionSelected);

        mAnalyticsLogger.tagEvent(gameCreated);
    }

    public static final int getSuggestedSize() {
        return mSuggestedSize;
    }
    public static final int getRecentSize() {
        return mRecentSize;
    }

    @Override
    protected void updateSearchViewColor() {
        // The base empty-list color is never used here, so the panel always stays white.
        searchView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected boolean isSelected() {
        // Always true, so the Facebook first-time popup here depends only on the stored flag and a
        // non-empty adapter.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two list headers come first, so ListView position 2 maps to adapter item 0. The item
        // is cast to FriendsListItem without a type check.
        FriendsListItem friendItem = (FriendsListItem)this.mAdapter.getItem(position - FRIENDS_HEADER_COUNT);
        // App users start a game. Other users get an invite through the host.
        if(friendItem.getFriend().getIs_app_user()) {
            onPlay(friendItem.getSection(), friendItem.getFriend());
            mRecentlyManager.addNewSearch(friendItem.getFriend());
        } else {
            mCallbacks.onOpponentInvite(mAdapter, friendItem.getFriend());
        }

    }

    @Override
    public void onAddNewFriend(UserDTO friend) {
    }

    @Override
    public void onInvite(UserDTO friend) {
        mCallbacks.onOpponentInvite(mAdapter, friend);
    }

    @Override
    public void onChat(UserDTO friend) {
    }


    @Override
    public void onPlay(UserDTO friend) {

    }

    @Override
    public void onFriendSelected(UserDTO friend) {
        mCallbacks.onProfileFriend(friend);
    }
}
