/*
 * Shows one key's badge count from the shared NotificationBadgeManager as text. As an Observer, it
 * handles the manager's change callback by posting to the view's message queue. There it re-reads
 * the count and shows the capped number, or hides itself when the count is zero or less. The key
 * must be set before any callback arrives. The manager field is filled only when the view is built
 * as BadgeView_.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.drabenex.tools.widget.CustomFontTextView;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BadgeView extends CustomFontTextView implements Observer {

    private String key = null;

    @Bean
    protected NotificationBadgeManager mNotificationBadgeManager;

    /**
     * Counts above this show as the cap plus "+": with the default 9, a count of 12 reads "9+" and
     * a count of 9 reads "9".
     */
    private int maxNotifications = 9;

    private Observer mObserverParent;
    /**
     * Once set by showAllViews it stays true. TabBadgeView reads it to decide whether to hide the
     * tab icon while the badge is showing.
     */
    private boolean showAll = false;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNotificationKey(String key) {
        this.key = key;
    }

    public String getNotificationKey() {
        return this.key;
    }


    public boolean isShowAll() {
        return showAll;
    }

    public void showAllViews() {
        this.showAll = true;
    }

    public void setObserverParent(Observer observer) {
        mObserverParent = observer;
    }

    public Observer getObserverParent() {
        return mObserverParent;
    }

    public void setMaxNotifications(int maxNotifications) {
        this.maxNotifications = maxNotifications;

    }

    public void update(int notifications) {
        if (notifications > maxNotifications) {
            setText(maxNotifications + "+");
        } else {
            setText(notifications+"");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("BadgeView necesita el notificationKey con el cual obtener las notificaciones del BadgeNotificationManager.");
        }

        // Observable calls update on whichever thread changed the count, so the count read and the
        // view changes are moved onto this view's message queue.
        post(new Runnable() {
            @Override
            public void run() {
                int notifications = mNotificationBadgeManager.getNotifications(key);
                if (notifications > 0) {
                    setVisibility(View.VISIBLE);
                    update(notifications);
                } else {
                    setVisibility(View.GONE);
                }
                invalidate();
            }
        });
    }


}
