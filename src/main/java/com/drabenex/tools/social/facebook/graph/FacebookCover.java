/*
 * Builds a read-only cover record from a JSON object by copying its id, source and two offsets; a
 * null object gives null.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookCover {
	
	public static final String ID_KEY = "id";
	public static final String OFFSET_X_KEY = "offset_x";
	public static final String OFFSET_Y_KEY = "offset_y";
	public static final String SOURCE_KEY = "source";
	
	private String id;
	private Double offset_x;
	private Double offset_y;
	private String source;

	private FacebookCover() {
	}
	
	public static FacebookCover fromJson( JSONObject cover){
		
		if(cover==null)
			return null;
		
		FacebookCover f = new FacebookCover();
		f.id = cover.optString(ID_KEY, null);
		// A missing or non-numeric offset becomes 0.0 rather than null, so every built instance
		// returns a non-null Double from both offset getters.
		f.offset_x = cover.optDouble(OFFSET_X_KEY,0);
		f.offset_y = cover.optDouble(OFFSET_Y_KEY,0);
		f.source = cover.optString(SOURCE_KEY, null);
		 
		return f;
	}

	public String getId() {
		return id;
	}

	public Double getOffset_x() {
		return offset_x;
	}

	public Double getOffset_y() {
		return offset_y;
	}

	public String getSource() {
		return source;
	}

}
