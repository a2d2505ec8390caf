// Stand-in for Google Play services' "not available" exception (com.google.android.gms, not on the
// build's class path). Thrown by the AdvertisingIdClient stand-in.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public static final int SERVICE_MISSING = 1;

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
