/*
 * Single app-wide list of notification listeners, so that each incoming bundle can be offered to
 * them before anything is shown.
 */
package com.drabenex.gamescommon.notification;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NotificationListenerBinder {

	private List<INotificationListener> mListeners;
	
	public NotificationListenerBinder() {
		mListeners = new ArrayList<>();
	}
	
	public void addListener(INotificationListener listener){
		mListeners.add(listener);
	}
	
	public void removeListener(INotificationListener listener){
		mListeners.remove(listener);
	}
	
	public boolean broadcastNotification(Bundle bundle){
		boolean consumed = false;
		for(INotificationListener listener : mListeners){
			// The non-short-circuit |= calls every listener even after one has consumed the
			// bundle. The result is true if any listener returned true.
			consumed |= listener.onNewNotification(bundle);
		}
		
		return consumed;
	}
}
