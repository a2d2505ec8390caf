/*
 * Concrete cell class used to create grid cells. Each constructor registers the view with its own
 * notifier. onFinishInflate inflates the layout into the view once, and the notifier then calls
 * onViewChanged, which looks up the title, icon and progress bar by id and stores them in the
 * parent's fields. The build methods call onFinishInflate right after construction, because a view
 * created in code never gets that call from an inflater.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementGridItemView_
        extends AchievementGridItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs more than once, for
     * example from both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so onViewChanged runs only for this view's own layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AchievementGridItemView_(Context context) {
        super(context);
        init_();
    }

    public AchievementGridItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AchievementGridItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AchievementGridItemView build(Context context) {
        AchievementGridItemView_ instance = new AchievementGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly to this view.
            inflate(getContext(), R.layout.achievements_grid_item_layout, this);
            // This calls onViewChanged, which fills the view fields; until it runs, bind would
            // find those fields null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is swapped in for the registration and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AchievementGridItemView build(Context context, AttributeSet attrs) {
        AchievementGridItemView_ instance = new AchievementGridItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AchievementGridItemView build(Context context, AttributeSet attrs, int defStyle) {
        AchievementGridItemView_ instance = new AchievementGridItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups run on this view, which now holds the inflated layout.
        achievementProgressBar = (ProgressBar) hasViews.findViewById(R.id.achievement_progress_bar);
        achievementIcon = (ImageView) hasViews.findViewById(R.id.achievement_icon);
        title = (TextView) hasViews.findViewById(R.id.title);
    }

}
