package com.drabenex.tools.errormapper;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.ClientErrorEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Turns exceptions into the text shown to the user and tags them for analytics.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ErrorMapper {

	@RootContext
	protected Context mContext;

	@Bean
	protected AnalyticsLogger mAnalyticsLogger;

	/**
	 * The exception's own message, else its default message, else the application's default
	 * error.
	 */
	public String getErrorString(Class<?> host, Exception e) {
		int message = 0;
		if (e instanceof IErrorException) {
			IErrorException errorException = (IErrorException) e;
			message = errorException.getErrorMessage();
			if (message == 0) {
				message = errorException.getDefaultErrorMessage();
			}
		}
		if (message == 0) {
			message = ((DrabenexGamesApplication) mContext.getApplicationContext()).getDefaultExceptionError();
		}
		return mContext.getString(message);
	}

	/**
	 * Server 5xx errors, API errors (handled when they map to a message of their own) and client
	 * errors go under their own event ids.
	 */
	public void tagExceptionEvent(Class<?> host, Exception e, boolean shown) {
		String eventId;
		if (e instanceof HttpServerErrorException) {
			eventId = ClientErrorEvent.ERROR_SERVER_500_EVENT_ID;
		} else if (e instanceof IErrorException) {
			eventId = ((IErrorException) e).getErrorMessage() != 0 ? ClientErrorEvent.ERROR_API_HANDLED_EVENT_ID : ClientErrorEvent.ERROR_API_UNHANDLED_EVENT_ID;
		} else {
			eventId = ClientErrorEvent.ERROR_CLIENT_EVENT_ID;
		}
		String code = e instanceof IErrorException ? " " + ((IErrorException) e).getCode() : "";
		String detail = host.getSimpleName() + ": " + e.getClass().getSimpleName() + code + (shown ? "" : " (not shown)");
		mAnalyticsLogger.tagEvent(new ClientErrorEvent(eventId, detail));
	}
}
