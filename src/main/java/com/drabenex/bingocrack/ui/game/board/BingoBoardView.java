/*
 * Playable bingo board. initializeBoard stores the board id, the callback and the checked
 * drawable, then defers generation to the first sized layout with tiles filled column by column.
 * After generation, each tile's background gets a state-list layer that shows the checked drawable
 * only while the tile is checked. Checking a tile asks the callback's onDaub, and a true answer
 * disables the tile so it stays daubed. Other methods restyle tiles by row or by number by
 * stacking more drawable layers over the current background.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import com.drabenex.R;

import java.util.List;

public class BingoBoardView extends BaseBoardView {

	/**
	 * Read during generateBoard, so initializeBoard assigns it before registering the layout
	 * listener.
	 */
	protected int mCheckedDrawableResource;
	private IBingoBoardListener mBoardCallBack;
	private int mBoardId;

    @Override
	protected void initialize() {
		super.initialize();
		TILE_FACTOR = 0.96;
	}

	public BingoBoardView(Context context) {
		super(context);
	}

	public BingoBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initializeBoard(int boardId, int[] cards,
			int numberOfRows, int checkedDrawableResource, IBingoBoardListener boardCallback) {
		mBoardId = boardId;
		mBoardCallBack = boardCallback;
		mCheckedDrawableResource = checkedDrawableResource;
		// Passes false, so tile i goes to row i % numberOfRows and consecutive card values run
		// down the columns.
		initOnLayout(cards, numberOfRows, false, boardCallback);
	}

	@Override
	protected void generateBoard(int[] cards, int numberOfRows,
			boolean horizontal) {
		super.generateBoard(cards, numberOfRows, horizontal);

		runOnEachItem(new BaseBoardView.IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				// Passing -1 leaves the state list with only a checked entry, so an unchecked tile
				// shows just its original background.
				button.setBackgroundDrawable(getLayerDrawable(
						button.getBackground(), mCheckedDrawableResource, -1));
			}
		});

	}

	@Override
	protected int getBoardTileRes() {
		return R.layout.board_tile;
	}

	@Override
	protected int getBackgroundRes() {
		return R.drawable.board_background_shape;
	}

	@Override
	protected int getBorderStrokeWidth() {
		return 2;
	}

	@Override
	protected int getLineMarginSeparatorWidth() {
		return 0;
	}

	@Override
	protected Drawable getBoardEmptyTileBackground() {
		return getResources().getDrawable(R.drawable.board_empty_item_shape);
	}

	@Override
	protected Drawable getBoardFalseTileBackground() {
		return getLayerDrawable(R.drawable.board_item_shape, getLayerDrawable(mCheckedDrawableResource, R.drawable.game_marcador_error));
	}

    /**
     * Row indexes at or beyond the row count are ignored.
     */
    private void runOnEachRowItemView(int rowIndex, BaseBoardView.IOnEachItem onItemListener) {
        TableLayout tableLayout = (TableLayout) findViewById(TABLE_LAYOUT_ID);
        if (tableLayout != null) {
            if (rowIndex < tableLayout.getChildCount()){
                runOnRowItemView(tableLayout.getChildAt(rowIndex), R.id.toggle_button, onItemListener);
            }
        }
    }

    /**
     * Each call wraps the current background in a new layer, so repeated calls stack overlays
     * instead of replacing them.
     */
    public void setRowTilesBackgroundState(int lineNumber, final int overlapDrawable) {
        runOnEachRowItemView(lineNumber, new BaseBoardView.IOnEachItem() {
            @Override
            public void onItem(ToggleButton button) {
                button.setBackgroundDrawable(getLayerDrawable(button.getBackground(),
                        overlapDrawable));
            }
        });
    }

    /**
     * Every overload resolves resource ids through getResources and ends in a two-layer
     * LayerDrawable with the current background below the overlay.
     */
    protected LayerDrawable getLayerDrawable(Drawable currentBackground, int checkedDrawable, int defaultDrawable) {
        return getLayerDrawable(currentBackground, this.getTileStateListDrawable(checkedDrawable, defaultDrawable));
    }

    protected LayerDrawable getLayerDrawable(int currentBackground, Drawable overlapDrawable) {
        return getLayerDrawable(getResources().getDrawable(currentBackground), overlapDrawable);
    }

    protected LayerDrawable getLayerDrawable(Drawable currentBackground, int overlapDrawable) {
        return getLayerDrawable(currentBackground, getResources().getDrawable(overlapDrawable));
    }

    protected LayerDrawable getLayerDrawable(int currentBackground, int overlapDrawable) {
        return getLayerDrawable(getResources().getDrawable(currentBackground), getResources().getDrawable(overlapDrawable));
    }
    protected LayerDrawable getLayerDrawable(Drawable currentBackground, Drawable overlapDrawable) {
        return new LayerDrawable(new Drawable[]{currentBackground, overlapDrawable});
    }

    /**
     * The checked entry is added first because a StateListDrawable uses the first matching entry,
     * and the empty state set that follows matches every state.
     */
    protected StateListDrawable getTileStateListDrawable(int checkedDrawable, int defaultDrawable) {
        StateListDrawable states = new StateListDrawable();

        // check
        states.addState(new int[] {android.R.attr.state_checked}, getResources().getDrawable(
                checkedDrawable));

        // normal
        if (defaultDrawable != -1){
            states.addState(new int[] {}, getResources().getDrawable(defaultDrawable));
        }

        return states;
    }

	/**
	 * For each tile whose text matches a number, wraps its background with the checked state list,
	 * using defaultDrawable for the unchecked state or nothing when it is -1. When
	 * drawableResource is not -1, one more layer is added on top.
	 */
	public void setTilesBackgroundStateForNumbers(final List<String> numbers,
			final int defaultDrawable, final int drawableResource) {

		runOnEachItem(new BaseBoardView.IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				for (String number : numbers) {
					if (button.getText().equals(number)) {

						Drawable layerDrawable = getLayerDrawable(
								button.getBackground(),
								mCheckedDrawableResource, defaultDrawable);
						if (drawableResource != -1) {
							layerDrawable = new LayerDrawable(new Drawable[] {
									layerDrawable,
									getResources()
											.getDrawable(drawableResource) });
						}

						button.setBackgroundDrawable(layerDrawable);
					}
				}
			}
		});

	}
	
	/**
	 * Only the transition to checked consults the callback, and unchecking is ignored. This also
	 * fires when setDaubs restores saved daubs, so mBoardCallBack must already be set, which
	 * initializeBoard does.
	 */
	private CompoundButton.OnCheckedChangeListener mNumberCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// A false answer leaves the tile enabled, so the player can still uncheck it.
				if (mBoardCallBack.onDaub(mBoardId, buttonView)) {
					BingoBoardView.disableNumberView(buttonView);	
				}
			}
		}
	};

	@Override
	protected CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return mNumberCheckedListener;
	}

	public static void disableNumberView(View numberView) {
		numberView.setEnabled(false);
	}
	
	/**
	 * onDaub returns true to lock the checked tile by disabling it.
	 */
	public interface IBingoBoardListener extends IBoardViewListener {
		boolean onDaub(int boardId, CompoundButton button);
	}
}
