/*
 * Creates the single CommonAppData instance on the first call to getInstance_ and returns that
 * same object afterwards. Right after construction, init_ fills the two bean fields from their own
 * shared instances.
 */
package com.drabenex.gamescommon.config;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonAppData_
    extends CommonAppData
{

    private Context context_;
    private static CommonAppData_ instance_;

    private CommonAppData_(Context context) {
        context_ = context;
    }

    public static CommonAppData_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared while the bean is built and then restored, so
            // building the bean does not interfere with whatever notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context rather than the caller's context keeps the
            // process-wide instance from tying up an activity.
            instance_ = new CommonAppData_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
    }

}
