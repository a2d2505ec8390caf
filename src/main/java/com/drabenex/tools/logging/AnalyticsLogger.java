/*
 * Routes analytics events: after injection it starts Flurry, tagEvent walks the types each event
 * names and forwards it to the matching service, and onStart and onStop are meant for each
 * activity's start and stop so they bracket the Flurry session.
 */
package com.drabenex.tools.logging;

import android.app.Activity;

import com.drabenex.tools.logging.event.BaseAnalyticsEvent;
import com.drabenex.tools.logging.flurry.FlurryManager;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Hands each event to the analytics services it names, and opens and closes their sessions with
 * the activities.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnalyticsLogger {

	public enum Type {
		Flurry
	}

	@Bean
	protected FlurryManager mFlurryManager;

	@AfterInject
	protected void afterInject() {
		mFlurryManager.init();
	}

	public void tagEvent(BaseAnalyticsEvent event) {
		// An event that names no types is sent nowhere.
		for (Type type : event.getAnalyticsTypes()) {
			if (type == Type.Flurry) {
				mFlurryManager.logEvent(event.getEventId(), event.getParameters());
			}
		}
	}

	public void onStart(Activity activity) {
		mFlurryManager.onStartSession(activity);
	}

	public void onStop(Activity activity) {
		mFlurryManager.onEndSession(activity);
	}
}
