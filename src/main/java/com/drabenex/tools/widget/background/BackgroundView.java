/*
 * Builds a view's background from XML attributes: a base drawable and a pattern drawable, stacked
 * when both are given. A GradientDrawable flagged as radial gets its gradient radius from the
 * display height, and a bitmap pattern is tiled in both directions. Only the constructors that
 * take attributes run init, so a view built from a context alone keeps the default background.
 */
package com.drabenex.tools.widget.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.drabenex.R;

public class BackgroundView extends View {

	public BackgroundView(Context context) {
		super(context);
	}

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);
		
		Drawable background = typedArray.getDrawable(R.styleable.BackgroundView_background_res);
		Drawable backgroundPattern = typedArray.getDrawable(R.styleable.BackgroundView_background_pattern);
		boolean isRadial = typedArray.getBoolean(R.styleable.BackgroundView_isRadial, false);
		typedArray.recycle();
		 
		// The isRadial flag only takes effect on a GradientDrawable; any other drawable type
		// ignores it.
		if (background != null && background instanceof GradientDrawable && isRadial) {
			modifyGradientDrawable(context, (GradientDrawable) background);
		}
		
		// Pattern drawables that are not bitmaps are used as given, without tiling.
		if (backgroundPattern != null && backgroundPattern instanceof BitmapDrawable) {
			((BitmapDrawable) backgroundPattern).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		
		// LayerDrawable draws in array order, so the pattern is painted over the base background.
		if (background != null && backgroundPattern != null) {
			Drawable[] drawables = { background, backgroundPattern };
			setBackgroundDrawable(new LayerDrawable(drawables));
		} else if (background != null){
			setBackgroundDrawable(background);
		} else if (backgroundPattern != null){
			setBackgroundDrawable(backgroundPattern);
		}
	}
	
	private void modifyGradientDrawable(Context context, GradientDrawable radialGradientDrawable) {
		// Gradient radius is 70% of the screen height
		WindowManager service = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// For a display 1920 pixels high this gives 1920 × 0.7 = 1344; the int cast drops any
		// fraction.
		radialGradientDrawable.setGradientRadius((int) (service.getDefaultDisplay().getHeight() * 0.7));
	}
}
