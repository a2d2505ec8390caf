/*
 * Built-in mafia lounge, id 8 in LoungeFactory, taking background, gallery and title images from
 * local drawables via the content manager, title text from room_name_08, and a fixed title font,
 * size and color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class MafiaLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_mafia;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_mafia);
    }

    /**
     * Layout resource id for the lounge character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_mafia;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_08);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_mafia);
    }

    /**
     * Font file name with the 08 prefix of its factory id.
     */
    @Override
    public String getThemeTitleFont() {
        return "08-Mafia.ttf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 32;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(229, 229, 229);
    }

    /**
     * Overrides the BaseLounge default of false.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

}
