/*
 * Static helpers that convert dp values to pixels and build the five-letter coloured header strip
 * placed beside or above board tables. generateHeader lays out five TextViews in a LinearLayout,
 * each with its own colour, letter and GradientDrawable background. The first and last items get a
 * rounded outer corner, and margins separate the items except after the last one.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.tools.widget.CustomFontTextView;

public class BoardHelper {

	/**
	 * Corner radius in dp, converted through applyDimension.
	 */
	private static final int RADIUS = 5;
	/**
	 * Index i pairs colour i with letter i; both arrays hold exactly the five entries the header
	 * loop reads.
	 */
	private static int[] colors = {Color.parseColor("#7c3cbd"),Color.parseColor("#0080c5"),Color.parseColor("#fe9700"),Color.parseColor("#f5331e"),Color.parseColor("#2b8d3b")};
	private static String[] letters = {"B","I","N","G","O"};
	
	private static float[] emptyRadius(){
		// GradientDrawable corner arrays hold x/y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left.
		float[] corners = { 0, 0, 0, 0, 0, 0, 0, 0 };
		return corners;
	}

	private static float[] getTopLeftRadius(Context context) {
		int applyDimension = applyDimension(context, RADIUS);
		
		float[] corners = { applyDimension, applyDimension, 0, 0, 0, 0, 0, 0 };
		return corners;
	}

	private static float[] getTopRightRadius(Context context) {
		int applyDimension = applyDimension(context, RADIUS);
		
		float[] corners = { 0, 0, applyDimension, applyDimension, 0, 0, 0, 0 };
		return corners;
	}

	private static float[] getBottomLeftRadius(Context context) {
		int applyDimension = applyDimension(context, RADIUS);
		
		float[] corners = { 0, 0, 0, 0, 0, 0, applyDimension, applyDimension };
		return corners;
	}
	
	/**
	 * The cast truncates, so a small positive value that would round to zero falls back to its raw
	 * value. For example, 1 dp at density 0.75 gives 0.75, which truncates to 0, so 1 is returned.
	 */
	public static int applyDimension(Context context, int dimension) {
		int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, context.getResources().getDisplayMetrics());
		return  (dimension > 0 && applyDimension == 0) ? dimension : applyDimension;
	}
		
	public static View generateHeader(Context context, int width, int height, int lineWidth, int font, boolean horizontal) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		for (int i = 0; i < 5; i++) {
			// Items are outlined only when there is no gap between them (lineWidth 0), so the
			// outline keeps them visually separate.
			View headerItem = generateHeaderItem(context, i, font, horizontal, lineWidth == 0);
			headerItem.setLayoutParams(getLayoutParams(width, height, i, applyDimension(context, lineWidth), horizontal));
			linearLayout.addView(headerItem);
		}
		return linearLayout;
	}

	private static TextView generateHeaderItem(Context context, int number, int fontSize, boolean horizontal, boolean border) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(colors[number]);
		if (border) {
			gradientDrawable.setStroke(applyDimension(context, 1), Color.WHITE);
		}
		float[] radius = null;
		
		switch (number) {
		case 0:
			radius = getTopLeftRadius(context);
			break;
		case 4:
			// The last item rounds the top-right corner in a row, or the bottom-left corner in a
			// column, so the strip's outer corners match its orientation.
			radius = horizontal ?  getTopRightRadius(context) : getBottomLeftRadius(context);
			break;
		default:
			radius = emptyRadius();
			break;
		}
		gradientDrawable.setCornerRadii(radius);
		
		CustomFontTextView textView = new CustomFontTextView(context);
		textView.setCustomFont(context, "facit-semibold.otf");
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setText(letters[number]);
		// fontSize is applied in dip units.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		textView.setBackgroundDrawable(gradientDrawable);
		return textView;
	}
	
	/**
	 * Items 0 to 3 get the separator as a trailing margin, to the right in a row or below in a
	 * column; the last item gets none.
	 */
	private static LinearLayout.LayoutParams getLayoutParams(int width, int height, int index, int rightMargin, boolean horizontal) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		if (index < 4) {
			if (horizontal) {
				layoutParams.setMargins(0, 0, rightMargin, 0);
			} else {
				layoutParams.setMargins(0, 0, 0, rightMargin);
			}
		}
		return layoutParams;
	}

}
