/*
 * Built-in beach lounge, registered under id 7 in LoungeFactory: local drawables for background,
 * gallery and title image, a string resource for the title, and a fixed title font, size and
 * color.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class BeachLounge extends BaseLounge{

    @Override
    public int getBackgroundRes() {
        return R.drawable.background_beach;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.galeria_background_beach);
    }

    /**
     * Returns a layout resource id, not a drawable.
     */
    @Override
    public int getThemeCharacter() {
        return R.layout.owl_beach;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager context) {
        return context.getString(R.string.room_name_07);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(R.drawable.dashboard_sala_title_beach);
    }

    /**
     * Font file name; its 07 prefix matches the factory id and room_name_07.
     */
    @Override
    public String getThemeTitleFont() {
        return "07-Beach.ttf";
    }

    @Override
    public int getThemeTitleFontSize() {
        return 42;
    }

    @Override
    public int getThemeTitleFontColor() {
        return Color.rgb(249, 230, 107);
    }

    /**
     * Overrides the BaseLounge default of false, so this lounge reports an uppercase title.
     */
    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

}
