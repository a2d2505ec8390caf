/*
 * Extends FriendsListFragment to wire its dependencies, arguments and views through the
 * AndroidAnnotations API. onCreate injects the singleton beans and copies the showInvite and
 * showActions arguments into the parent's fields before the parent's own onCreate runs.
 * onCreateView keeps the root view so findViewById can resolve against it. onViewCreated then
 * fires the view-changed notifier, which binds the view fields, attaches the clear-search click
 * handler and calls initViews and afterViews. Friend added and removed events are reposted to the
 * main thread, and FragmentBuilder_ creates instances with the two boolean arguments set.
 */
package com.drabenex.gamescommon.findfriend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class FriendsListFragment_ extends FriendsListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them; renaming one side alone silently drops the value.
     */
    public final static String SHOW_INVITE_ARG = "showInvite";
    public final static String SHOW_ACTIONS_ARG = "showActions";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View findViewById(int id) {
        // Looks only inside this fragment's own root view, so it returns null before onCreateView
        // and after onDestroyView.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is installed while init_ runs so that
        // registerOnViewChangedListener attaches this fragment to it; the previous notifier is put
        // back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the parent already sees the injected beans and
        // argument values during its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; otherwise the friend_list_fragment layout is
        // inflated with attachToRoot false, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.friend_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view hierarchy is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        friendsManager = FriendsManager_.getInstance_(getActivity());
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getActivity());
        mFacebookActions = FacebookActions_.getInstance_(getActivity());
        mCommonChatDataSource = ChatDataSource_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated, when the view hierarchy
        // exists to bind against.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks that id; of these views, only the
        // clear-search button is null-checked before use here.
        mListView = ((ListView) hasViews.findViewById(R.id.friend_list));
        searchTextBox = ((EditText) hasViews.findViewById(R.id.searchField));
        emptyGuest = hasViews.findViewById(R.id.emptyGuest);
        cancelSearchView = hasViews.findViewById(R.id.clearFilterButton);
        searchView = hasViews.findViewById(R.id.searchPanel);
        emptyGuestFacebook = hasViews.findViewById(R.id.emptyFacebook);
        facebookInvite = hasViews.findViewById(R.id.fb_invite_button);
        // The empty-state fields alias the same view objects as emptyGuest and emptyGuestFacebook.
        emptyGuestView = emptyGuest;
        emptyFacebookView = emptyGuestFacebook;
        facebookLogin = hasViews.findViewById(R.id.fb_login_button);
        if (cancelSearchView!= null) {
            cancelSearchView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FriendsListFragment_.this.cancelSearch(view);
                }

            });
        }

        // initViews runs before afterViews, and both run only after every view field above has
        // been assigned.
        initViews();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each flag is overwritten only when its key is present, so a missing key leaves the
        // parent's default in place.
        if (args_!= null) {
            if (args_.containsKey(SHOW_INVITE_ARG)) {
                showInvite = args_.getBoolean(SHOW_INVITE_ARG);
            }
            if (args_.containsKey(SHOW_ACTIONS_ARG)) {
                showActions = args_.getBoolean(SHOW_ACTIONS_ARG);
            }
        }
    }

    @Override
    public void onFriendAdded(final Long userId) {
        // The parent handler runs later on the main thread, after this method has returned, with
        // the userId captured at call time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FriendsListFragment_.super.onFriendAdded(userId);
            }

        });
    }

    @Override
    public void onFriendRemoved(final Long userId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FriendsListFragment_.super.onFriendRemoved(userId);
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FriendsListFragment>
    {


        @Override
        public FriendsListFragment build() {
            // The builder's args bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            FriendsListFragment_ fragment_ = new FriendsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showInvite(boolean showInvite) {
            args.putBoolean(SHOW_INVITE_ARG, showInvite);
            return this;
        }

        public FragmentBuilder_ showActions(boolean showActions) {
            args.putBoolean(SHOW_ACTIONS_ARG, showActions);
            return this;
        }

    }

}
