/*
 * Holds the extras keys read from incoming notifications, the type value for a new-app
 * notification, and that type's fixed numeric id.
 */
package com.drabenex.bingocrack.notification;

public class NotificationType {

	public static final String TYPE_NEW_APP = "NEW_APP";

	public static final String DATA_TYPE = "data.TYPE";

	public static final String DATA_USERNAME = "data.UNM";

	public static enum NotificationId {
		NEW_APP(1010);

		private int notiId;

		NotificationId(int id) {
			this.notiId = id;
		}

		public int getId() {
			return notiId;
		}
	}

}
