/*
 * Concrete row view that inflates the menu_fragment_item layout, binds its four child views by id
 * and supplies the badge and credentials managers. build creates an instance and calls
 * onFinishInflate directly. That way rows made in code, as the menu adapter makes them, are
 * inflated and bound before loadItem runs.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.tabs.BadgeView;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuListItemView_
        extends MenuListItemView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Limits inflation to once, whether onFinishInflate is called by build or by the framework
     * after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    public MenuListItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MenuListItemView build(Context context) {
        MenuListItemView_ instance = new MenuListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_fragment_item, this);
            // Notifying here calls onViewChanged, which fills the view fields that loadItem uses.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier only while it registers itself, then restores the previous
        // notifier so registrations do not leak across instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBadgeNotificationManager = NotificationBadgeManager_.getInstance_(getContext());
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MenuListItemView build(Context context, AttributeSet attrs) {
        MenuListItemView_ instance = new MenuListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout; an id missing from the layout leaves
        // its field null.
        newItem = ((TextView) hasViews.findViewById(R.id.new_item));
        text = ((TextView) hasViews.findViewById(R.id.text_item));
        icon = ((ImageView) hasViews.findViewById(R.id.icon_item));
        counter = ((BadgeView) hasViews.findViewById(R.id.counter_item));
    }

}
