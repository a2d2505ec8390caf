/*
 * Builds the "notification_click" analytics event; type, language and app status are each added
 * afterwards through their own optional setter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class NotificationClickEvent extends CommonBaseEvent {

	private static final String TYPE_ATTR = "type";
	private static final String LANGUAGE_ATTR = "language";
	private static final String STATUS_ATTR = "app_status";

	/**
	 * Values meant for setStatus, sent under "app_status"; CERRADA carries the value "closed".
	 */
	public static final String FOREGROUND = "foreground";
	public static final String BACKGROUND = "background";
	public static final String CERRADA = "closed";

	public NotificationClickEvent() {
		setEventId("notification_click");
	}

	public void setType(String type) {
		setParameter(TYPE_ATTR, type);
	}

	public void setLanguage(String language) {
		setParameter(LANGUAGE_ATTR, language);
	}

	public void setStatus(String status) {
		setParameter(STATUS_ATTR, status);
	}
}
