package com.drabenex.useranalytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.drabenex.useranalytics.UserInfoAttributes;

import java.util.Collection;

/**
 * Generic interface for all a user analytics tracker.
 *
 */
public interface Tracker {

    /**
     * Initialize the tracker.
     *
     * @param application an instance for a define Application object
     */
    void init(Application application);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onLogin(Context context, String userId, String userEmail);

    /**
     * Both decorators in this package forward logout first, then synchronously clear their own
     * stored per-user state.
     */
    void onLogout(Context context);

    /**
     * Tracks the custom user attributes
     *
     * @param context a Context
     * @param userInfoAttributes the attributes to track
     */
    UserInfoAttributes trackCustomUserAttributes(Context context, @Nullable UserInfoAttributes userInfoAttributes);

    /**
     * Tracks an attribute with the current date as a value
     *
     * @param context a Context
     * @param attribute the attribute name
     */
    void trackCustomUserAttributeToNow(Context context, String attribute);

    void trackCustomEvent(Context context, String event);

    /**
     * userInfoAttributes may be null. The time-sampled decorator samples this call by event name
     * alone and forwards the attributes unchanged.
     */
    void trackCustomEvent(Context context, String event, @Nullable UserInfoAttributes userInfoAttributes);

    /**
     * The time-sampled decorator keys its timer on gameProductId, so every purchase of one product
     * shares one window.
     */
    void trackPurchase(Context context, String gameProductId, int quantity, float price);

    void trackUserRegistration(Context context);

    void trackCustomUserFacebook(Context context, String facebookId, String firstName, String lastName, String email, String bio, String cityName, String gender, Integer numberOfFriends, Collection<String> likes, String birthday);

    void registerForPushNotifications(Context context, String notificationId);

    /**
     * Unregister the current user for receiving push notifications.
     *
     * @param context a Context
     */
    void unregisterForPushNotifications(Context context);

    /**
     * Tracker name.
     * @return tracker name.
     */
    String trackerName();
}
