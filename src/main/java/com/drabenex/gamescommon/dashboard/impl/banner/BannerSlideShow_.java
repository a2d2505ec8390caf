/*
 * The AndroidAnnotations subclass of BannerSlideShow that injects its beans and binds its views.
 * Each constructor runs init_, which briefly installs this instance's notifier so the registration
 * lands on it, and fetches the logger, credentials and persistence singletons. onFinishInflate
 * inflates the banner layout once and fires the notifier, which calls onViewChanged to look up the
 * pager and indicator and then run afterViews. The build factories call onFinishInflate themselves
 * because no layout inflation triggers it for views created in code.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerSlideShow_
        extends BannerSlideShow
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * onFinishInflate can be reached both from the build factories and from layout inflation; this
     * flag makes the layout inflate only once.
     */
    private boolean alreadyInflated_ = false;

    public BannerSlideShow_(Context context) {
        super(context);
        init_();
    }

    public BannerSlideShow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BannerSlideShow build(Context context) {
        BannerSlideShow_ instance = new BannerSlideShow_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_banner_pager, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back at the end, so only this instance's notifier receives
        // the listener registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getContext());
        mCredentialManager = CredentialsManager_.getInstance_(getContext());
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BannerSlideShow build(Context context, AttributeSet attrs) {
        BannerSlideShow_ instance = new BannerSlideShow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once the layout is inflated; afterViews is called only after both views are assigned,
     * because it uses them.
     */
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((BannerAutoScrollViewPager) hasViews.findViewById(R.id.banner_view_pager));
        mPageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.banner_page_indicator));
        afterViews();
    }

}
