/*
 * Concrete friend-row view made by build. The constructor looks up the options manager and
 * registers for view-change callbacks, and build forces inflation of friends_panel_user_view.
 * onViewChanged then assigns the six child views to the inherited fields and calls configure. An
 * alreadyInflated_ flag restricts inflating and binding to the first onFinishInflate call.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.menu.friends.FriendsPanelOptionsManager_;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsPanelUserView_ extends FriendsPanelUserView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public FriendsPanelUserView_(Context context) {
        super(context);
        init_();
    }

    public static FriendsPanelUserView build(Context context) {
        FriendsPanelUserView_ instance = new FriendsPanelUserView_(context);
        // Binding happens here, so the returned view is usable without a layout parent calling
        // onFinishInflate.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_panel_user_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap lasts only for registration and the manager lookup; the earlier
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is the same getInstance_ lookup that FriendsPanelChatView_ makes.
        mFriendsPanelOptionsManager = FriendsPanelOptionsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userIcon = ((AvatarView) hasViews.findViewById(R.id.userIcon));
        options = ((LinearLayout) hasViews.findViewById(R.id.options));
        userStatus = hasViews.findViewById(R.id.userStatus);
        btnPlay = hasViews.findViewById(R.id.btnPlay);
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        btnChat = hasViews.findViewById(R.id.btnChat);
        // Sets the item-state background, called only after all six fields are assigned.
        configure();
    }

}
