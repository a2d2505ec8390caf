/*
 * Intent service that deletes the stored notifications for the id passed in its intent, working on
 * its background worker thread.
 */
package com.drabenex.gamescommon.notification;

import android.app.IntentService;
import android.content.Intent;

import com.drabenex.gamescommon.datasource.NotificationDataSource;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class ChatNotificationCleanningService extends IntentService {

    public static final String NOTIFICATION_ID_PARAM = "notiId";
    @Bean
    protected NotificationDataSource mNotificationDataSource;

    public ChatNotificationCleanningService() {
        super(ChatNotificationCleanningService.class.getSimpleName());
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields -1 and is ignored. Any id of zero or more, including 0, is
        // removed.
        int notiId = intent.getIntExtra(NOTIFICATION_ID_PARAM, -1);
        if(notiId >= 0){
            mNotificationDataSource.removeNotificationsFor(notiId);
        }

    }
}
