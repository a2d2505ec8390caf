/*
 * Turns a bundle's content string into a DISPLAY_MESSAGE_ACTION broadcast whose extras are the
 * string's key=value pairs.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationMessengerHelper {

	public static final String REGULAR_EXPRESSION = "&";
	public static final String INNER_REGULAR_EXPRESSION = "=";
	public final static String CONTENT_KEY = "content";

	public final static String DISPLAY_MESSAGE_ACTION = "com.drabenex.DISPLAY_MESSAGE";

	public static void sendIntentMessage(Context context, Bundle extras) {
		if (extras.containsKey(CONTENT_KEY)) {
			String content = extras.getString(CONTENT_KEY);
			// Both separators are passed to split as regular expressions. For content
			// "a=1&b&c=2=3" the intent gets a=1 and c=2: b has no value, and anything after a
			// second = is dropped.
			String[] pairs = content.split(REGULAR_EXPRESSION);
			Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
			for (String pair : pairs) {
				String[] pairValues = pair.split(INNER_REGULAR_EXPRESSION);
				if (pairValues.length < 2) {
					continue;
				}
				intent.putExtra(pairValues[0], pairValues[1]);
			}
			context.sendBroadcast(intent, null);
		}
	}
}
