/*
 * Concrete subclass of ProfileUserPagerHeader that supplies its managers and views. The
 * constructors register with a notifier owned by the instance and fetch FacebookManager,
 * CredentialsManager and FacebookActions through their getInstance_ methods. onFinishInflate
 * inflates profile_user_pager_header once; the notifier then calls onViewChanged to bind four
 * views and run init, which creates the pages. Static build methods call onFinishInflate directly
 * for headers created in code.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileUserPagerHeader_
    extends ProfileUserPagerHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and init to a single run even when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileUserPagerHeader_(Context context) {
        super(context);
        init_();
    }

    public ProfileUserPagerHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ProfileUserPagerHeader build(Context context) {
        ProfileUserPagerHeader_ instance = new ProfileUserPagerHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_user_pager_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The managers are assigned in the constructor, so they are ready before init and before
        // any display method uses them.
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mFacebookActions = FacebookActions_.getInstance_(getContext());
        // Restores the outer notifier so listeners registered by other views are not collected by
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileUserPagerHeader build(Context context, AttributeSet attrs) {
        ProfileUserPagerHeader_ instance = new ProfileUserPagerHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four views are bound before init runs; the ids match the resource names given in the
        // parent's annotations.
        pageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.profile_page_indicator));
        pager = ((ViewPager) hasViews.findViewById(R.id.profile_user_pager));
        overlay = hasViews.findViewById(R.id.overlay);
        profileBackground = ((ImageView) hasViews.findViewById(R.id.profile_background));
        init();
    }

}
