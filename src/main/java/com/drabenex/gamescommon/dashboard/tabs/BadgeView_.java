/*
 * Subclass of BadgeView that wires in the singleton NotificationBadgeManager at construction and
 * offers build factories. Each constructor runs init_. Each build method also calls
 * onFinishInflate, so a view made in code reaches the same state as one inflated from XML.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BadgeView_
    extends BadgeView
    implements HasViews
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BadgeView_(Context context) {
        super(context);
        init_();
    }

    public static BadgeView build(Context context, AttributeSet attrs, int defStyle) {
        BadgeView_ instance = new BadgeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the view-changed notice fire only once, even though onFinishInflate may
        // run both from build and from layout inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this view's own during injection and then restored,
        // so anything that registers during the call attaches to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BadgeView build(Context context, AttributeSet attrs) {
        BadgeView_ instance = new BadgeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BadgeView build(Context context) {
        BadgeView_ instance = new BadgeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public BadgeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BadgeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

}
