/*
 * Turns a JSON object holding an id and a name into a read-only value; a null object gives null,
 * and a missing key leaves its field null.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookLocation {
	
	public static final String ID_KEY = "id";
	public static final String NAME_KEY = "name";
	
	private String id;
	private String name;

	private FacebookLocation() {
	}
	
	public static FacebookLocation fromJson( JSONObject location){

		if(location==null)
			return null;
		
		FacebookLocation f = new FacebookLocation();
		f.id = location.optString(ID_KEY, null);
		f.name = location.optString(NAME_KEY, null);
		 
		return f;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
