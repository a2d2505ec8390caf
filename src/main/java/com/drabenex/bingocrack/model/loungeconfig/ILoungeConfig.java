/*
 * Describes one lounge's look: background and gallery bitmaps, character layout, title text,
 * image, font, size, color, case and width, and whether the theme is local.
 */
package com.drabenex.bingocrack.model.loungeconfig;

import android.graphics.Bitmap;

import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;

public interface ILoungeConfig {

    Bitmap getBackgroundBitmap(DynamicContentManager dcm);
    Bitmap getGaleryRes(DynamicContentManager dcm);

    int getThemeCharacter();

    String getThemeTitleLocalization(DynamicContentManager dcm);
    Bitmap getThemeTitleBackgroundRes(DynamicContentManager dcm);
    String getThemeTitleFont();
    int getThemeTitleFontSize();
    int getThemeTitleFontColor();
    boolean isThemeTitleUppercase();
    int getThemeTitleWidth();

    boolean isLocalTheme();
}
