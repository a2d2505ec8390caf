/*
 * Abstract broadcast receiver that turns incoming notification bundles into status bar
 * notifications. onReceive honours the notifications preference, offers the bundle to registered
 * listeners and, if none consumes it, asks the subclass for a BaseNotificationType.
 * createStatusBarNotificationAsync then runs off the main thread: it stores the notification,
 * gathers the stored entries for the same id and builds either a single or a stacked inbox
 * notification. It hands the builder back through INotificationCallback, which adds the type's
 * actions and posts it. Subclasses supply the type mapping and the small status icon.
 */
package com.drabenex.gamescommon.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;
import com.drabenex.tools.utils.MetricsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;

@EReceiver
public abstract class NotificationReceiver extends BroadcastReceiver{
	
	@Bean
	protected NotificationDataSource mNotificationDataSource;
	@Bean
	protected DrabenexGamesPreferences mPreferences;
	@Bean
    protected NotificationListenerBinder mNotificationListenerBinder;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Notifications are on unless the preference is set to false. When they are off, neither
	    // the listeners nor the status bar see the bundle.
	    if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS, true)) {
        final Bundle bundle = intent.getExtras();
        // Any listener returning true suppresses the status bar notification.
        if(!mNotificationListenerBinder.broadcastNotification(bundle)){
            showNotification(context, bundle);
        }
	    }
	}

	protected void showNotification(Context context, Bundle extras) {
	    if (extras != null) {
	        BaseNotificationType notificationType = getNotificationType(context, extras);
	        // Bundles that the subclass cannot map come back as null and are dropped.
	        if(notificationType != null){
	            createStatusBarNotificationAsync(context, notificationType, new INotificationCallback() {
                    
                    @Override
                    public void onNotificationCreated(Context context, int notificationId, NotificationCompat.Builder builder, NotificationStatus notiStatus) {
                        // Posting under the cached notification's id replaces any notification
                        // already shown with that id, so a stack updates one entry instead of
                        // adding another.
                        notificationType.addActions(builder, notiStatus);
                        
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.notify(notificationId, builder.build());
                    }
                });
	        }
	    }
	}

    /**
     * Maps the raw extras to a notification type, or returns null when the bundle should not be
     * shown.
     */
    protected abstract BaseNotificationType getNotificationType(Context context, Bundle extras);

     /**
      * With cleanOld set, the stored history for this id is cleared first, so only the new entry
      * remains for it.
      */
     private final void saveNotification(NotificationsCache notification, boolean cleanOld) {
         if (cleanOld) {
             mNotificationDataSource.removeNotificationsFor(notification.getNotificationId());
         }
         mNotificationDataSource.addNotification(notification);
     }

    
    /**
     * NOT_STACKED means a single entry. STACKED_SAME_INFO means several entries from one user or
     * one game. STACKED_MULTI_INFO means the entries span more than one user or game.
     */
    public enum NotificationStatus {
        NOT_STACKED, STACKED_SAME_INFO, STACKED_MULTI_INFO
    }
    
    public interface INotificationCallback {
        void onNotificationCreated(Context context, int notificationId, NotificationCompat.Builder builder, NotificationStatus notiStatus);
    }

    /**
     * Result of an asynchronous bitmap load. ImageLoaderCallback implements it to finish a
     * notification on either outcome.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }


    /**
     * Runs on a background thread, which permits the database access and the blocking image load
     * in getBitmap.
     */
    @Background
    protected void createStatusBarNotificationAsync(Context context, BaseNotificationType notificationType, INotificationCallback callback) {
        
        NotificationsCache notification = notificationType.createNotificationCache();
        // Non-stackable types wipe earlier entries for the id before saving, so their list holds
        // just this notification.
        saveNotification(notification, !notificationType.stackable());

        // Sound and vibration each default to on and are OR-ed into the Notification default
        // flags.
        int defaults = 0;
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_SOUND, true)) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_VIBRATE, true)) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        List<NotificationsCache> notifications = null;
        if (notificationType.stackable()) {
            // The stored list already contains the entry saved above, so the first stackable
            // notification for an id yields a list of one.
            notifications = mNotificationDataSource.getNotificationsFor(notification.getNotificationId());
        } else {
            notifications = new ArrayList<NotificationsCache>();
            notifications.add(notification);
        }

        if (notifications != null && !notifications.isEmpty()) {
            boolean addBigPicture = false;
            // The sender name becomes the title only when it is non-empty and the entry has a
            // message id. Otherwise the app name is used.
            String title = (!TextUtils.isEmpty(notification.getUsername()) && notification.getMessageId() != null) ? notification.getUsername() : context.getString(R.string.app_name);
            CharSequence content = notification.getMessage();
            // Auto-cancel removes the notification when it is tapped. The light blinks in the
            // type's colour, on for 300 ms and off for 1000 ms.
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getStatusIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setWhen(notification.getTime())
                .setAutoCancel(true)
                .setLights(notificationType.getLightColor(), 300, 1000);


            NotificationCompat.InboxStyle inboxStyle = null;
            NotificationStatus notiStatus = NotificationStatus.NOT_STACKED;
            if (notifications != null && notifications.size() > 1) {

                inboxStyle = new NotificationCompat.InboxStyle(mBuilder);

                Set<Long> users = new HashSet<Long>();
                Set<Long> games = new HashSet<Long>();

                // Entries with a game id count toward distinct games and all others toward
                // distinct users, so no entry is counted twice.
                for (NotificationsCache noti : notifications) {
                    if (noti.getGameId() != null) {
                        games.add(noti.getGameId());
                    } else {
                        users.add(noti.getUserId());
                    }
                }

                int usersSize = users.size();
                int gamesSize = games.size();

                // Example: three messages from user 5 give 1 distinct source and SAME_INFO. Two
                // messages from user 5 plus one about game 9 give 2 sources and MULTI_INFO.
                if (usersSize + gamesSize > 1) {
                    notiStatus = NotificationStatus.STACKED_MULTI_INFO;
                    
                    inboxStyle.setBigContentTitle(context.getString(R.string.app_name));

                    mBuilder.setContentTitle(context.getString(R.string.app_name));
                    
                    for (NotificationsCache noti : notifications) {
                        // In mixed stacks, an entry's stacked message replaces its plain message
                        // as the inbox line when it is present.
                        if (noti.getStackedMessage() == null) {
                            inboxStyle.addLine(noti.getMessage());
                        } else {
                            inboxStyle.addLine(noti.getStackedMessage());
                        }
                    }

                } else {
                    notiStatus = NotificationStatus.STACKED_SAME_INFO;
                    // A big picture is only considered when the stack has a single source, and
                    // only the newest entry's URL is used.
                    addBigPicture = !TextUtils.isEmpty(notification.getBigPictureUrl());

                    if (!TextUtils.isEmpty(notification.getUsername()) && notification.getMessageId() != null) {
                            inboxStyle.setBigContentTitle(notification.getUsername());
                    } else {
                        inboxStyle.setBigContentTitle(context.getString(R.string.app_name));
                    }

                    for (NotificationsCache noti : notifications) {
                            inboxStyle.addLine(noti.getMessage());
                    }
                }

                // The type builds the summary from the status, the number of entries and the
                // number of distinct sources. A null summary leaves the collapsed text as the
                // newest message.
                CharSequence txt = notificationType.getSummary(notiStatus, notifications.size(), usersSize + gamesSize);
                inboxStyle.setSummaryText(txt);
                if (txt != null) {
                    mBuilder.setContentText(txt);
                }
            }

            if (inboxStyle != null) {
                mBuilder.setStyle(inboxStyle);
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder).setBigContentTitle(title).bigText(content);
                mBuilder.setStyle(bigTextStyle);
                // A single notification shows the full message as big text and may also get the
                // picture.
                addBigPicture = !TextUtils.isEmpty(notification.getBigPictureUrl());
            }

            if (addBigPicture) {
                Bitmap myBitmap;
                try {
                    // getBitmap blocks until Glide finishes. If the load is interrupted or fails,
                    // the notification goes out without a large icon.
                    myBitmap = getBitmap(context, notification.getBigPictureUrl());
                    mBuilder.setLargeIcon(myBitmap);
                } catch (InterruptedException e) {

                } catch (ExecutionException e) {

                }

            }

            // With a null callback the notification is built and stored but never posted.
            if (callback != null){
                callback.onNotificationCreated(context, notification.getNotificationId(), mBuilder, notiStatus);
            }
        }
    }

     /**
      * Adapter for asynchronous image loads. It sets the large icon only on success, and it
      * completes the notification through the stored callback on success or failure.
      */
     public class ImageLoaderCallback implements BitmapCallback {

        private Context mContext;
        private NotificationCompat.Builder mBuilder;
        private int mNotificationId;
        private NotificationStatus mNotificationStatus;
        private INotificationCallback mCallback;

        public ImageLoaderCallback(Context context, NotificationCompat.Builder builder, int notificationId, NotificationStatus notificationStatus, INotificationCallback callback) {
                mContext =  context;
                mBuilder = builder;
                mNotificationId = notificationId;
                mNotificationStatus = notificationStatus;
                mCallback = callback;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            mBuilder.setLargeIcon(bitmap);
              if (mCallback != null){
                  mCallback.onNotificationCreated(mContext, mNotificationId, mBuilder, mNotificationStatus);
              }
        }

        @Override
        public void onBitmapLoadFailed() {
              if (mCallback != null){
                  mCallback.onNotificationCreated(mContext, mNotificationId, mBuilder, mNotificationStatus);
              }
        }
    }

    private Bitmap getBitmap(Context context, String imageUrl) throws InterruptedException, ExecutionException {
        // Loads the image into a square whose side is 50 dips converted by MetricsHelper, and
        // waits for it with get().
        int size = (int) MetricsHelper.dipsToPixels(50, context);
        Bitmap avatar = Glide.with(context).load(imageUrl).asBitmap().transform(new BitmapTransformation(context) {

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Crops to a circle: a circle of radius width/2 is drawn at the centre, then
                // SRC_IN keeps source pixels only where that circle is opaque. A 100x100 image
                // becomes a disc of radius 50 centred at (50,50) on a transparent background.
                Bitmap output = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);

                canvas.drawCircle(toTransform.getWidth() / 2, toTransform.getHeight() / 2, toTransform.getWidth() / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(toTransform, rect, rect, paint);

                return output;
            }

            @Override
            public String getId() {
                // Glide uses this id to tell this transformation apart in its cache keys.
                return "circle";
            }
        }).into(size, size).get();

        return avatar;
    }

    /**
     * Subclasses return the drawable resource for the small status bar icon.
     */
    protected abstract int getStatusIcon();
}
