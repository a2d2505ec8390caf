/*
 * Builds the "login_register_fb_ok" analytics event and stores the given result string, such as
 * either constant, under the "result" parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginRegisterFacebookEvent extends CommonBaseEvent 
{
	public static final String RESULT_REGISTER_FB_OK = "register_fb_ok";
	public static final String RESULT_LINKED_EXISTING_FB_OK = "linked_existing_fb_ok";

	private static final String RESULT = "result";
	
	public LoginRegisterFacebookEvent(String result) 
	{
		setEventId("login_register_fb_ok");
		setParameter(RESULT, result);
	}
}
