/*
 * Built-in zombie lounge, id 5 in LoungeFactory, giving background, gallery and title images from
 * local drawables, room_name_05 as title text and a fixed title font, size and color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class ZombieLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_zombie;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_zombie);
    }

    /**
     * Layout resource id for the lounge character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_zombie;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_05);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_zombie);
    }

    /**
     * Font file name whose 05 prefix matches the factory id.
     */
    @Override
    public String getThemeTitleFont() {
        return "05-Zombie.ttf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 37;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(38, 30, 23);
    }

    /**
     * Overrides the BaseLounge default of false.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

}
