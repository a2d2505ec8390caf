/*
 * Subclass of ProfileVersusView that inflates the profile_versus layout into itself and binds the
 * protected view fields through AndroidAnnotations' OnViewChangedNotifier. Each constructor
 * registers this instance with its own notifier. onFinishInflate inflates the layout once and
 * fires that notifier, which calls onViewChanged to look up each child by id. The static build
 * methods call onFinishInflate right away for views created in code, while views inflated from XML
 * get that call from the framework.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.widget.ProfileProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileVersusView_
    extends ProfileVersusView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating a second time, because build calls onFinishInflate itself and the
     * framework may call it as well.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileVersusView_(Context context) {
        super(context);
        init_();
    }

    public ProfileVersusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileVersusView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProfileVersusView build(Context context) {
        ProfileVersusView_ instance = new ProfileVersusView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_versus, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the listener, then restores
        // the previous one, so that only this instance's notifier receives the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileVersusView build(Context context, AttributeSet attrs) {
        ProfileVersusView_ instance = new ProfileVersusView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileVersusView build(Context context, AttributeSet attrs, int defStyle) {
        ProfileVersusView_ instance = new ProfileVersusView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        totalValue = ((TextView) hasViews.findViewById(R.id.totalValue));
        youLostText = ((TextView) hasViews.findViewById(R.id.youLostText));
        containerProgressVersus = hasViews.findViewById(R.id.containerProgressVersus);
        totalText = ((TextView) hasViews.findViewById(R.id.totalText));
        youWonText = ((TextView) hasViews.findViewById(R.id.youWonText));
        versusProgressBar = ((ProfileProgressBar) hasViews.findViewById(R.id.versusProgressBar));
        versusSectionTitle = ((TextView) hasViews.findViewById(R.id.versusSectionTitle));
    }

}
