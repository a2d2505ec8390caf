/*
 * Records app notifications in a database through NotificationsCacheDao and clears matching
 * entries from the system NotificationManager. afterInject builds both from the root context.
 * Every public method is synchronized on the instance, so DAO calls from different threads run one
 * at a time. Each remove method first cancels the shown notification, then deletes the matching
 * rows. DAO exceptions are caught and the methods return normally.
 */
package com.drabenex.gamescommon.datasource;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.drabenex.gamescommon.database.dao.NotificationsCacheDao;
import com.drabenex.gamescommon.database.entity.NotificationsCache;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * DataSource for Notifications. Keeps track of every Notification received
 * by this App.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotificationDataSource {
	
	@RootContext
    protected Context mContext;
	
	/**
	 * Null until afterInject runs.
	 */
	NotificationsCacheDao notificationsCacheDao;  
	NotificationManager notificationManager;
	
	@AfterInject
	protected void afterInject() {
		notificationsCacheDao = new NotificationsCacheDao(mContext);
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * If a row already matches the four identifiers of noti, that row is updated from noti.
	 * Otherwise noti itself is stored with createOrUpdate.
	 */
	public synchronized void addNotification(NotificationsCache noti) {
		
		Log.d("Notification", noti.toString());
		
		try{
			NotificationsCache entity = new NotificationsCache();
			entity.setNotificationId(noti.getNotificationId());
			entity.setGameId(noti.getGameId());
			entity.setUserId(noti.getUserId());
			entity.setMessageId(noti.getMessageId());
	
			List<NotificationsCache> notis = notificationsCacheDao.findByNull(noti.getNotificationId(),noti.getGameId(),noti.getUserId(), noti.getMessageId());
			
			if(notis!=null && !notis.isEmpty()){
				// Only the first match is updated; any further matching rows stay as they were.
				NotificationsCache notiToUpdate = notis.get(0);
				notiToUpdate.update(noti);
				notificationsCacheDao.update(NotificationsCache.class, notiToUpdate);
			}else{
				notificationsCacheDao.createOrUpdate(NotificationsCache.class,noti);
			}
		}catch(Exception ex){
			//TODO log
		}
	}
	
	/**
	 * Queries with an entity that carries only the notification id. If the DAO throws, a new empty
	 * list is returned instead.
	 */
	public synchronized List<NotificationsCache> getNotificationsFor(int notificationId) {

		NotificationsCache entity = new NotificationsCache();
		entity.setNotificationId(notificationId);

		List<NotificationsCache> notifications;
		try {
			notifications = notificationsCacheDao.findByCriteria(entity);
		} catch (Exception e) {
			notifications = new ArrayList<NotificationsCache>();
		}
		return notifications;
	}
	
	/**
	 * Unboxing with intValue throws NullPointerException when notificationId is null, before
	 * anything is deleted.
	 */
	public synchronized void removeNotificationsFor(Integer notificationId, Long gameId, Long userId) {
		// The system notification is cancelled even if the following database delete fails.
		notificationManager.cancel(notificationId.intValue());

		NotificationsCache entity = new NotificationsCache();
		entity.setNotificationId(notificationId);
		entity.setGameId(gameId);
		entity.setUserId(userId);

		try {
			notificationsCacheDao.deleteByCriteria(entity);
		} catch (Exception e) {
			//TODO log
		}
	}
	
	/**
	 * Same as the overload above, but the criteria leave the game id unset.
	 */
	public synchronized void removeNotificationsFor(int notificationId, long userId) {
		notificationManager.cancel(notificationId);

		NotificationsCache entity = new NotificationsCache();
		entity.setNotificationId(notificationId);
		entity.setUserId(userId);
		
		try {
			notificationsCacheDao.deleteByCriteria(entity);
		} catch (Exception e) {
			//TODO log
		}
	}

	public synchronized void removeNotificationsFor(int notificationId) {

		notificationManager.cancel(notificationId);

		// setNotificationId returns the entity, so the criteria are built in one expression.
		NotificationsCache criteria = new NotificationsCache().setNotificationId(notificationId);
		
		try {
			notificationsCacheDao.deleteByCriteria(criteria);
		} catch (Exception e) {
			//TODO log
		}
	}
	
	public synchronized void removeAllNotifications() {

		// Cancels every notification this app has shown, then empties the whole table.
		notificationManager.cancelAll();

		try {
			notificationsCacheDao.deleteAll(NotificationsCache.class);
		} catch (Exception e) {
			//TODO log
		}
	}
}
