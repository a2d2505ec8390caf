/*
 * Shared lounge defaults: titles not uppercased, a common title width dimension, a local theme,
 * and a background bitmap built from the subclass's drawable id.
 */
package com.drabenex.bingocrack.model.loungeconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;

public abstract class BaseLounge implements ILoungeConfig {

    @Override
    public boolean isThemeTitleUppercase() {
        return false;
    }

    @Override
    public Bitmap getBackgroundBitmap(DynamicContentManager dcm) {
        // The default display's height is handed to the content manager together with the
        // subclass's background drawable id.
        final WindowManager wm = (WindowManager) dcm.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return dcm.getBitmap(getBackgroundRes(), screenHeight);
    }

    @Override
    public int getThemeTitleWidth() {
        return R.dimen.lounge_max_title_size;
    }

    @Override
    public boolean isLocalTheme() {
        return true;
    }

    protected abstract int getBackgroundRes();
}
