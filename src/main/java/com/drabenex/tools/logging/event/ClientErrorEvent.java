/*
 * Error event sent only to Flurry. The caller passes an event id, usually one of the four
 * constants, though any string is accepted. An optional detail text goes under the single
 * error_detail parameter.
 */
package com.drabenex.tools.logging.event;

import com.drabenex.tools.logging.AnalyticsLogger;

public class ClientErrorEvent extends BaseAnalyticsEvent {

	public static final String ERROR_CLIENT_EVENT_ID = "error_client";
	public static final String ERROR_SERVER_500_EVENT_ID = "error_server_500";
	public static final String ERROR_API_HANDLED_EVENT_ID = "error_api_handled";
	public static final String ERROR_API_UNHANDLED_EVENT_ID = "error_api_unhandled";

	private final static String ERROR_DETAIL_ATTR = "error_detail";
	
	@Override
	public AnalyticsLogger.Type[] getAnalyticsTypes() {
		return ANALYTICS_FLURRY;
	}

	public ClientErrorEvent(String eventId) {
		super.setEventId(eventId);
	}

	public ClientErrorEvent(String eventId, String errorDetail) {
		super.setEventId(eventId);
		super.setParameter(ERROR_DETAIL_ATTR, errorDetail);
	}

	/**
	 * Replaces any detail set by the constructor, since the map keeps one value per key.
	 */
	public void setErrorDetailParameter(String errorDetail){
		super.setParameter(ERROR_DETAIL_ATTR, errorDetail);
	}

}
