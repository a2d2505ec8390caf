/*
 * Rock-themed lounge using local drawables for background, gallery and title image and
 * room_name_06 for its title; it gives no title font, size or color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class RockLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_rock;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_rock);
    }

    /**
     * Layout resource id for the lounge character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_rock;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_06);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_rock);
    }

    /**
     * Returns null, so a caller reading the font name must handle its absence.
     */
    @Override
    public String getThemeTitleFont() {
        return null;
    }

    /**
     * Zero size and, below, color 0, which as an Android color int is fully transparent.
     */
    @Override
    public int getThemeTitleFontSize() {
        return 0;
    }

    @Override
    public int getThemeTitleFontColor() {
        return 0;
    }

    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

}
