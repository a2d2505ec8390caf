/*
 * Board variant that places its letter header beside or above the tile table, depending on the
 * horizontal flag. When horizontal, the outer layout sits side by side with a vertical header
 * column; otherwise a horizontal header row is stacked above the table. initializeBoard records
 * the flag and the tile factor before handing off to the parent, so both are set when the layout
 * callback builds the board.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.drabenex.R;

public class NumbersInfo75BoardView extends NumbersInfoBoardView {

	public NumbersInfo75BoardView(Context context) {
		super(context);
	}

	public NumbersInfo75BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean mHorizontal;

	@Override
	public void initializeBoard(int[] cards, int numberOfRows, boolean horizontal, BaseBoardView.IBoardViewListener boardLayoutCallback) {
		mHorizontal = horizontal;
		// Assigned here, before the parent schedules generation, so it overrides any value set
		// during initialize.
		TILE_FACTOR = 0.93;
		super.initializeBoard(cards, numberOfRows, horizontal, boardLayoutCallback);
	}

	@Override
	protected void addTableLayout(TableLayout tableLayout, RelativeLayout.LayoutParams layoutParams, int padding) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		// The outer orientation is the opposite of the header's own orientation, which
		// generateHeader flips with !mHorizontal.
		linearLayout.setOrientation(mHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		linearLayout.addView(generateHeader(), layoutParams);
		linearLayout.addView(tableLayout, layoutParams);
		linearLayout.setBackgroundResource(getBackgroundRes());
		linearLayout.setPadding(padding, padding, padding, padding);
		addView(linearLayout, layoutParams);
	}

	private View generateHeader() {
		// Uses the same rows-by-columns split as a 75-number board: 5 rows of 15 when horizontal,
		// 15 rows of 5 otherwise. For example, a 600x300 horizontal view gives cells 40 wide and
		// 60 high, so the tile is 40*0.93, which truncates to 37.
		int number = mHorizontal ? 5 : 15;
		int width = getTileLength(75, number);
		// Header items are square, the same size as one tile.
		int height = width;
		View generateHeader = BoardHelper.generateHeader(getContext(), width, height,
				getLineMarginSeparatorWidth(), getContext().getResources()
						.getDimensionPixelSize(R.dimen.info_bingo_factor_size)
						* width / 10, !mHorizontal);
		return generateHeader;
	}
}
