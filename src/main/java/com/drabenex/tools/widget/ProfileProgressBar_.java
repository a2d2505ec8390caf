/*
 * A subclass following the AndroidAnnotations view-group pattern, which inflates the
 * profile_progress_bar layout into itself once and binds the parent's child view fields. Each
 * constructor registers this instance on its own notifier. onFinishInflate inflates on its first
 * call only and then notifies that notifier. The notification runs onViewChanged, which looks up
 * the child views and calls initialize. The static build methods construct the view and call
 * onFinishInflate directly, for creation outside XML inflation.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileProgressBar_ extends ProfileProgressBar
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileProgressBar_(Context context) {
        super(context);
        init_();
    }

    public ProfileProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileProgressBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to the notifier that is current at the time.
        // Swapping this instance's notifier in and then restoring the previous one keeps
        // registration local to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileProgressBar build(Context context, AttributeSet attrs, int defStyle) {
        ProfileProgressBar_ instance = new ProfileProgressBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second onFinishInflate, for example one after build, from inflating
        // the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ProfileProgressBar build(Context context, AttributeSet attrs) {
        ProfileProgressBar_ instance = new ProfileProgressBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileProgressBar build(Context context) {
        ProfileProgressBar_ instance = new ProfileProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initialize runs, because initialize sets text on the two
        // label views.
        mProgressBarLoss = ((ProgressBar) hasViews.findViewById(R.id.progress_bar_loss));
        mDummyView = hasViews.findViewById(R.id.dummy_view);
        mTxtWin = ((TextView) hasViews.findViewById(R.id.txtWin));
        mTxtLoses = ((TextView) hasViews.findViewById(R.id.txtLoses));
        mProgressBarWin = ((ProgressBar) hasViews.findViewById(R.id.progress_bar_win));
        initialize();
    }

}
