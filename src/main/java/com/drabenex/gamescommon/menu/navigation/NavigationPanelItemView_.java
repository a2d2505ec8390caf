/*
 * Subclass of NavigationPanelItemView that inflates the item layout into itself, binds its child
 * views and injects the preferences and credentials singletons. Construction runs init_, which
 * registers this view with its own notifier. onFinishInflate then inflates the layout once and
 * fires that notifier, which calls onViewChanged to look up the views and finally configure(). The
 * build factories serve code that creates the view directly, because only layout inflation calls
 * onFinishInflate by itself.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationPanelItemView_
    extends NavigationPanelItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated and bound a second time if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationPanelItemView_(Context context) {
        super(context);
        init_();
    }

    public NavigationPanelItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static NavigationPanelItemView build(Context context) {
        NavigationPanelItemView_ instance = new NavigationPanelItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.navigation_panel_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the listener registration below lands on it. The
        // previous notifier is put back afterwards so that views being built around this one keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPreferences = DrabenexGamesPreferences_.getInstance_(getContext());
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NavigationPanelItemView build(Context context, AttributeSet attrs) {
        NavigationPanelItemView_ instance = new NavigationPanelItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once, right after inflation. Every field is assigned before configure() so that it
        // sees the bound views.
        icon = ((ImageView) hasViews.findViewById(R.id.icon_item));
        avatar = ((ImageView) hasViews.findViewById(R.id.avatar));
        title = ((CustomFontTextView) hasViews.findViewById(R.id.text_item));
        iconSwitcher = ((ViewSwitcher) hasViews.findViewById(R.id.icon_switcher));
        newText = hasViews.findViewById(R.id.new_item);
        counter = ((TextView) hasViews.findViewById(R.id.counter_item));
        configure();
    }
}
