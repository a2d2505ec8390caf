/*
 * Builds a two-layer background: a radial gradient at the bottom and a bitmap pattern drawn over
 * it. The pattern tiles by repeating horizontally and mirroring vertically. The gradient radius
 * follows the display height, so it scales with the screen.
 */
package com.drabenex.bingocrack.ui.background;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.WindowManager;

public class LayerFactory {
    public static LayerDrawable getBackgroundLayer(Context context, int patternResourceId){
        Drawable pattern = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), patternResourceId));
        ((BitmapDrawable)pattern).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
        int[] gradient = {0xff5b4c9e, 0xff362f69};
        
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,  gradient);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The radius is 70% of the display height; for example, 1920 px gives a radius of 1344.
        gradientDrawable.setGradientRadius((int) (window.getDefaultDisplay().getHeight()*0.7) );
        Drawable[] layers = new Drawable[2];
        // Index 0 is drawn first, so the pattern covers the gradient.
        layers[0] = gradientDrawable;
        layers[1] = pattern;
        
        return new LayerDrawable(layers);
    }

}
