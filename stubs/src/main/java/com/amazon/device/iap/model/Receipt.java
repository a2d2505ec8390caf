// Stand-in for Amazon In-App Purchasing's receipt model (com.amazon.device.iap, not served by any
// registry). No purchase goes through here, so no receipt is ever made.
package com.amazon.device.iap.model;

public final class Receipt {
}
