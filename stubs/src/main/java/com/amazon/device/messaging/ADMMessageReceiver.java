// Stand-in for Amazon Device Messaging's receiver (com.amazon.device.messaging, not served by any
// registry). There is no ADM service here, so it receives nothing to pass on.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {

    private final Class<?> mHandlerClass;

    public ADMMessageReceiver(Class<?> handlerClass) {
        mHandlerClass = handlerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, mHandlerClass));
    }
}
