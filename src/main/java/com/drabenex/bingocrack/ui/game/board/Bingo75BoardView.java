/*
 * Bingo board variant that stacks a five-letter header row above the tile table inside one
 * vertical LinearLayout, which carries the board background and padding. Empty and false tiles get
 * the plain tile shape with a layer on top that combines the checked drawable and a marker
 * drawable.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.drabenex.R;

public class Bingo75BoardView extends BingoBoardView {

	public Bingo75BoardView(Context context) {
		super(context);
	}

	public Bingo75BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Tiles are sized from the full height divided by the rows, so a smaller factor leaves
		// room for the header, which is 0.7 of a tile tall.
		TILE_FACTOR = 0.88;
	}

	@Override
	protected void addTableLayout(TableLayout tableLayout,
			RelativeLayout.LayoutParams layoutParams, int padding) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is added first so that it sits above the table.
		linearLayout.addView(generateHeader(), layoutParams);
		linearLayout.addView(tableLayout, layoutParams);
		linearLayout.setBackgroundResource(getBackgroundRes());
		linearLayout.setPadding(padding, padding, padding, padding);
		addView(linearLayout, layoutParams);
	}

	protected static final double HEADER_FACTOR = 0.7;

	protected View generateHeader() {
		// Uses the tile length of a 5x5 board so that each header letter spans one column. For
		// example, a tile length of 100 gives a header item height of 70.
		int width = getTileLength(25, 5);
		int height = (int) (width * HEADER_FACTOR);
		// BingoBoardView's separator width is 0, so the header items are drawn with a white
		// outline instead of gaps.
		View generateHeader = BoardHelper.generateHeader(getContext(), width, height,
				getLineMarginSeparatorWidth(), getContext().getResources()
						.getDimensionPixelSize(R.dimen.bingo_factor_size)
						* width / 10, true);
		return generateHeader;
	}

	@Override
	protected Drawable getBoardEmptyTileBackground() {
		// Three layers: the tile shape, then the checked drawable, then the centre marker on top.
		return getLayerDrawable(R.drawable.board_item_shape, getLayerDrawable(mCheckedDrawableResource, R.drawable.game_marcador_centro));
	}
	
	@Override
	protected Drawable getBoardFalseTileBackground() {
		return getLayerDrawable(R.drawable.board_item_shape, getLayerDrawable(mCheckedDrawableResource, R.drawable.game_marcador_error));
	}

}
