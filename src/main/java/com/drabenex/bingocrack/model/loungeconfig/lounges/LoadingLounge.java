/*
 * Placeholder lounge built on DynamicLounge: it keeps the id-based background lookup but returns
 * the fixed title LOADING and no gallery or title image.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;

public class LoadingLounge extends DynamicLounge {

    public LoadingLounge(long loungeId) {
        super(loungeId);
    }

    /**
     * Returns null, so callers must handle a missing gallery bitmap; the title background below
     * does the same.
     */
    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return null;
    }

    @Override
    public int getThemeCharacter() {
        return R.layout.owl_casino;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager dcm) {
        return "LOADING";
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return null;
    }

    @Override
    public String getThemeTitleFont() {
        return "facit-regular.otf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 32;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(233, 33, 30);
    }

    /**
     * Same drawable DynamicLounge returns; the inherited getBackgroundBitmap looks up by id
     * instead.
     */
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_egg;
    }

    public boolean isLocalTheme() {
        return false;
    }

}
