/*
 * Subclass that inflates the layout and binds the views its parent class expects. Each constructor
 * registers the view as a listener on its own notifier. The first onFinishInflate inflates the
 * layout into the view and fires that notifier, which runs onViewChanged to look up progressBar
 * and call initViews. The build factories call onFinishInflate themselves for views created in
 * code.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingDefaultUserAvatar_
    extends LoadingDefaultUserAvatar
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate is called both by an inflater and by
     * build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingDefaultUserAvatar_(Context context) {
        super(context);
        init_();
    }

    public LoadingDefaultUserAvatar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LoadingDefaultUserAvatar build(Context context) {
        LoadingDefaultUserAvatar_ instance = new LoadingDefaultUserAvatar_(context);
        // No inflater calls onFinishInflate for a view created in code, so it is called here to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_user_loading_default_avatar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped out only while registering, so this view's listener goes
        // onto its own notifier. The previous one is put back afterwards so that other views are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoadingDefaultUserAvatar build(Context context, AttributeSet attrs) {
        LoadingDefaultUserAvatar_ instance = new LoadingDefaultUserAvatar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // progressBar is bound before initViews, so both are ready before any load call uses them.
        progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
        initViews();
    }

}
