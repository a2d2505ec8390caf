// Stand-in for the MobileAppTracker SDK's event type (com.mobileapptracker, not served by any
// registry). The tracker stand-in drops every event.
package com.mobileapptracker;

public class MATEvent {
}
