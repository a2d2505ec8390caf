/*
 * Built-in space lounge, id 6 in LoungeFactory, with background, gallery and title images from
 * local drawables, room_name_06 as title text and a fixed title font, size and white color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class SpaceLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_space;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_space);
    }

    /**
     * Layout resource id for the lounge character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_space;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_06);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_space);
    }

    /**
     * Font file name whose 06 prefix matches the factory id.
     */
    @Override
    public String getThemeTitleFont() {
        return "06-Space.ttf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 38;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(255, 255, 255);
    }

    /**
     * Matches the BaseLounge default, so the title keeps its given case.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return false;
    }

}
