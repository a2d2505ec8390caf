/*
 * Base for analytics events: an event id plus a string-to-string parameter map, with each subclass
 * naming the backends it targets through getAnalyticsTypes. Both type arrays hold only Flurry.
 */
package com.drabenex.tools.logging.event;

import com.drabenex.tools.logging.AnalyticsLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAnalyticsEvent {

	protected AnalyticsLogger.Type[] ANALYTICS_ALL = {AnalyticsLogger.Type.Flurry};
	protected AnalyticsLogger.Type[] ANALYTICS_FLURRY = {AnalyticsLogger.Type.Flurry};
		
	private String EVENT_ID;
	private Map<String, String> parameters = new HashMap<String, String>();
	
	public void setEventId(String eventId){
		this.EVENT_ID = eventId;
	}
	
	public String getEventId(){
		return this.EVENT_ID;
	}

	/**
	 * The live map is returned, so callers' changes alter this event's parameters.
	 */
	public Map<String, String> getParameters(){
		return this.parameters;
	}
	
	/**
	 * Setting an attribute twice keeps only the last value.
	 */
	public void setParameter(String attribute, String value){
		this.parameters.put(attribute, value);
	}
	
	protected void removeParameters(){
		this.parameters.clear();
	}
	
	public abstract AnalyticsLogger.Type[] getAnalyticsTypes();
}
