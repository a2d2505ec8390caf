/*
 * Extends RoundedRelativeLayout with AndroidAnnotations view-change notification. Each constructor
 * runs init_. The static build methods construct an instance and then call onFinishInflate, so a
 * layout created in code goes through the same finishing step as one inflated from XML.
 * onFinishInflate notifies this instance's own notifier at most once, guarded by alreadyInflated_,
 * and then lets the superclass finish.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoundedRelativeLayout_
    extends RoundedRelativeLayout
    implements HasViews
{

    /**
     * Becomes true on the first onFinishInflate, so later calls skip the notification and only run
     * the superclass step.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoundedRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public RoundedRelativeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RoundedRelativeLayout_(Context context) {
        super(context);
        init_();
    }

    public static RoundedRelativeLayout build(Context context, AttributeSet attrs, int defStyle) {
        RoundedRelativeLayout_ instance = new RoundedRelativeLayout_(context, attrs, defStyle);
        // Calling onFinishInflate here sets alreadyInflated_, so a later call on the same instance
        // does not notify again.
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

    private void init_() {
        // Swaps this instance's notifier in and at once puts the previous one back; nothing is
        // registered in between, so the shared notifier ends as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RoundedRelativeLayout build(Context context, AttributeSet attrs) {
        RoundedRelativeLayout_ instance = new RoundedRelativeLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RoundedRelativeLayout build(Context context) {
        RoundedRelativeLayout_ instance = new RoundedRelativeLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

}
