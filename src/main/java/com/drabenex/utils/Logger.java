/*
 * Gates debug, info and error logging on one static switch, which defaults to false, so nothing is
 * logged until setDebug(true) is called.
 */
package com.drabenex.utils;

import android.util.Log;

/**
 * Wraps android.util.Log; silent unless debug is on (StaticConfiguration.init sets it).
 */
public class Logger {

	private static boolean sDebug;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void d(String tag, String message) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		if (sDebug) Log.d(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		if (sDebug) Log.i(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		if (sDebug) Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable throwable) {
		if (sDebug) Log.e(tag, String.valueOf(message), throwable);
	}
}
