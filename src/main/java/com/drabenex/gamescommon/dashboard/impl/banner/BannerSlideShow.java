/*
 * A banner carousel that shows banners in an auto-scrolling pager with a circle page indicator. It
 * logs show, slide, click and close analytics events, and it stores a per-user close count and
 * last close time for each banner the user closes. The static last page and last-shown banner id
 * are shared by every instance, so a recreated view resumes on the same page and does not log the
 * same banner as shown twice. The adapter is created in afterViews, so clear, displayBanners and
 * the auto-slide methods need afterViews to have run first.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analyticsevent.banner.BannerClickEvent;
import com.drabenex.gamescommon.analyticsevent.banner.BannerCloseEvent;
import com.drabenex.gamescommon.analyticsevent.banner.BannerShowEvent;
import com.drabenex.gamescommon.analyticsevent.banner.BannerSlideEvent;
import com.drabenex.gamescommon.dashboard.impl.banner.filter.BannerClosedInfo;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.ServerUtils;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;
import com.drabenex.useranalytics.UserInfoAnalytics;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "dashboard_banner_pager")
public class BannerSlideShow extends RelativeLayout
    implements ViewPager.OnPageChangeListener, BannerItemView.Callbacks {

    /**
     * Shared by all instances. displayBanners restores the pager to this page; onPageSelected and
     * removePage update it; clear resets it to 0.
     */
    private static int sLastPage;
    /**
     * Id of the banner that displayBanners last logged as shown, or -1 for none. An id of 0 or
     * below never suppresses a new show event.
     */
    private static long sTrackedBannerFirstShowId = -1;

    public interface BannerSlideShowListener {
        public void onNoBannersToShow();
    }

    /**
     * Handed to the pager's setInterval every time auto-slide starts.
     */
    private static final int sBannerAutoSlideDuration = 5000;

    @ViewById(resName = "banner_view_pager")
    BannerAutoScrollViewPager mViewPager;

    @ViewById(resName = "banner_page_indicator")
    CirclePageIndicator mPageIndicator;

    @Bean
    AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected CredentialsManager mCredentialManager;

    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;


    /**
     * Held here so that a listener set before the views are bound can still reach the pager once
     * afterViews runs.
     */
    BannerAutoScrollViewPager.OnInterceptTouchEventListener mOnInterceptTouchListener;


    private boolean mIsSliding;
    private BannerPageAdapter mPageAdapter;
    private BannerActionProvider mBannerActionProvider;
    private BannerSlideShowListener mOnNoBannersToShowListener;

    public BannerSlideShow(Context context) {
        super(context);
    }

    public BannerSlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page changes are listened for through the indicator, not registered on the pager directly. A
     * touch listener stored earlier is applied only once the pager exists.
     */
    @AfterViews
    public void afterViews() {
        mPageAdapter = new BannerPageAdapter(getContext());
        mViewPager.setAdapter(mPageAdapter);
        mPageIndicator.setOnPageChangeListener(this);

        if (mOnInterceptTouchListener != null) {
            mViewPager.setOnInterceptTouchListener(mOnInterceptTouchListener);
        }
    }

    public void setOnNoBannersToShowListener(BannerSlideShowListener onNoBannersToShowListener) {
        this.mOnNoBannersToShowListener = onNoBannersToShowListener;
    }

    public void  setOnInterceptTouchListener(BannerAutoScrollViewPager.OnInterceptTouchEventListener
                                                 onInterceptTouchListener) {
        mOnInterceptTouchListener = onInterceptTouchListener;

        // Before the views are bound the pager is null, so the listener is only stored here and
        // afterViews applies it.
        if (mViewPager != null) {
            mViewPager.setOnInterceptTouchListener(mOnInterceptTouchListener);
        }

    }

    /**
     * Resets the shared static state as well, so the next displayBanners starts on page 0 and logs
     * a show event for its first banner.
     */
    public void clear() {
        stopAutoSlide();
        sTrackedBannerFirstShowId = -1;
        sLastPage = 0;
        mPageAdapter.removeAllBanners();
        reloadPageIndicator();
    }

    /**
     * Adds the filtered banners with this view as their click and close callbacks, then moves the
     * pager to the shared last page. It then logs a show event only when the banner now on screen
     * differs from the one last tracked. For example, with a tracked id of 7, a current banner
     * with id 7 logs nothing, while one with id 9 logs an event and sets the tracked id to 9.
     */
    public void displayBanners(ListBannerItem bannerItems) {
        mViewPager.isManualSlide = false;

        mPageAdapter.addBanners(bannerItems, this);

        reloadPageIndicator();

        mViewPager.setCurrentItem(sLastPage);

        BannerItemDTO currentBanner = bannerItems.getBanners().get(mViewPager.getCurrentItem());
        if (currentBanner != null) {
            if (sTrackedBannerFirstShowId <= 0
                || (sTrackedBannerFirstShowId != currentBanner.getId())) {
                mAnalyticsLogger.tagEvent(new BannerShowEvent(currentBanner));
                sTrackedBannerFirstShowId = currentBanner.getId();
            }
        }

        startAutoSlide();
    }


    /**
     * The indicator is shown only for two or more pages; with zero or one page it is hidden.
     */
    private void reloadPageIndicator() {
        if (mPageAdapter.getCount() > 1) {
            mPageIndicator.setVisibility(VISIBLE);
            mPageIndicator.setViewPager(mViewPager);
        } else {
            mPageIndicator.setVisibility(GONE);
        }
    }

    /**
     * With fewer than two pages nothing starts and mIsSliding keeps its previous value.
     */
    public void startAutoSlide() {
        if (mPageAdapter.getCount() > 1) {
            mIsSliding = true;
            mViewPager.setInterval(sBannerAutoSlideDuration);
            mViewPager.startAutoScroll();
        }
    }

    public void stopAutoSlide() {
        mIsSliding = false;
        mViewPager.stopAutoScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (mViewPager.isManualSlide) {
            mViewPager.isManualSlide = false;

            //Tracking last displayed banner
            mAnalyticsLogger.tagEvent(new BannerSlideEvent(mPageAdapter.getBanner(sLastPage)));
        }

        //Tracking current displayed banner
        mAnalyticsLogger.tagEvent(new BannerShowEvent(mPageAdapter.getBanner(position)));

        sLastPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onClick(BannerItemView bannerItemView) {
        if (mBannerActionProvider != null) {
            mBannerActionProvider.executeBannerAction(getContext(), bannerItemView.getBanner());
        }

        //Tracking banner clicks
        mAnalyticsLogger.tagEvent(new BannerClickEvent(bannerItemView.getBanner()));
        UserInfoAnalytics.trackCustomEvent(getContext(), CommonUserInfoKeys.BANNER_LOCO_TAP);
    }

    @Override
    public void onClose(BannerItemView bannerItemView) {
            // Removes the page recorded in sLastPage, which is then used as the page whose close
            // button was tapped.
            removePage(sLastPage);

            // Close data is keyed by user id and banner id; the first close for that pair creates
            // a new record.
            BannerClosedInfo persistedBannerClosedDto = mDtoPersistanceManager.getDtoIfPresent(
                    BannerClosedInfo.generateDtoKey(mCredentialManager.getUserId(),
                            bannerItemView.getBanner().getId()),
                    BannerClosedInfo.class);

            if (persistedBannerClosedDto == null) {
                persistedBannerClosedDto = new BannerClosedInfo(
                        mCredentialManager.getUserId(),
                        bannerItemView.getBanner().getId());
            }

            // For example, a banner closed twice before is stored with a count of 3 and the
            // current server time.
            persistedBannerClosedDto.setCloseCount(persistedBannerClosedDto.getCloseCount() + 1);
            persistedBannerClosedDto.setLastCloseDate(ServerUtils.getServerTimeNow(getContext()));

            mDtoPersistanceManager.persistDto(persistedBannerClosedDto.getDtoKey(),
                    persistedBannerClosedDto);

            // Once the last page is gone, the listener is told there is nothing to show, or a
            // warning is logged if no listener is set.
            if (mPageAdapter.getCount() == 0) {
                if (mOnNoBannersToShowListener != null) {
                    mOnNoBannersToShowListener.onNoBannersToShow();
                } else {
                    Log.w("BannerSlideShow", "OnNoBannersToShowListener not instantiated");
                }
            }

            reloadPageIndicator();

        //Tracking banner closes
        mAnalyticsLogger.tagEvent(new BannerCloseEvent(bannerItemView.getBanner()));
        UserInfoAnalytics.trackCustomEvent(getContext(), CommonUserInfoKeys.BANNER_LOCO_CLOSE);
    }


    /**
     * When the page being removed is on screen and other pages remain, the pager first moves off
     * it. From the last page it moves back one; from the first it moves to page 1. For example,
     * with 3 pages and page 2 current, the pager and sLastPage move to 1 before removal. A current
     * middle page is removed without moving the pager first.
     */
    public void removePage(int pageToRemove) {
        if (pageToRemove == mViewPager.getCurrentItem() && mPageAdapter.getCount() > 1) {
            if (pageToRemove == mPageAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(pageToRemove - 1);
                sLastPage = pageToRemove - 1;
            } else if (pageToRemove == 0) {
                mViewPager.setCurrentItem(1);
                sLastPage = 1;
            }
        }

        mPageAdapter.removeBanner(pageToRemove);
    }


    /**
     * True only after startAutoSlide passed its page-count check and until the next stopAutoSlide.
     */
    public boolean isSliding() {
        return mIsSliding;
    }

    public void setBannerActionProvider(BannerActionProvider bannerActionProvider) {
        this.mBannerActionProvider = bannerActionProvider;
    }

    public void setBannerOnTouchListener(OnTouchListener bannerTouchListener) {
        mViewPager.setOnTouchListener(bannerTouchListener);
    }

    /**
     * Auto-scroll stops whenever the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSlide();
    }
}
