/*
 * Subclasses UserInfoPageProfile so that it inflates user_info_page_profile into itself and binds
 * description, username and nationality. Construction registers the instance as a listener on its
 * private notifier. onFinishInflate inflates on the first call and fires that notifier, which runs
 * onViewChanged. Create it from code through build, so the returned view is already inflated and
 * its fields set.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoPageProfile_
        extends UserInfoPageProfile
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and rebinding and only one
     * copy of the children is added.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoPageProfile_(Context context) {
        super(context);
        init_();
    }

    public UserInfoPageProfile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserInfoPageProfile build(Context context) {
        UserInfoPageProfile_ instance = new UserInfoPageProfile_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_info_page_profile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the static current one so
        // registerOnViewChangedListener attaches to it, then puts back whichever notifier was
        // there.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserInfoPageProfile build(Context context, AttributeSet attrs) {
        UserInfoPageProfile_ instance = new UserInfoPageProfile_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the ids up among the inflated children. loadData relies on username and
        // nationality being found here.
        description = ((CustomFontTextView) hasViews.findViewById(R.id.description));
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        nationality = ((CustomFontTextView) hasViews.findViewById(R.id.nationality));
    }

}
