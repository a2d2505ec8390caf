/*
 * Subclasses UserAvatarPageProfile to inflate the user_avatar_page_profile layout into itself,
 * bind the profile views to the parent's fields and wire the follow and edit buttons to its click
 * methods. Each constructor registers the instance on its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged to
 * do the binding. The build factories construct the view and call onFinishInflate themselves, so
 * the views are ready on return.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAvatarPageProfile_
        extends UserAvatarPageProfile
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound at most once per instance,
     * however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserAvatarPageProfile_(Context context) {
        super(context);
        init_();
    }

    public UserAvatarPageProfile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserAvatarPageProfile build(Context context) {
        UserAvatarPageProfile_ instance = new UserAvatarPageProfile_(context);
        // A view created in code is not inflated from XML, so onFinishInflate is called here to
        // inflate and bind before the instance is handed out.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_avatar_page_profile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // OnViewChangedNotifier keeps a static current notifier. Swapping in this instance's
        // notifier makes the registration below land on it, and restoring the previous one
        // afterwards leaves any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserAvatarPageProfile build(Context context, AttributeSet attrs) {
        UserAvatarPageProfile_ instance = new UserAvatarPageProfile_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editButton = ((Button) hasViews.findViewById(R.id.edit_btn));
        description = ((TextView) hasViews.findViewById(R.id.description));
        blockIcon = ((ImageView) hasViews.findViewById(R.id.blockIcon));
        followButton = ((Button) hasViews.findViewById(R.id.follow_btn));
        userIcon = ((AvatarView) hasViews.findViewById(R.id.user_avatar));
        level = ((TextView) hasViews.findViewById(R.id.level));
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        // A layout without follow_btn gets no listener instead of a NullPointerException.
        if (followButton != null) {
            followButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UserAvatarPageProfile_.this.clickFollowButton();
                }
            });
        }
        // The same guard applies for edit_btn.
        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UserAvatarPageProfile_.this.clickEditButton();
                }
            });
        }
    }

}
