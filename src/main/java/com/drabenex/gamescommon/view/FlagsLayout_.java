/*
 * Subclass that wires FlagsLayout for AndroidAnnotations. Its constructors inject the preferences
 * bean and register for a view-changed callback; the first onFinishInflate triggers that callback,
 * which runs afterView. The build factories create an instance and call onFinishInflate
 * themselves, so a built view is already set up when it is returned.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlagsLayout_
        extends FlagsLayout
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the callback, and with it afterView, run once, even when both build and the framework
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlagsLayout_(Context context) {
        super(context);
        init_();
    }

    public FlagsLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlagsLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public FlagsLayout_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static FlagsLayout build(Context context) {
        FlagsLayout_ instance = new FlagsLayout_(context);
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
     * While this instance's notifier is swapped in, it becomes current, so the registration
     * attaches to this view. The previous notifier is then restored so views being built around
     * this one keep their own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mPreferences = DrabenexGamesPreferences_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FlagsLayout build(Context context, AttributeSet attrs) {
        FlagsLayout_ instance = new FlagsLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FlagsLayout build(Context context, AttributeSet attrs, int defStyle) {
        FlagsLayout_ instance = new FlagsLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static FlagsLayout build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        FlagsLayout_ instance = new FlagsLayout_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs after init_ has injected mPreferences, so afterView and later calls can use it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }
}
