/*
 * A common dashboard notification whose message is the inactivity string formatted with the app
 * name.
 */
package com.drabenex.bingocrack.notification.types;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.R;

public class InactiveAccNotification extends CommonNotification {

    public InactiveAccNotification(Context context, Bundle extras) {
        super(context, extras);

        // Set after super returns and before any resolve call, so both resolve methods carry this
        // text.
        message = context.getResources().getString( R.string.notification_inactivity,
				context.getResources().getString(com.drabenex.bingocrack.lite.R.string.app_name));
	}


}
