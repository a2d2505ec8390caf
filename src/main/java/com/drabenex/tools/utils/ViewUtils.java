/*
 * Releases drawable resources held by a view tree and builds color filters that paint a drawable
 * in one solid color. unbindDrawables walks the tree depth first and is static, while the two
 * filter builders are instance methods sharing the same channel arithmetic.
 */
package com.drabenex.tools.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabenex.utils.Logger;

public class ViewUtils {

    public static void unbindDrawables(View view) {
        try {
            if (view != null) {
                if (view.getBackground() != null) {
                    // Clearing the callback keeps the drawable from holding a reference to the
                    // view before the background is removed.
                    view.getBackground().setCallback(null);
                    view.setBackgroundResource(0);
                }
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        // Children are cleaned before removeAllViews, since after removal
                        // getChildAt can no longer reach them.
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                    ((ViewGroup) view).removeAllViews();
                }
                if (view instanceof ImageView) {
                    if (((ImageView) view).getDrawable() != null) {
                        // Recycling frees the pixel memory, and any other view showing the same
                        // bitmap can no longer draw it.
                        if (((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                            ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().recycle();
                        }
                    }
                    ((ImageView) view).setImageDrawable(null);
                }
                view.destroyDrawingCache();
            }
        } catch (Exception e) {
            // Any exception ends the walk, leaving the rest of the tree uncleaned, and is only
            // logged.
            Logger.e("ViewUtils.unbindDrawables", "/*********************************************************************************************************/");
            Logger.e("ViewUtils.unbindDrawables", "/**************** Exception for view " + e.getMessage(), e);
            Logger.e("ViewUtils.unbindDrawables", "/*********************************************************************************************************/");
        }
    }

    public Drawable tintDrawable(Drawable drawable, int colorRGB) {

        // Channels are scaled to 0–255 by division: red 0x800000 gives 8388608 / 65535 = 128, and
        // blue is the low byte.
        int red = (colorRGB & 0xFF0000) / 0xFFFF;
        int green = (colorRGB & 0xFF00) / 0xFF;
        int blue = colorRGB & 0xFF;

        // Zero weights with per-channel offsets make every pixel the given color, while the fourth
        // row keeps the source alpha.
        float[] matrix = {0, 0, 0, 0, red
                , 0, 0, 0, 0, green
                , 0, 0, 0, 0, blue
                , 0, 0, 0, 1, 0};

        ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        // The passed drawable itself is changed and then returned.
        drawable.setColorFilter(colorFilter);

        return drawable;
    }

    public ColorFilter getSolidColorFilter(int colorRGB) {
        int red = (colorRGB & 0xFF0000) / 0xFFFF;
        int green = (colorRGB & 0xFF00) / 0xFF;
        int blue = colorRGB & 0xFF;

        float[] matrix = {0, 0, 0, 0, red
                , 0, 0, 0, 0, green
                , 0, 0, 0, 0, blue
                , 0, 0, 0, 1, 0};

        return new ColorMatrixColorFilter(matrix);
    }
}
