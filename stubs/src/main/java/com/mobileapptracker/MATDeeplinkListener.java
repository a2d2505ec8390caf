// Stand-in for the MobileAppTracker SDK's deferred deep link callback (com.mobileapptracker, not
// served by any registry). The tracker stand-in never calls it.
package com.mobileapptracker;

public interface MATDeeplinkListener {

    void didReceiveDeeplink(String deeplink);

    void didFailDeeplink(String error);
}
