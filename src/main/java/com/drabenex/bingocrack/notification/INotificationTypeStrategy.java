package com.drabenex.bingocrack.notification;

/**
 * Implementations build the notification intent to show, one method for callers that pass a class
 * and one for background work.
 */
public interface INotificationTypeStrategy {
	/**
	 * Resolve the android notification to be displayed based on some logic given
	 * by the implementing object
	 * 
	 * @return the resolved notification
	 */
	public IntentNotification resolveNotificationType(Class clazz);

	/**
	 * Resolve the android notification to be displayed from background process, based on some
	 * logic given by the implementing object
	 * 
	 * @return the resolved notification
	 */
	public IntentNotification resolveNotificationTypeInBackground();

}
