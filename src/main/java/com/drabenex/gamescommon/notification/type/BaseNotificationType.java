package com.drabenex.gamescommon.notification.type;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One kind of push notification: its id, texts and tap actions, built from the push extras
 * ("data.*" strings, URL-encoded).
 */
public abstract class BaseNotificationType {

    public static final String DATA_USER_ID = "data.U";
    public static final String DATA_USERNAME = "data.UNM";

    protected Context context;
    protected Bundle notificationInfo;

    public BaseNotificationType(Context context, Bundle notificationInfo) {
        this.context = context;
        this.notificationInfo = notificationInfo;
    }

    /**
     * Notifications with the same id replace or stack on each other.
     */
    public abstract int getNotificationId();

    public abstract SpannableString getNotificationMessage();

    /**
     * The line this notification takes in a stack of notifications from several sources.
     */
    public abstract SpannableString getNotificationStackedMessage();

    public abstract boolean stackable();

    /**
     * The summary of a stack; count holds the number of notifications and of their sources.
     */
    public abstract SpannableString getSummary(NotificationReceiver.NotificationStatus summaryType, Object... count);

    public abstract void addActions(NotificationCompat.Builder builder, NotificationReceiver.NotificationStatus notificationStatus);

    public int getLightColor() {
        return Color.WHITE;
    }

    /**
     * A push value as text; null stays null.
     */
    protected String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.e("BaseNotificationType", "Can't decode " + value, e);
            return value;
        }
    }

    /**
     * The cache entry for this notification: its id, sender and texts, stamped now.
     */
    public NotificationsCache createNotificationCache() {
        NotificationsCache cache = new NotificationsCache();
        cache.setNotificationId(getNotificationId());
        String userId = notificationInfo.getString(DATA_USER_ID);
        if (userId != null) {
            try {
                cache.setUserId(Long.parseLong(userId));
            } catch (NumberFormatException e) {
                Logger.e("BaseNotificationType", "Bad user id " + userId, e);
            }
        }
        cache.setUsername(decode(notificationInfo.getString(DATA_USERNAME)));
        cache.setMessage(toString(getNotificationMessage()));
        cache.setStackedMessage(toString(getNotificationStackedMessage()));
        return cache;
    }

    private static String toString(CharSequence text) {
        return text != null ? text.toString() : null;
    }
}
