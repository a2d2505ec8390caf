package com.drabenex.tools.taskv2;

import android.app.Activity;

/**
 * Implemented by the application: called when a task's session could not be renewed.
 */
public interface IApplicationAuthAsyncTaskListener
{
    void onAuthenticationException(Activity activity);
}
