/*
 * Subclass that wires FlagsMoreItemView for AndroidAnnotations. The first onFinishInflate inflates
 * common_flagsmore_layout into this view and fires the view-changed callback, which binds the
 * thumbnail, container and text fields by id and then calls init. The build factories construct an
 * instance and call onFinishInflate themselves, so the returned view already has its children and
 * its mFlags list.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlagsMoreItemView_
        extends FlagsMoreItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlagsMoreItemView_(Context context) {
        super(context);
        init_();
    }

    public FlagsMoreItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlagsMoreItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public FlagsMoreItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static FlagsMoreItemView build(Context context) {
        FlagsMoreItemView_ instance = new FlagsMoreItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice when both build and the framework call
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must be attached before notifyViewChanged, or the findViewById calls in
            // onViewChanged would return null.
            inflate(getContext(), R.layout.common_flagsmore_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this instance with its own notifier, then restores whichever notifier was current;
     * nothing is injected here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FlagsMoreItemView build(Context context, AttributeSet attrs) {
        FlagsMoreItemView_ instance = new FlagsMoreItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FlagsMoreItemView build(Context context, AttributeSet attrs, int defStyle) {
        FlagsMoreItemView_ instance = new FlagsMoreItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static FlagsMoreItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        FlagsMoreItemView_ instance = new FlagsMoreItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before init runs, because init copies the four thumbnail fields
        // into mFlags; running it earlier would fill the list with nulls.
        mMoreFlagsText = (TextView) hasViews.findViewById(R.id.more_flags_text);
        mFlagTwo = (ImageView) hasViews.findViewById(R.id.flag_more_02);
        mFlagFour = (ImageView) hasViews.findViewById(R.id.flag_more_04);
        mFlagOne = (ImageView) hasViews.findViewById(R.id.flag_more_01);
        mContainerMoreFlags = hasViews.findViewById(R.id.ll_more_flags);
        mFlagThree = (ImageView) hasViews.findViewById(R.id.flag_more_03);
        init();
    }
}
