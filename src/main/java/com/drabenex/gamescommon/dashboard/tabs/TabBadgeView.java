/*
 * Tab view for the sliding tab strip that holds a text, an icon and a badge container, and mirrors
 * one BadgeView's count. addBadge takes the badge's key and registers this tab with
 * NotificationBadgeManager for it. The registration is dropped on window detach and renewed on
 * attach. On a count change it posts to the view's message queue and re-reads the count. It then
 * shows the badge and hides the icon, or does the reverse at zero, with an optional bounce
 * animation.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.widget.slidingtab.SlidingTabBadgeInterface;
import com.drabenex.widget.slidingtab.TabStripAnimation;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "dashboard_tabs_item_layout")
public class TabBadgeView extends RelativeLayout implements Observer, SlidingTabBadgeInterface {

    @ViewById(resName = "tab_text")
    protected TextView mTabText;
    @ViewById(resName = "tab_image")
    protected ImageView mTabImage;
    @ViewById(resName = "tab_badge_container")
    protected ViewGroup mTabBadgeContainer;

    protected BadgeView badgeView;

    @Bean
    protected NotificationBadgeManager mNotificationBadgeManager;

    private String key = null;

    private boolean shouldAnimate = false;

    public TabBadgeView(Context context) {
        super(context);
    }

    public TabBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabBadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addBadge(View Badge) {

        // Views that are not a BadgeView are ignored, which leaves key null and makes no
        // registration.
        if (Badge instanceof BadgeView) {
            this.badgeView = (BadgeView) Badge;

            key = badgeView.getNotificationKey();
            badgeView.setObserverParent(this);
            // The badge's key must be set before this call. The same key is registered again on
            // attach, where Observable.addObserver skips an observer that is already present.
            mNotificationBadgeManager.addObserver(badgeView.getNotificationKey(), this);
        }
    }

    /**
     * The tab observes its badge's count only while it is in a window, so the manager, which
     * outlives the screen, keeps no tab of a screen that is gone.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (badgeView != null) {
            mNotificationBadgeManager.addObserver(key, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (badgeView != null) {
            mNotificationBadgeManager.deleteObserver(key, this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void shouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("TabBadgeView necesita el notificationKey con el cual obtener las notificaciones del BadgeNotificationManager.");
        }

        if (badgeView == null) return;

        // The manager notifies on the thread that changed the count, so reading the count and
        // touching views are moved onto this view's message queue.
        post(new Runnable() {
            @Override
            public void run() {
                int notifications = mNotificationBadgeManager.getNotifications(key);

                if (notifications > 0) {
                    if (shouldAnimate) {
                        // The bounce plays on every update with a positive count, but only once
                        // animation was requested through shouldAnimate(true).
                        startAnimation(TabStripAnimation.getChatBubbleBounceAnimation(700));
                    }

                    if (badgeView != null) {
                        badgeView.update(notifications);
                    }
                    badgeView.setVisibility(View.VISIBLE);

                    // With showAll set, the icon keeps its visibility. Otherwise INVISIBLE hides
                    // the icon but keeps its space, so the tab does not resize.
                    if(!badgeView.isShowAll()){
                        mTabImage.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // At zero or below, any running bounce is cleared, the icon returns, and GONE
                    // removes the badge from the layout.
                    clearAnimation();
                    if(!badgeView.isShowAll()) {
                        mTabImage.setVisibility(View.VISIBLE);
                    }
                    badgeView.setVisibility(View.GONE);
                }
            }
        });
    }

}
