/*
 * Built-in pirate lounge, id 4 in LoungeFactory, with background, gallery and title images from
 * local drawables, room_name_04 as title text and its own title font, size and color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class PirateLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_pirata;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_pirata);
    }

    /**
     * Layout resource id for the lounge character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_pirate;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_04);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_pirate);
    }

    /**
     * Font file name whose 04 prefix matches the factory id.
     */
    @Override
    public String getThemeTitleFont() {
        return "04-Pirate.ttf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 40;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(106, 12, 12);
    }

    /**
     * Matches the BaseLounge default, so the title keeps its case as given.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return false;
    }

}
