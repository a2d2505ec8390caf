/*
 * Applies a lounge's theme title styling to a dashboard header. The background bitmap always goes
 * on the ImageView first. The title text then comes either from the config's own local settings or
 * from the DynamicContentManager, depending only on loungeConfig.isLocalTheme().
 */
package com.drabenex.bingocrack.ui.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;

import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.ILoungeConfig;
import com.drabenex.bingocrack.model.loungeconfig.lounges.DynamicLounge;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.utils.Logger;

public class DashBoardHelper {

    /**
     * The API check below sends newer devices to setBackground and older ones to
     * setBackgroundDrawable, so the NewApi suppression covers a call that the check already
     * guards.
     */
    @SuppressLint("NewApi")
    public static void setLoungeTextViewProperties(Context context, ImageView linearLoungeTheme,
                                            CustomFontTextView linearLoungeThemeText, ILoungeConfig loungeConfig,
                                            DynamicContentManager dynamicContentManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLoungeTheme.setBackground(new BitmapDrawable(dynamicContentManager.getContext().getResources(), loungeConfig.getThemeTitleBackgroundRes(dynamicContentManager)));
        } else {
            // Only the pre-Jelly Bean path catches OutOfMemoryError. In the fallback, decoding
            // zero bytes yields no bitmap, so the view gets an empty drawable instead of the theme
            // image.
            try {
                linearLoungeTheme.setBackgroundDrawable(new BitmapDrawable(dynamicContentManager.getContext().getResources(), loungeConfig.getThemeTitleBackgroundRes(dynamicContentManager)));
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger.e("DashBoardHelper", "OutOfMemory");
                linearLoungeTheme.setBackgroundDrawable(
                        new BitmapDrawable(dynamicContentManager.getContext().getResources(), BitmapFactory.decodeByteArray(new byte[]{0}, 0, 0)));
            }
        }

        // Local themes take every style value from the config. Otherwise the config is cast to
        // DynamicLounge, so any non-local config must be that type or a ClassCastException is
        // thrown.
        if (loungeConfig.isLocalTheme()) {
            String textToSet = loungeConfig.getThemeTitleLocalization(dynamicContentManager);
            if (loungeConfig.isThemeTitleUppercase()) {
                textToSet = textToSet.toUpperCase();
            }

            linearLoungeThemeText.setText(textToSet);
            // The custom font is applied only when one is configured; otherwise the view keeps its
            // current typeface.
            if (loungeConfig.getThemeTitleFont() != null) {
                linearLoungeThemeText.setCustomFont(context, loungeConfig.getThemeTitleFont());
            }

            linearLoungeThemeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, loungeConfig.getThemeTitleFontSize());
            linearLoungeThemeText.setTextColor(loungeConfig.getThemeTitleFontColor());
            // getThemeTitleWidth() is a dimension resource id, converted here to the pixel width
            // the text is refitted to after its content, font, size and colour are set.
            linearLoungeThemeText.refitText(context.getResources().getDimensionPixelSize(loungeConfig.getThemeTitleWidth()));
        } else {
            dynamicContentManager.configureTitle(linearLoungeThemeText, ((DynamicLounge) loungeConfig).getLoungeId());
            // Dynamic titles are refitted only on xxhdpi screens; other densities keep whatever
            // sizing configureTitle applied.
            if (CommonUtils.getDensityType(context) == CommonUtils.DensityType.xxhdpi) {
                linearLoungeThemeText.refitText(context.getResources().getDimensionPixelSize(loungeConfig.getThemeTitleWidth()));
            }
        }
    }

}
