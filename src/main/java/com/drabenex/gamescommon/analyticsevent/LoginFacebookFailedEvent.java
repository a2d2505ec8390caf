/*
 * Builds the "login_fb_failed" analytics event, optionally tagged with a reason string such as the
 * two constants below.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginFacebookFailedEvent extends CommonBaseEvent {

	
    public static final String REASON_PERMISSION_DENIED = "permission_denied";
    public static final String REASON_CANCEL_LINKACCOUNT = "cancel_linkaccount";
    
	
    private static final String REASON = "reason";
	
	/**
	 * Records the failure with no reason parameter.
	 */
	public LoginFacebookFailedEvent() {
		setEventId("login_fb_failed");
	}

	public LoginFacebookFailedEvent(String reason) {
		setEventId("login_fb_failed");
		setParameter(REASON, reason);
	}
}
