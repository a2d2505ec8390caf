/*
 * Runs a task's doInBackground on a background thread, then passes either its return value or the
 * thrown exception to the task's matching doPostBackgroundTask overload on the UI thread. It is a
 * singleton bean, so every task shares one instance.
 */
package com.drabenex.tools.taskv2;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class ManagedAsyncTaskHelper
{

    public void execute(IManagedAsyncTask managedAsyncTask)
    {
        doBackgroundTask(managedAsyncTask);
    }

    @Background
    protected void doBackgroundTask(IManagedAsyncTask managedAsyncTask)
    {
        try
        {
            Object result = managedAsyncTask.doInBackground();
            // result has the static type Object, so even a returned Exception goes to the Object
            // overload, not the exception one.
            doPostBackgroundTask(managedAsyncTask, result);
        }
        catch (Exception e)
        {
            // Only a thrown Exception reaches this branch; Errors are not caught here.
            doPostBackgroundTask(managedAsyncTask, e);
        }

    }

    @UiThread
    protected void doPostBackgroundTask(IManagedAsyncTask managedAsyncTask, Object result)
    {
        managedAsyncTask.doPostBackgroundTask(result);
    }

    @UiThread
    protected void doPostBackgroundTask(IManagedAsyncTask managedAsyncTask, Exception exception)
    {
        managedAsyncTask.doPostBackgroundTask(exception);
    }


    interface IManagedAsyncTask
    {
        Object doInBackground() throws Exception;

        void doPostBackgroundTask(Object result);

        void doPostBackgroundTask(Exception exception);
    }

}
