// Stand-in for the Crashlytics crash reporting kit (com.crashlytics.android, not served by any
// registry). Handed to Fabric.with, which drops it: no crash is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
