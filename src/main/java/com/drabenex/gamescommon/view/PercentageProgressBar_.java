/*
 * Subclass that inflates the percentage_progress_bar layout and binds the parent's view fields to
 * its children. init_ registers this object with its own notifier. onFinishInflate inflates once
 * and fires that notifier, which calls onViewChanged to look the views up by id. The build methods
 * create instances from code and call onFinishInflate themselves, since no layout inflation would
 * otherwise trigger it.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PercentageProgressBar_ extends PercentageProgressBar implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PercentageProgressBar_(Context context) {
        super(context);
        init_();
    }

    public PercentageProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PercentageProgressBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PercentageProgressBar build(Context context) {
        PercentageProgressBar_ instance = new PercentageProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.percentage_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches to it, then
        // restores the previous one so other views' registration is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PercentageProgressBar build(Context context, AttributeSet attrs) {
        PercentageProgressBar_ instance = new PercentageProgressBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PercentageProgressBar build(Context context, AttributeSet attrs, int defStyle) {
        PercentageProgressBar_ instance = new PercentageProgressBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields the parent's startProgressAnimation uses; until this runs they are
        // null.
        dummyView = hasViews.findViewById(R.id.dummy_view);
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        progressNumber = ((TextView) hasViews.findViewById(R.id.progress_number));
    }

}
