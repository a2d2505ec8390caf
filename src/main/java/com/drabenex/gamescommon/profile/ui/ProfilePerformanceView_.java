/*
 * Concrete subclass of ProfilePerformanceView that inflates profile_performance into itself and
 * binds the three text fields before init runs. Each constructor registers the instance with its
 * own change notifier. Inflation happens once in onFinishInflate, called either by the framework
 * after XML inflation or directly by a static build method. The notifier then calls onViewChanged,
 * which assigns the fields and runs init.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfilePerformanceView_
    extends ProfilePerformanceView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since build calls onFinishInflate itself and the
     * framework may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfilePerformanceView_(Context context) {
        super(context);
        init_();
    }

    public ProfilePerformanceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfilePerformanceView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance created in code gets no framework onFinishInflate call, so build makes that call
     * to inflate the layout and bind the views.
     */
    public static ProfilePerformanceView build(Context context) {
        ProfilePerformanceView_ instance = new ProfilePerformanceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_performance, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only long enough to register the listener, then
        // the previous one is restored so views built elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfilePerformanceView build(Context context, AttributeSet attrs) {
        ProfilePerformanceView_ instance = new ProfilePerformanceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfilePerformanceView build(Context context, AttributeSet attrs, int defStyle) {
        ProfilePerformanceView_ instance = new ProfilePerformanceView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up in the freshly inflated children; init must come after these
        // assignments because it uses all three.
        wonText = ((CustomFontTextView) hasViews.findViewById(R.id.wonText));
        lostText = ((CustomFontTextView) hasViews.findViewById(R.id.lostText));
        resignedText = ((CustomFontTextView) hasViews.findViewById(R.id.resignedText));
        init();
    }

}
