/*
 * AndroidAnnotations subclass of ChangeImageDialog. Each getInstance_ call returns a new instance
 * holding the given context, and rebind swaps that context.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.Context;

public final class ChangeImageDialog_
    extends ChangeImageDialog
{

    private Context context_;

    private ChangeImageDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeImageDialog_ getInstance_(Context context) {
        return new ChangeImageDialog_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
