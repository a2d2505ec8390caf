/*
 * Subclass of UserInfoAvatarView that inflates the user_info_avatar_view layout into itself and
 * binds its child views to the parent's fields. Each constructor registers the instance with its
 * own OnViewChangedNotifier. onFinishInflate then inflates once and fires that notifier, which
 * calls onViewChanged to look up each child by id. The static build methods construct an instance
 * and call onFinishInflate directly, because no layout inflater calls it for views created in
 * code.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoAvatarView_
    extends UserInfoAvatarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only on its first call, so a repeat call cannot add
     * the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoAvatarView_(Context context) {
        super(context);
        init_();
    }

    public UserInfoAvatarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserInfoAvatarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UserInfoAvatarView build(Context context, AttributeSet attrs, int defStyle) {
        UserInfoAvatarView_ instance = (new UserInfoAvatarView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_info_avatar_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so parent logic in onFinishInflate finds the fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. This one is swapped in for the call
        // and the previous one restored afterwards, leaving any outer view's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserInfoAvatarView build(Context context, AttributeSet attrs) {
        UserInfoAvatarView_ instance = (new UserInfoAvatarView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static UserInfoAvatarView build(Context context) {
        UserInfoAvatarView_ instance = (new UserInfoAvatarView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the inflated layout, and the casts
        // assume the view types declared in that layout.
        userInfo = hasViews.findViewById(R.id.userInfo);
        age = ((TextView) hasViews.findViewById(R.id.age));
        inviteButton = ((Button) hasViews.findViewById(R.id.inviteButton));
        flag = ((ImageView) hasViews.findViewById(R.id.flag));
        sharedFriendsIcon = hasViews.findViewById(R.id.sharedFriendsIcon);
        distance = ((TextView) hasViews.findViewById(R.id.distance));
        userIcon = ((AvatarView) hasViews.findViewById(R.id.userIcon));
        username = ((TextView) hasViews.findViewById(R.id.username));
        userStatus = hasViews.findViewById(R.id.userStatus);
        sharedFriends = ((TextView) hasViews.findViewById(R.id.sharedFriends));
        usernameAt = ((TextView) hasViews.findViewById(R.id.usernameAt));
    }

}
