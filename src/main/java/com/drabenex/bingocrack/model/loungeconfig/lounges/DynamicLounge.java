/*
 * Lounge for ids with no built-in entry: its background, gallery image, title image and title text
 * are looked up from the content manager by lounge id, while font, size, color and character
 * layout are fixed. LoungeFactory creates one for any unknown id, and it reports itself as not
 * local.
 */
package com.drabenex.bingocrack.model.loungeconfig.lounges;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drabenex.R;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.BaseLounge;

public class DynamicLounge extends BaseLounge {

    private long loungeId;

    public DynamicLounge(long loungeId) {
        this.loungeId = loungeId;
    }

    public long getLoungeId() {
        return loungeId;
    }

    /**
     * Overrides the BaseLounge version, so the screen-height path and getBackgroundRes are
     * bypassed for this lounge.
     */
    public Bitmap getBackgroundBitmap(DynamicContentManager dcm) {
        return dcm.getBitmap(loungeId, DynamicContentManager.FileName.BACKGROUND);
    }

    /**
     * Still required by BaseLounge; the id-based getBackgroundBitmap above does not use it.
     */
    public int getBackgroundRes() {
        return R.drawable.background_egg;
    }

    public Bitmap getGaleryRes(DynamicContentManager dcm) {
        return dcm.getBitmap(loungeId, DynamicContentManager.FileName.GALERY_BACKGROUND);
    }

    @Override
    public int getThemeCharacter() {
        return R.layout.owl_casino;
    }

    @Override
    public String getThemeTitleLocalization(DynamicContentManager dcm) {
        return dcm.getRoomName(loungeId);
    }

    @Override
    public Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm) {
        return dcm.getBitmap(loungeId, DynamicContentManager.FileName.TITLE);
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

    @Override
    public boolean isThemeTitleUppercase() {
        return true;
    }

    /**
     * A separate dimension from the one BaseLounge gives built-in lounges.
     */
    @Override
    public int getThemeTitleWidth() {
        return R.dimen.dynamic_lounge_max_title_size;
    }

    @Override
    public boolean isLocalTheme() {
        return false;
    }
}
