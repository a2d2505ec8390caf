/*
 * Builds a chat row for the friends panel. The constructor looks up the options manager and
 * registers this object for view-change callbacks. build then inflates friends_panel_chat_view,
 * and onViewChanged copies the eight child views into the inherited fields before calling
 * configure. The alreadyInflated_ flag lets only the first onFinishInflate call inflate and bind.
 */
package com.drabenex.gamescommon.menu.friends.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.menu.friends.FriendsPanelOptionsManager_;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsPanelChatView_ extends FriendsPanelChatView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public FriendsPanelChatView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate directly, instead of waiting for a layout parent to do it, means the
     * returned view already holds its children.
     */
    public static FriendsPanelChatView build(Context context) {
        FriendsPanelChatView_ instance = new FriendsPanelChatView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_panel_chat_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while registration and the manager lookup run;
        // afterwards the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mFriendsPanelOptionsManager = FriendsPanelOptionsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        unreadMessages = ((TextView) hasViews.findViewById(R.id.unreadMessages));
        btnDelete = hasViews.findViewById(R.id.btnDelete);
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        userStatus = hasViews.findViewById(R.id.userStatus);
        options = ((LinearLayout) hasViews.findViewById(R.id.options));
        userIcon = ((AvatarView) hasViews.findViewById(R.id.userIcon));
        btnProfile = hasViews.findViewById(R.id.btnProfile);
        lastChat = ((TextView) hasViews.findViewById(R.id.lastChat));
        // configure runs only after all eight fields are assigned.
        configure();
    }

}
