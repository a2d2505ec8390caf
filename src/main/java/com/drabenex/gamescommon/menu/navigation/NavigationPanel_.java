/*
 * Subclass of NavigationPanel that injects the analytics logger at construction and signals
 * completion once the view has finished inflating. Unlike the item view, it inflates no layout of
 * its own and binds no child views. onFinishInflate only fires its notifier on the first call and
 * then hands over to the parent. The build factories call onFinishInflate themselves for views
 * created in code.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationPanel_
    extends NavigationPanel
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationPanel_(Context context) {
        super(context);
        init_();
    }

    public NavigationPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NavigationPanel_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NavigationPanel build(Context context) {
        NavigationPanel_ instance = new NavigationPanel_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The logger lookup happens while this view's notifier is installed. The previous notifier is
     * restored afterwards so it does not stay replaced once construction ends.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NavigationPanel build(Context context, AttributeSet attrs) {
        NavigationPanel_ instance = new NavigationPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NavigationPanel build(Context context, AttributeSet attrs, int defStyle) {
        NavigationPanel_ instance = new NavigationPanel_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
