/*
 * An Intent for a context and target class that also carries a notification id and message as
 * plain Java fields; the shown setters do not put these values into the intent's extras.
 */
package com.drabenex.bingocrack.notification;

import android.content.Context;
import android.content.Intent;

/**
 * The intent a notification opens, carrying the notification's id and message.
 */
public class IntentNotification extends Intent {

    private int mId;
    private String mMessage;

    public IntentNotification(Context context, Class<?> cls) {
        super(context, cls);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
