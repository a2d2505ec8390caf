/*
 * Builds native-ad analytics events whose id is a show, fail or click constant and whose "from",
 * "format" and "table" parameters say where and in what form the ad appeared. Either pass all four
 * values to the full constructor, or start from the empty one and fill the parameters through the
 * setters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class NativeAdEvent extends CommonBaseEvent {

	public static final String ID_SHOW = "show_native";
	public static final String ID_FAIL = "fail_native";
	public static final String ID_CLICK = "click_native";

	public static final String FROM_DASHBOARD = "dashboard";

	public static final String TABLE_YOUR_TURN = "your_turn";
	public static final String TABLE_THEIR_TURN = "their_turn";
	public static final String TABLE_FINISHED_GAMES = "finished_games";

	public static final String FORMAT_PROMOTED = "promoted";
	public static final String FORMAT_STARRED = "starred";

	private static final String sParamFrom = "from";
	private static final String sParamFormat = "format";
	private static final String sParamTable = "table";

	/**
	 * Sets no event id and no parameters.
	 */
	public NativeAdEvent() {
	}
	
	public NativeAdEvent(String id, String from, String format, String table) {
		setEventId(id);
		setParameter(sParamFrom, from);
		setParameter(sParamFormat, format);
		setParameter(sParamTable, table);
	}

	/**
	 * Each setter writes under the same parameter key the full constructor uses for that value.
	 */
	public void setFrom(String from) {
		setParameter(sParamFrom, from);
	}

	public void setFormat(String format) {
		setParameter(sParamFormat, format);
	}

	public void setTable(String table) {
		setParameter(sParamTable, table);
	}
}
