/*
 * Concrete row class used by the list adapter. The constructor registers the view with its own
 * notifier. build calls onFinishInflate, which inflates achievements_list_item_layout into the
 * view once. The notifier then calls onViewChanged, which looks up every row view by id and stores
 * it in the parent's fields for bind to use.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementItemView_
        extends AchievementItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * A notifier for this instance alone, so only this row's onViewChanged is called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AchievementItemView_(Context context) {
        super(context);
        init_();
    }

    public static AchievementItemView build(Context context) {
        AchievementItemView_ instance = new AchievementItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly to this row.
            inflate(getContext(), R.layout.achievements_list_item_layout, this);
            // This fills the view fields through onViewChanged; bind depends on them being set.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this row's notifier is put in place just
        // for the registration and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up inside this row's inflated layout.
        achievementIcon = (ImageView) hasViews.findViewById(R.id.achievement_icon);
        rightInfoContainer = (ViewSwitcher) hasViews.findViewById(R.id.right_info_container);
        achievementRewardsRequirement = (LinearLayout) hasViews.findViewById(R.id.achievement_rewards_requirement);
        description = (TextView) hasViews.findViewById(R.id.description);
        rewardCoins = (TextView) hasViews.findViewById(R.id.reward_coins);
        title = (TextView) hasViews.findViewById(R.id.title);
        completedPercentage = (TextView) hasViews.findViewById(R.id.completed_percentage);
    }

}
