package com.drabenex.gamescommon.notification.gcm;

/**
 * Implemented by the Application: the GCM project that sends this app's pushes.
 */
public interface IApplicationGCM {

    String getGCMSenderId();
}
