/*
 * Subclass of TabBadgeView that inflates dashboard_tabs_item_layout into itself, binds its child
 * views and injects the singleton NotificationBadgeManager. Each constructor runs init_, which
 * registers this view for the view-changed notice. onFinishInflate then inflates the layout once
 * and fires that notice, which reaches onViewChanged to fill the three view fields. The build
 * methods call onFinishInflate directly, so views made in code are usable at once.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabBadgeView_
    extends TabBadgeView
    implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TabBadgeView_(Context context) {
        super(context);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TabBadgeView build(Context context) {
        TabBadgeView_ instance = new TabBadgeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate runs both from
        // build and from XML inflation. Until it has run, mTabText, mTabImage and
        // mTabBadgeContainer are null.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_tabs_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registers with this view's own notifier, which is swapped in for the
        // current one and then restored, so only this view's notice calls its onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TabBadgeView build(Context context, AttributeSet attrs) {
        TabBadgeView_ instance = new TabBadgeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TabBadgeView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TabBadgeView_ instance = new TabBadgeView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TabBadgeView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TabBadgeView_ instance = new TabBadgeView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast from its id in the inflated layout; a view of another type at that id
        // throws ClassCastException.
        mTabText = ((TextView) hasViews.findViewById(R.id.tab_text));
        mTabBadgeContainer = ((ViewGroup) hasViews.findViewById(R.id.tab_badge_container));
        mTabImage = ((ImageView) hasViews.findViewById(R.id.tab_image));
    }
}
