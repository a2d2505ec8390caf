/*
 * Builds the "logout_guest" analytics event; the option the guest picked, such as one of the four
 * constants, is attached later through setOptionsSelected.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LogoutGuestEvent extends CommonBaseEvent 
{

	
	public static final String OPTIONS_SELECTED_CANCEL = "cancel";
	public static final String OPTIONS_SELECTED_LOGOUT = "logout";
	public static final String OPTIONS_SELECTED_FB = "link_with_facebook";
	public static final String OPTIONS_SELECTED_EMAIL = "email_signup";
	
	

	private static final String EVENT_ID = "logout_guest";
	private static final String OPTIONS_SELECTED_ATTR = "option_selected";	
	
	
	public LogoutGuestEvent() 
	{
	}
	
	/**
	 * The event id comes from this override rather than from setEventId, so it is fixed at
	 * "logout_guest".
	 */
	@Override
	public String getEventId() 
	{
		return EVENT_ID;
	}
	
	public void setOptionsSelected(String options) 
	{
		setParameter(OPTIONS_SELECTED_ATTR, options);
	}
}
