package com.drabenex.gamescommon.notification;

import android.os.Bundle;

/**
 * A screen or data source told about each push before the status bar is.
 */
public interface INotificationListener {

    /**
     * Returns true when it consumed the push, so that no status bar notification is shown.
     */
    boolean onNewNotification(Bundle data);
}
