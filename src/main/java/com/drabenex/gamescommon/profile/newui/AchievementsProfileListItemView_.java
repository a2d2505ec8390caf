/*
 * Concrete row view that wires AchievementsProfileListItemView. Construction registers the view
 * with its own notifier and injects the AchievementsManager. onFinishInflate inflates the row
 * layout once and fires the notifier, which makes onViewChanged fill the four tile fields by id.
 * Views created in code must go through build, because that call to onFinishInflate is what
 * attaches the layout.
 */
package com.drabenex.gamescommon.profile.newui;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.gamescommon.achievements.ui.AchievementGridItemView;
import com.drabenex.gamescommon.achievements.ui.AchievementsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementsProfileListItemView_ extends AchievementsProfileListItemView implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public AchievementsProfileListItemView_(Context context) {
        super(context);
        init_();
    }

    public AchievementsProfileListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AchievementsProfileListItemView build(Context context) {
        AchievementsProfileListItemView_ instance = new AchievementsProfileListItemView_(context);
        // Without this call, the tile fields stay null and bind would fail on the first
        // setVisibility.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.new_achievements_list_item_layout, this);
            // Runs onViewChanged on this view, filling the tile fields from the freshly inflated
            // layout.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration goes to it, then restores the previous
        // one so other components' registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAchievementsManager = AchievementsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

	public static AchievementsProfileListItemView build(Context context, AttributeSet attrs) {
		AchievementsProfileListItemView_ instance = new AchievementsProfileListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
	}

	@Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must refer to an AchievementGridItemView in the layout, or the cast throws.
        achievement03 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_03);
        achievement02 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_02);
        achievement04 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_04);
        achievement01 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_01);
    }
}
