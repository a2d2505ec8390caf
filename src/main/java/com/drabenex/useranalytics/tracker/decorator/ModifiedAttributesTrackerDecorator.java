/*
 * Forwards every call to a wrapped tracker, but filters custom user attributes so only values that
 * differ from the last stored ones reach it. ModifiedAttributesVisitor compares each incoming
 * attribute against a SharedPreferences file. The changed set goes to the wrapped tracker, and
 * StoreAttributesVisitor writes whatever that tracker returns back to the same file as the new
 * baseline. Both visitors and onLogout share the one lazily opened preferences instance; logout
 * clears it, so the next call treats every attribute as new.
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

import java.util.Collection;

/**
 * A decorator that tracks only the attributes that change between session.
 */
public class ModifiedAttributesTrackerDecorator implements Tracker {

    /**
     * Wrapped tracker that receives every call; only trackCustomUserAttributes is filtered before
     * reaching it.
     */
    private Tracker mTracker;
    /**
     * Baseline of last-forwarded attribute values keyed by attribute name, opened on first use by
     * getStorage and reused for the decorator's lifetime.
     */
    private SharedPreferences mStorage;

    public ModifiedAttributesTrackerDecorator(Tracker tracker) {
        mTracker = tracker;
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
        // Clearing the baseline after logout makes every attribute of the next user count as
        // changed; commit writes synchronously, unlike the apply calls used when storing.
        getStorage(context).edit()
                .clear()
                .commit();
    }

    @Override
    public UserInfoAttributes trackCustomUserAttributes(Context context, @Nullable UserInfoAttributes attrs) {
        // The visitor does its comparison inside the constructor, so the result is ready
        // immediately; a null attrs yields an empty set rather than null.
        ModifiedAttributesVisitor visitor = new ModifiedAttributesVisitor(context, attrs);
        UserInfoAttributes modified = visitor.getModifiedAttributes();
        // With nothing changed the wrapped tracker is not called and nothing is stored. Example:
        // stored level=3, incoming level=3 and coins=10 (never stored) forwards only coins=10.
        if (!modified.isEmpty()) {
            modified = mTracker.trackCustomUserAttributes(context, modified);
            // The baseline records what the wrapped tracker returned, not what was passed in, so
            // an attribute it drops is compared again as changed next time.
            new StoreAttributesVisitor(context, modified).store();
        }

        // Returns an empty set, not null, when nothing changed, including when attrs was null.
        return modified;
    }

    @Override
    public void trackCustomUserAttributeToNow(Context context, String attribute) {
        mTracker.trackCustomUserAttributeToNow(context, attribute);
    }

    @Override
    public void trackCustomEvent(Context context, String eventName) {
        mTracker.trackCustomEvent(context, eventName);
    }

    @Override
    public void trackCustomEvent(Context context, String eventName, @Nullable UserInfoAttributes userInfoAttributes) {
        mTracker.trackCustomEvent(context, eventName, userInfoAttributes);
    }

    @Override
    public void trackPurchase(Context context, String productId, int quantity, float price) {
        mTracker.trackPurchase(context, productId, quantity, price);
    }

    @Override
    public void trackUserRegistration(Context context) {
        mTracker.trackUserRegistration(context);
    }

    @Override
    public void trackCustomUserFacebook(Context context, String facebookId, String firstName, String lastName, String email, String bio, String cityName, String gender, Integer numberOfFriends, Collection<String> likes, String birthday) {
        mTracker.trackCustomUserFacebook(context, facebookId, firstName, lastName, email, bio, cityName, gender, numberOfFriends, likes, birthday);
    }

    @Override
    public void registerForPushNotifications(Context context, String notificationId) {
        mTracker.registerForPushNotifications(context, notificationId);
    }

    @Override
    public void unregisterForPushNotifications(Context context) {
        mTracker.unregisterForPushNotifications(context);
    }

    @Override
    public String trackerName() {
        return "modifiedattributes." + mTracker.trackerName();
    }

    private SharedPreferences getStorage(Context context) {
        if (mStorage == null) {
            // The file name joins the package name and trackerName(), for example
            // "<package>.modifiedattributes.<inner name>", so each wrapped tracker keeps a
            // separate baseline. The first caller's context decides which preferences are cached.
            mStorage = context.getSharedPreferences(context.getPackageName() + "." + trackerName(), Context.MODE_PRIVATE);
        }

        return mStorage;
    }

    /**
     * Builds the subset of attributes whose name is absent from storage or whose stored value
     * differs; each overload reads the stored value with the getter matching its type.
     */
    class ModifiedAttributesVisitor implements AttributeVisitor {

        private UserInfoAttributes mModifiedAttributes;
        private Context mContext;

        ModifiedAttributesVisitor(Context context, UserInfoAttributes attributes) {
            mContext = context;
            mModifiedAttributes = new UserInfoAttributes();
            if (attributes != null) {
                attributes.addAttributesTo(this);
            }
        }

        public UserInfoAttributes getModifiedAttributes() {
            return mModifiedAttributes;
        }

        @Override
        public void addAttribute(IntegerAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            // The contains check is needed because getInt's default of 0 would otherwise hide a
            // first-time value of 0 as unchanged.
            if (!storage.contains(attribute.name()) || storage.getInt(attribute.name(), 0) != attribute.value()) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }

        @Override
        public void addAttribute(StringAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            // A null value counts as changed only while a value is still stored under that name; a
            // non-null value counts as changed when it is unstored or differs by equals.
            if (attribute.value() == null ? storage.contains(attribute.name())
                    : !storage.contains(attribute.name()) || !storage.getString(attribute.name(), "").equals(attribute.value())) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }

        @Override
        public void addAttribute(FloatAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            // Exact float comparison; any difference in the stored bits counts as a change.
            if (!storage.contains(attribute.name()) || storage.getFloat(attribute.name(), 0) != attribute.value()) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }

        @Override
        public void addAttribute(LongAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            if (!storage.contains(attribute.name()) || storage.getLong(attribute.name(), 0) != attribute.value()) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }

        @Override
        public void addAttribute(BooleanAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            if (!storage.contains(attribute.name()) || storage.getBoolean(attribute.name(), false) != attribute.value()) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }

        @Override
        public void addAttribute(DateAttribute attribute) {
            SharedPreferences storage = getStorage(mContext);
            // Dates are compared as epoch milliseconds, matching how StoreAttributesVisitor writes
            // them with putLong.
            if (!storage.contains(attribute.name()) || storage.getLong(attribute.name(), 0) != attribute.value().getTime()) {
                mModifiedAttributes.add(attribute.name(), attribute.value());
            }
        }
    }

    /**
     * Writes each attribute into the baseline file under its name with the typed setter; apply
     * writes asynchronously, one edit per attribute.
     */
    class StoreAttributesVisitor implements AttributeVisitor {

        private UserInfoAttributes mAttributes;
        private Context mContext;

        StoreAttributesVisitor(Context context, UserInfoAttributes attributes) {
            mContext = context;
            mAttributes = attributes;
        }

        public void store() {
            // Visiting the attributes triggers one addAttribute call per entry, which performs the
            // writes.
            mAttributes.addAttributesTo(this);
        }

        @Override
        public void addAttribute(IntegerAttribute attribute) {
            getStorage(mContext).edit().putInt(attribute.name(), attribute.value()).apply();
        }

        @Override
        public void addAttribute(StringAttribute attribute) {
            // With SharedPreferences, putting a null string removes the key, so a null attribute
            // leaves the name unstored and the null check above then treats a later null as
            // unchanged.
            getStorage(mContext).edit().putString(attribute.name(), attribute.value()).apply();
        }

        @Override
        public void addAttribute(FloatAttribute attribute) {
            getStorage(mContext).edit().putFloat(attribute.name(), attribute.value()).apply();
        }

        @Override
        public void addAttribute(LongAttribute attribute) {
            getStorage(mContext).edit().putLong(attribute.name(), attribute.value()).apply();
        }

        @Override
        public void addAttribute(BooleanAttribute attribute) {
            getStorage(mContext).edit().putBoolean(attribute.name(), attribute.value()).apply();
        }

        @Override
        public void addAttribute(DateAttribute attribute) {
            // Stored as epoch milliseconds so ModifiedAttributesVisitor can compare with getLong.
            getStorage(mContext).edit().putLong(attribute.name(), attribute.value().getTime()).apply();
        }
    }
}
