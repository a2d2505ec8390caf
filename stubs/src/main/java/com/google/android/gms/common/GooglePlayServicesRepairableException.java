// Stand-in for Google Play services' "repairable" exception (com.google.android.gms, not on the
// build's class path). Nothing throws it here; callers catch it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
