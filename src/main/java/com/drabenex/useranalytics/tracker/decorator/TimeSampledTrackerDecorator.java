/*
 * Rate-limits tracking calls per key: each sampled call goes through runIfTimeFulfilled, which
 * checks the time last recorded for that key in SharedPreferences against a fixed window in hours,
 * records the current time, then runs the forwarded call. Custom user attributes are filtered one
 * by one through CheckSampledAttributesVisitor using the same check keyed by attribute name.
 * Lifecycle, login, push registration and unregistration calls pass straight through. Event names,
 * product ids, attribute names and the fixed keys "registration" and "facebook_data" all share one
 * preferences file, and onLogout clears it.
 */
package com.drabenex.useranalytics.tracker.decorator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.drabenex.useranalytics.UserInfoAttributes;
import com.drabenex.useranalytics.attribute.AttributeVisitor;
import com.drabenex.useranalytics.attribute.BooleanAttribute;
import com.drabenex.useranalytics.attribute.DateAttribute;
import com.drabenex.useranalytics.attribute.FloatAttribute;
import com.drabenex.useranalytics.attribute.IntegerAttribute;
import com.drabenex.useranalytics.attribute.LongAttribute;
import com.drabenex.useranalytics.attribute.StringAttribute;
import com.drabenex.useranalytics.tracker.Tracker;

import java.util.Calendar;
import java.util.Collection;

/**
 * Decorator that samples events in a defined time frame. Eventually it forwards the call to the internal tracker.
 *
 */
public class TimeSampledTrackerDecorator implements Tracker {

    /**
     * Special window values: 0 lets every call through; -1 lets a key through only until a time
     * has been recorded for it.
     */
    public static final int TRACK_ALWAYS = 0, TRACK_ONCE = -1;
    private Tracker mTracker;
    private SharedPreferences mPreferences;
    /**
     * Window length in hours applied to every sampled key; the constructor stores it without
     * validation.
     */
    private float mHoursSampling;

    public TimeSampledTrackerDecorator(Tracker tracker, float hoursObjective) {
        mTracker = tracker;
        mHoursSampling = hoursObjective;
    }

    @Override
    public String trackerName() {
        return "timesampled." + mTracker.trackerName();
    }

    @Override
    public void init(Application application) {
        mTracker.init(application);
    }

    @Override
    public void onStart(Activity activity) {
        mTracker.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mTracker.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mTracker.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mTracker.onStop(activity);
    }

    @Override
    public void onLogin(Context context, String userId, String userEmail) {
        mTracker.onLogin(context, userId, userEmail);
    }

    @Override
    public void onLogout(Context context) {
        mTracker.onLogout(context);
        // Clearing the timestamps makes every key, including ones limited by TRACK_ONCE, eligible
        // again after logout; commit writes synchronously.
        getPreferences(context).edit()
                .clear()
                .commit();
    }

    @Override
    public UserInfoAttributes trackCustomUserAttributes(final Context context, @Nullable UserInfoAttributes userInfoAttributes) {
        // Null or empty input is returned as is without calling the wrapped tracker.
        if (userInfoAttributes != null && !userInfoAttributes.isEmpty()) {
            CheckSampledAttributesVisitor attributesVisitor = new CheckSampledAttributesVisitor(context, userInfoAttributes);
            UserInfoAttributes attributes = attributesVisitor.getAttributesToTrack();
            // The visitor has already recorded a timestamp for each selected attribute before this
            // call, and the wrapped tracker receives only those; if all are inside their window it
            // gets an empty set.
            return mTracker.trackCustomUserAttributes(context, attributes);
        }

        return userInfoAttributes;
    }

    @Override
    public void trackCustomUserAttributeToNow(final Context context, final String attribute) {
        runIfTimeFulfilled(context, attribute, new Runnable() {
            @Override
            public void run() {
                mTracker.trackCustomUserAttributeToNow(context, attribute);
            }
        });
    }

    @Override
    public void trackCustomEvent(final Context context, final String eventName) {
        runIfTimeFulfilled(context, eventName, new Runnable() {
            @Override
            public void run() {
                mTracker.trackCustomEvent(context, eventName);
            }
        });
    }

    @Override
    public void trackCustomEvent(final Context context, final String eventName, @Nullable final UserInfoAttributes attributes) {
        runIfTimeFulfilled(context, eventName, new Runnable() {
            @Override
            public void run() {
                mTracker.trackCustomEvent(context, eventName, attributes);
            }
        });
    }

    @Override
    public void trackPurchase(final Context context, final String productId, final int quantity, final float price) {
        // Sampled by product id only, so quantity and price play no part: a second purchase of the
        // same product inside the window is dropped even at a different price.
        runIfTimeFulfilled(context, productId, new Runnable() {
            @Override
            public void run() {
                mTracker.trackPurchase(context, productId, quantity, price);
            }
        });
    }

    @Override
    public void trackUserRegistration(final Context context) {
        // Fixed key, so registration is forwarded at most once per window regardless of context.
        runIfTimeFulfilled(context, "registration", new Runnable() {
            @Override
            public void run() {
                mTracker.trackUserRegistration(context);
            }
        });
    }

    @Override
    public void trackCustomUserFacebook(final Context context, final String facebookId, final String firstName, final String lastName, final String email,
                                        final String bio, final String cityName, final String gender, final Integer numberOfFriends,
                                        final Collection<String> likes, final String birthday) {
        // Fixed key; the Facebook arguments are not compared, so changed data inside the window is
        // dropped.
        runIfTimeFulfilled(context, "facebook_data", new Runnable() {
            @Override
            public void run() {
                mTracker.trackCustomUserFacebook(context, facebookId, firstName, lastName, email, bio, cityName, gender,
                        numberOfFriends, likes, birthday);
            }
        });
    }

    /**
     * Not sampled: push registration always reaches the wrapped tracker.
     */
    @Override
    public void registerForPushNotifications(Context context, String notificationId) {
        mTracker.registerForPushNotifications(context, notificationId);
    }

    @Override
    public void unregisterForPushNotifications(Context context) {
        mTracker.unregisterForPushNotifications(context);
    }

    private SharedPreferences getPreferences(Context context) {
        if (mPreferences == null) {
            // The file name is the package name plus trackerName(), so decorators around different
            // trackers keep separate timestamps; the first caller's context is the one cached.
            mPreferences = context.getSharedPreferences(context.getPackageName() + "." + trackerName(), Context.MODE_PRIVATE);
        }

        return mPreferences;
    }

    // TRACK_ALWAYS never counts as tracked; TRACK_ONCE counts as tracked after the first time.
    private boolean hasBeenTrackedIn(Context ctx, String eventName, float hours) {
        boolean trackedInWindow;
        // With TRACK_ALWAYS the stored time is never read.
        if (hours == TRACK_ALWAYS) {
            trackedInWindow = false;
        } else {
            // Hours to milliseconds as a float. Example: 24 hours gives 86,400,000 ms; TRACK_ONCE
            // gives -3,600,000.
            float samplingMs = hours * 60 * 60 * 1000;
            long now = Calendar.getInstance().getTimeInMillis();
            long lastTimeTracked = getLastTrackTimeForEvent(ctx, eventName);
            // An unrecorded key reads as 0, so now - 0 exceeds any positive window and the key is
            // let through. Example with 24 hours: last tracked 10 hours ago gives 36,000,000 <
            // 86,400,000, so it counts as tracked. With TRACK_ONCE the negative window makes the
            // second test false, leaving only the stored-time test.
            trackedInWindow = (hours == TRACK_ONCE && lastTimeTracked > 0) ||
                    (now - lastTimeTracked) < samplingMs;
        }
        return trackedInWindow;
    }

    private long getLastTrackTimeForEvent(Context ctx, String eventName) {
        return getPreferences(ctx).getLong(eventName, 0);
    }

    private void setLastTrackTimeForEvent(Context ctx, String eventName) {
        // Stores the current epoch milliseconds under the key; commit writes synchronously before
        // the forwarded call runs.
        getPreferences(ctx).edit().putLong(eventName, Calendar.getInstance().getTimeInMillis()).commit();
    }

    private void runIfTimeFulfilled(Context ctx, String attributeName, Runnable runnable) {
        if (!hasBeenTrackedIn(ctx, attributeName, mHoursSampling)) {
            // The time is recorded before the runnable runs, so the key counts as tracked even if
            // the forwarded call fails.
            setLastTrackTimeForEvent(ctx, attributeName);
            runnable.run();
        }
    }

    /**
     * Collects attributes whose name is outside its window; each overload applies
     * runIfTimeFulfilled keyed by the attribute name, so selecting an attribute also records its
     * timestamp.
     */
    private class CheckSampledAttributesVisitor implements AttributeVisitor {

        private Context mContext;
        private UserInfoAttributes mAttributes = new UserInfoAttributes();

        public CheckSampledAttributesVisitor(Context context, UserInfoAttributes toCheck) {
            mContext = context;
            toCheck.addAttributesTo(this);
        }

        public UserInfoAttributes getAttributesToTrack() {
            return mAttributes;
        }

        @Override
        public void addAttribute(final IntegerAttribute attribute) {
            // The runnable adds the attribute to the result only when the window check passes;
            // otherwise the attribute is silently left out.
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }

        @Override
        public void addAttribute(final StringAttribute attribute) {
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }

        @Override
        public void addAttribute(final FloatAttribute attribute) {
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }

        @Override
        public void addAttribute(final LongAttribute attribute) {
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }

        @Override
        public void addAttribute(final BooleanAttribute attribute) {
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }

        @Override
        public void addAttribute(final DateAttribute attribute) {
            runIfTimeFulfilled(mContext, attribute.name(), new Runnable() {
                @Override
                public void run() {
                    mAttributes.add(attribute.name(), attribute.value());
                }
            });
        }
    }
}
