/*
 * Subclass of FriendsPanel that injects the panel's shared singletons and binds its views from
 * friends_panel_layout. The constructor injects dependencies and registers this panel as a view
 * listener. onFinishInflate inflates the layout once and fires the notifier, which calls
 * onViewChanged. That method looks up the search and list views and wires the search and
 * clear-filter buttons to the superclass handlers. The superclass's own onFinishInflate runs only
 * after those fields are set.
 */
package com.drabenex.gamescommon.menu.friends;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsPanel_ extends FriendsPanel
    implements HasViews, OnViewChangedListener
{
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendsPanel_(Context context) {
        super(context);
        init_();
    }

    /**
     * For panels created in code, onFinishInflate is called here directly, since the framework
     * calls it only after inflation from XML.
     */
    public static FriendsPanel build(Context context) {
        FriendsPanel_ instance = new FriendsPanel_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if both build and the framework call
        // this method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_panel_layout, this);
            // Fires onViewChanged with this panel as the view source, assigning the view fields
            // before super.onFinishInflate uses them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this panel's notifier current lets the next call register the listener on it; the
        // previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are injected in the constructor, before inflation, so they are already set
        // when onViewChanged and super.onFinishInflate run.
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(getContext());
        mCommonDataSource = CommonDataSource_.getInstance_(getContext());
        mFriendsPanelOptionsManager = FriendsPanelOptionsManager_.getInstance_(getContext());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        searchPanel = ((LinearLayout) hasViews.findViewById(R.id.searchPanel));
        searchField = ((EditText) hasViews.findViewById(R.id.searchField));
        searchButton = ((ImageButton) hasViews.findViewById(R.id.searchButton));
        clearFilterButton = ((ImageButton) hasViews.findViewById(R.id.clearFilterButton));
        friendsList = ((ListView) hasViews.findViewById(R.id.friendsList));
        // Click handlers are attached only when the layout contains the button.
        if (searchButton!= null) {
            searchButton.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    FriendsPanel_.this.searchButtonClicked();
                }

            });
        }
        if (clearFilterButton!= null) {
            clearFilterButton.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    FriendsPanel_.this.clearFilterButtonClicked();
                }

            });
        }
    }

}
