/*
 * Converts density-independent pixel values to screen pixels using a Context's display metrics.
 * The overloads without a Context read the static one stored by init, so init must run before them
 * or the null field throws a NullPointerException.
 */
package com.drabenex.tools.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MetricsHelper {
	
	private static Context context;
	
	public static void init(Context newContext){
		context = newContext;
	}
	
	public static float dipsToPixels(int dips, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies by the display density: 10 dips at density 2.0 give 20.0 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, metrics);
        return px;
	}
	
	public static float dipsToPixels(int dips){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, metrics);
        return px;
	}
	
    public static int dipsToPixelsInt(int dips){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The cast truncates toward zero: 3 dips at density 1.5 give 4.5, returned as 4.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, metrics);
        return px;
	}

    public static int dipsToPixelsInt(float dips){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, metrics);
        return px;
    }
}
