// Stand-in for Amazon Device Messaging's client (com.amazon.device.messaging, not served by any
// registry). There is no ADM service here: a registration never arrives, so the id stays null.
package com.amazon.device.messaging;

import android.content.Context;

public class ADM {

    public ADM(Context context) {
    }

    /** The registration id, or null while the device is not registered (always, here). */
    public String getRegistrationId() {
        return null;
    }

    public void startRegister() {
    }

    public void startUnregister() {
    }
}
