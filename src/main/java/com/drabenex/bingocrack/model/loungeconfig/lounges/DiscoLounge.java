/*
 * Built-in disco lounge, id 2 in LoungeFactory, giving local drawables for background, gallery and
 * title image, room_name_02 as title text, and its own title font, size and color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class DiscoLounge extends BaseLounge {
    
    @Override
    public int getBackgroundRes() {
        return R.drawable.background_disco;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_disco);
    }

    /**
     * Layout resource id for this lounge's character.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_disco;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_02);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_disco);
    }

    /**
     * Font file name whose 02 prefix matches the factory id.
     */
    @Override
    public String getThemeTitleFont() {
        return "02-Disco.otf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 37;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(168, 29, 193);
    }

    /**
     * Overrides the BaseLounge default of false.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }
}
