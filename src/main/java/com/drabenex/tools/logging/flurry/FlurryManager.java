/*
 * Thin wrapper over FlurryAgent: init starts the agent with the application's Flurry key, and the
 * other methods pass events and session start and end straight to it.
 */
package com.drabenex.tools.logging.flurry;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.flurry.android.FlurryAgent;

import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Flurry sessions and events, under the key the application gives.
 */
@EBean(scope = EBean.Scope.Singleton)
public class FlurryManager {

	@RootContext
	protected Context mContext;

	/**
	 * Keeps init to one start per singleton; it stays false when the application context is not a
	 * DrabenexGamesApplication, so a later init tries again.
	 */
	private boolean mInitialized;

	public void init() {
		Context application = mContext.getApplicationContext();
		if (!mInitialized && application instanceof DrabenexGamesApplication) {
			FlurryAgent.init(application, ((DrabenexGamesApplication) application).getFlurryKey());
			mInitialized = true;
		}
	}

	public void logEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.logEvent(eventId, parameters);
	}

	public void onStartSession(Context context) {
		FlurryAgent.onStartSession(context);
	}

	public void onEndSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
}
