/*
 * Built-in casino lounge, id 1 in LoungeFactory, whose background, gallery and title images come
 * from local drawables through the content manager and whose title text is a string resource.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class CasinoLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_casino;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_casino);
    }

    /**
     * A layout resource id; DynamicLounge and LoadingLounge return this same layout.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_casino;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_01);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_casino);
    }

    /**
     * Font file name; prefix 01 matches the factory id and room_name_01.
     */
    @Override
    public String getThemeTitleFont() {
        return "01-Casino.otf";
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
     * Replaces the BaseLounge default of false.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

}
