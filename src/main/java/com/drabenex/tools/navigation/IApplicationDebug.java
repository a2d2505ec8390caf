package com.drabenex.tools.navigation;

import android.app.Activity;

/**
 * Implemented by an application that has debug options to show from the debug notification.
 */
public interface IApplicationDebug {

    void showDebugOptions(Activity activity);
}
