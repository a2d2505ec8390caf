/*
 * Builds a grid of toggle-button tiles from an int array once the view has a measured size, and
 * tracks which tile numbers are checked, called daubs. initOnLayout registers a one-shot global
 * layout listener. On the first layout with nonzero width and height, that listener removes
 * itself, calls generateBoard, reapplies any daubs restored from saved state, and notifies the
 * caller. generateBoard sizes square tiles from the view's dimensions, spreads them over
 * TableRows, and passes the TableLayout to addTableLayout, which subclasses may override to wrap
 * it. Every later tile query or update goes through runOnEachItem, which finds the table by its
 * fixed id and visits each toggle button.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontToggleButton;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBoardView extends RelativeLayout {

	/**
	 * Fraction of a grid cell each tile keeps. Subclasses overwrite it in initialize, and the base
	 * field initializer has already run at that point, so the override sticks.
	 */
	protected double TILE_FACTOR = 0.98;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	/**
	 * The generated table is found again only through this id, so every traversal depends on
	 * generateBoard assigning it.
	 */
	protected static final int TABLE_LAYOUT_ID = 456;

	private static final String SAVED_DAUB_KEY = "daub_key";
	/**
	 * Daubs read back from saved state. They are held here because the tiles do not exist until
	 * the first sized layout builds them.
	 */
	private String[] mSavedDaubs;

    /**
     * Numbers that the most recent setDaubs call newly checked; null until setDaubs first runs.
     */
    private List<String> mLastDaubs;

	public BaseBoardView(Context context) {
		super(context);
		initialize();
	}

	public BaseBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Runs inside the base constructor, so an override runs before its own class's field
	 * initializers have run.
	 */
	protected void initialize() {
		// nothing here...
		// override in childClasses
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		SavedState ss = new SavedState(superState);

		Bundle stateToSave = new Bundle();

		// Before the board is generated there is no table, so this saves an empty array.
		stateToSave.putStringArray(SAVED_DAUB_KEY, getDaubs());

		ss.mStateToSave = stateToSave;

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		// The daubs are only stored here; the layout listener applies them after generateBoard has
		// created the tiles.
		mSavedDaubs = ss.mStateToSave.getStringArray(SAVED_DAUB_KEY);
	}

	protected void initOnLayout(final int[] cards, final int numberOfRows,
			final boolean horizontal,
			final IBoardViewListener listener) {
		mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout can fire before measurement. With a zero dimension getTileLength
				// would yield zero-length tiles, so the listener waits for a later pass.
				if (getWidth() == 0 || getHeight() == 0)
					return;

				// Removed before generating, because adding the table triggers further layout
				// passes that would otherwise build the board again.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				generateBoard(cards, numberOfRows, horizontal);
				if (mSavedDaubs != null) {
					// setChecked here fires whatever checked-change listener the subclass
					// installed on each tile.
					setDaubs(mSavedDaubs);
				}

				if (listener != null) {
					listener.onFinishedLayout(BaseBoardView.this);
				}
			}
		};
		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the listener in case the view detaches before its first sized layout; any
		// exception from the removal is ignored.
		try {
			getViewTreeObserver().removeGlobalOnLayoutListener(
					mGlobalLayoutListener);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Collects the text of checked tiles in row order, then column order within each row.
	 */
	public String[] getDaubs() {
		final ArrayList<String> daubs = new ArrayList<String>();

		runOnEachItem(new IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				if (button.isChecked()) {
					daubs.add(button.getText().toString());
				}
			}
		});

		String[] result = new String[daubs.size()];
		return daubs.toArray(result);
	}
	
	/**
	 * Checks every tile whose text equals one of the numbers. For example, with tiles 5 and 12
	 * where 12 is already checked, numbers {5, 12, 40} checks 5, and mLastDaubs becomes [5].
	 */
	public void setDaubs(final String[] numbers) {
        mLastDaubs = new ArrayList<String>();
		runOnEachItem(new IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				for (String number : numbers) {
					if (button.getText().equals(number)) {
						// Tiles that are already checked are skipped, so mLastDaubs records only
						// the tiles newly checked by this call.
						if (!button.isChecked()){
                            button.setChecked(true);
                            mLastDaubs.add(number);
                        }
					}
				}
			}
		});
	}

    public List<String> getLastDaubs(){
        return mLastDaubs;
    }

	/**
	 * Replaces the background of each matching tile with the false-tile drawable and disables it,
	 * so it can no longer be toggled.
	 */
	public void setFalseDaubs(final String[] numbers) {
		runOnEachItem(new IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				for (String number : numbers) {
					if (button.getText().equals(number)) {
						button.setBackgroundDrawable(getBoardFalseTileBackground());
						button.setEnabled(false);
					}
				}
			}
		});
	}

	public void runOnEachItem(IOnEachItem onItemListener) {
		runOnEachItemView(R.id.toggle_button, onItemListener);
	}

	/**
	 * Does nothing when the table is absent. T must match the actual view type with resId, because
	 * the unchecked cast only fails once the listener uses the view.
	 */
	public <T> void runOnEachItemView(int resId, IOnEachItemView<T> onItemListener) {
		TableLayout tableLayout = (TableLayout) findViewById(TABLE_LAYOUT_ID);
		if (tableLayout != null) {
			for (int i = 0; i < tableLayout.getChildCount(); ++i) {
				runOnRowItemView(tableLayout.getChildAt(i), resId, onItemListener);
			}
		}
	}

	/**
	 * Children that are not TableRows are skipped. findViewById searches each cell and its
	 * descendants, and cells without a view carrying resId are passed over.
	 */
	protected <T> void runOnRowItemView(View tableRow, int resId, IOnEachItemView<T> onItemListener) {
		if (tableRow instanceof TableRow) {
			for (int j = 0; j < ((TableRow) tableRow).getChildCount(); j++) {
				View child = ((TableRow) tableRow).getChildAt(j);

				@SuppressWarnings("unchecked")
				T view = (T) child.findViewById(resId);
				if (view != null) {
					onItemListener.onItem(view);
				}
			}
		}
	}

	/**
	 * A card value of -1 marks an empty tile. numberOfCols uses integer division, so cards.length
	 * is expected to be a multiple of numberOfRows.
	 */
	protected void generateBoard(int[] cards, int numberOfRows,
			boolean horizontal) {
		int numberOfCols = cards.length / numberOfRows;
		int length = getTileLength(cards.length, numberOfRows);

		TableRow[] rows = new TableRow[numberOfRows];
		for (int i = 0; i < numberOfRows; ++i) {
			rows[i] = new TableRow(getContext());
		}

		for (int i = 0; i < cards.length; i++) {
			View view = LayoutInflater.from(getContext()).inflate(
					getBoardTileRes(), null);
			CustomFontToggleButton button = (CustomFontToggleButton) view
					.findViewById(R.id.toggle_button);
			int num = cards[i];
			// Empty tiles get no text and no checked listener, and they are disabled.
			if (num == -1) {
				button.setBackgroundDrawable(getBoardEmptyTileBackground());
				button.setEnabled(false);
			}
			else {
				button.setText(String.valueOf(num));
				button.setTextOff(String.valueOf(num));
				button.setTextOn(String.valueOf(num));
				button.setOnCheckedChangeListener(getOnCheckedChangeListener());
			}

			// Text size scales with tile length. For example, a tile length of 100 with a
			// factor_size of 3 pixels gives a size of 30.
			button.setTextSize(length
					* getContext().getResources().getDimensionPixelSize(
							R.dimen.factor_size) / 10);
			button.refitText(length);

			int rowIndex;
			// Horizontal fills row by row; otherwise the fill goes column by column. With 25 cards
			// in 5 rows, card 7 lands in row 1 (7/5) horizontally, or in row 2 (7%5) vertically.
			if (horizontal) {
				rowIndex = i / numberOfCols;
			}
			else {
				rowIndex = i % numberOfRows;
			}

			// The row's child count before the add is this tile's column index, which decides its
			// left margin.
			view.setLayoutParams(getItemViewLayoutParams(length, rowIndex,
					rows[rowIndex].getChildCount()));

			rows[rowIndex].addView(view);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		TableLayout tableLayout = new TableLayout(getContext());
		tableLayout.setId(TABLE_LAYOUT_ID);
		tableLayout.setTag("Tabla");

		for (int i = 0; i < numberOfRows; i++) {
			tableLayout.addView(rows[i], layoutParams);
		}

		// The border stroke width is given in dp and becomes the padding around the table.
		int padding = BoardHelper.applyDimension(getContext(),
				getBorderStrokeWidth());
		addTableLayout(tableLayout, layoutParams, padding);

		new View(getContext()).setBackgroundResource(R.drawable.tutorial_shadow_shape);
	}

	/**
	 * The default adds the padded table directly to this view on the subclass background;
	 * subclasses override it to wrap the table with a header.
	 */
	protected void addTableLayout(TableLayout tableLayout,
			RelativeLayout.LayoutParams layoutParams, int padding) {
		tableLayout.setPadding(padding, padding, padding, padding);
		tableLayout.setBackgroundResource(getBackgroundRes());
		addView(tableLayout, layoutParams);
	}

	protected abstract int getBoardTileRes();

	protected abstract int getBackgroundRes();

	protected abstract int getBorderStrokeWidth();

	protected abstract int getLineMarginSeparatorWidth();

	protected abstract Drawable getBoardEmptyTileBackground();

	protected abstract Drawable getBoardFalseTileBackground();

	/**
	 * Takes the smaller of cell width and height, then scales it by TILE_FACTOR, and the compound
	 * assignment truncates back to int. For example, a 500x600 view with 25 numbers in 5 rows
	 * gives 5 columns, a width of 100 and a height of 120, so 100*0.98 becomes 98. numberOfRows
	 * must be positive and no larger than numbersSize, otherwise the integer division by zero
	 * throws.
	 */
	protected int getTileLength(int numbersSize, int numberOfRows) {
		int numberOfCols = numbersSize / numberOfRows;
		int height = getHeight() / numberOfRows;
		int width = getWidth() / numberOfCols;
		int length = (width < height) ? width : height;
		length *= TILE_FACTOR;
		return length;
	}

	protected TableRow.LayoutParams getItemViewLayoutParams(int length, int rowIndex,
			int columnIndex) {
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(length, length);
		int marginSeparator = BoardHelper.applyDimension(getContext(),
				getLineMarginSeparatorWidth());
		// Only tiles after the first column or row get a leading margin, so separators appear
		// between tiles and not at the outer edges.
		layoutParams.setMargins(columnIndex > 0 ? marginSeparator : 0, rowIndex > 0 ? marginSeparator : 0, 0, 0);
		return layoutParams;
	}

	/**
	 * No listener by default; subclasses return one to react when a tile is checked.
	 */
	protected CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return null;
	}

	/**
	 * Wraps the parent view state together with a Bundle of daubs. writeToParcel writes the super
	 * state first and then the bundle, which is the order the Parcel constructor reads them back.
	 */
	static class SavedState extends BaseSavedState {

		Bundle mStateToSave;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			mStateToSave = in.readBundle();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBundle(mStateToSave);
		}

		/**
		 * Required for Parcelable so the framework can rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Creator<BaseBoardView.SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * Called once, after the board has been generated and the saved daubs have been reapplied.
	 */
	public interface IBoardViewListener {
		void onFinishedLayout(BaseBoardView view);
	}

	public interface IOnEachItemView<T> {
		void onItem(T view);
	}

	/**
	 * Fixes the generic item type to ToggleButton, so runOnEachItem callbacks receive tiles
	 * directly.
	 */
	public interface IOnEachItem extends IOnEachItemView<ToggleButton> {
		void onItem(ToggleButton button);
	}

	public void disableTiles() {
		runOnEachItem(new IOnEachItem() {

			@Override
			public void onItem(ToggleButton button) {
				button.setEnabled(false);
			}
		});
	}

}
