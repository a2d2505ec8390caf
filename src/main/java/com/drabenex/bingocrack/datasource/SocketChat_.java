/*
 * AndroidAnnotations singleton subclass of SocketChat. getInstance_ builds it once on the
 * application context, with the view notifier set aside during construction. init_ then sets the
 * context, credentials manager and events manager that startChat and the message listener depend
 * on.
 */
package com.drabenex.bingocrack.datasource;

import android.content.Context;

import com.drabenex.bingocrack.datasource.events.BingoEventsManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocketChat_
        extends SocketChat {

    private Context context_;
    private static SocketChat_ instance_;

    private SocketChat_(Context context) {
        context_ = context;
    }

    public static SocketChat_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SocketChat_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mEventsManager = BingoEventsManager_.getInstance_(context_);
    }
}
