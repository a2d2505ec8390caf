/*
 * Wires DrabenexDownloadManager's annotated fields for a given context and then runs its init().
 * getInstance_ builds a new instance on every call, so each holder has its own queue and counter.
 * rebind swaps the context and repeats the whole wiring, which also replaces the pending list with
 * an empty one.
 */
package com.drabenex.bingocrack.dynamiccontent;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.errormapper.ErrorMapper_;

public final class DrabenexDownloadManager_
    extends DrabenexDownloadManager
{

    private Context context_;

    private DrabenexDownloadManager_(Context context) {
        context_ = context;
        init_();
    }

    public static DrabenexDownloadManager_ getInstance_(Context context) {
        return new DrabenexDownloadManager_(context);
    }

    private void init_() {
        mContext = context_;
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mErrorMapper = ErrorMapper_.getInstance_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
