/*
 * Configures a base board view as a header info board with its own tile layout, background shape,
 * a border stroke width of 2, a separator width of 1 and no drawables for empty or false tiles.
 * initializeBoard passes its arguments unchanged to initOnLayout.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.drabenex.R;

public class NumbersInfoBoardView extends BaseBoardView {

	public NumbersInfoBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public NumbersInfoBoardView(Context context) {
		super(context);
	}
	

	public void initializeBoard(int[] info,int numberOfRows, boolean allowHorizontal,IBoardViewListener boardLayoutCallback){
		initOnLayout(info,numberOfRows,allowHorizontal,boardLayoutCallback);	
	}

	@Override
	protected void initialize() {
		super.initialize();
		// This is set after super.initialize(), so it replaces any tile factor the base class
		// assigned there.
		TILE_FACTOR = 0.96;
	}

	@Override
	protected int getBoardTileRes() {
		return R.layout.header_board_tile;
	}

	@Override
	protected int getBackgroundRes() {
		return R.drawable.header_board_background_shape;
	}

	@Override
	protected int getBorderStrokeWidth() {
		return 2;
	}

	@Override
	protected int getLineMarginSeparatorWidth() {
		return 1;
	}

	@Override
	protected Drawable getBoardEmptyTileBackground() {
		return null;
	}
	@Override
	protected Drawable getBoardFalseTileBackground() {
		return null;
	}

}
