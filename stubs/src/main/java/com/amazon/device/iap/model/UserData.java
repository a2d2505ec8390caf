// Stand-in for Amazon In-App Purchasing's user data model (com.amazon.device.iap, not served by any
// registry). No purchase goes through here, so none is ever made.
package com.amazon.device.iap.model;

public final class UserData {
}
