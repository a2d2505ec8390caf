/*
 * Builds a non-interactive copy of a 90-number board inside the TableLayout that is already in
 * this view's layout. generateBoard inflates ViewSwitcher tiles that show child 1, are tagged with
 * their number and swallow clicks, and it appends one TableRow per row. The overridden
 * getItemViewLayoutParams widens tiles by the separator instead of adding margins. setDaubs,
 * runOnEachItemView and getNumber all find the tiles again through TABLE_LAYOUT_ID.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.resources.ResourceManager;
import com.drabenex.gamescommon.resources.ResourceManager.ScreenDensity;

public class ShadowBoardView90 extends BaseBoardView {  
	/**
	 * This id is a layout resource id rather than a generated one. generateBoard uses the table it
	 * names without a null check, so the layout must contain it.
	 */
	protected static final int TABLE_LAYOUT_ID=R.id.tabla_layout;

	// Swallows tile clicks without doing anything
	private View.OnClickListener mVoidListener = new View.OnClickListener() {
        public void onClick(View vw) { 
        }
    };
	
	public ShadowBoardView90(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ShadowBoardView90(Context context) {
		super(context);

	}

	@Override
	protected void initialize() {
		super.initialize();
		
		 // Only XXHDPI and HDPI override the tile factor. Any other density keeps whatever
		 // super.initialize() set.
		 if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.XXHDPI){
			 TILE_FACTOR = 0.9999;
		 }else if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.HDPI){
			 TILE_FACTOR = 1.00;
		 }
	}

	/**
	 * allowHorizontal is false, so tiles are placed column by column.
	 */
	public void initializeBoard(int[] info,int numberOfRows,BingoBoardView.IBingoBoardListener boardCallback){
		initOnLayout(info,numberOfRows,false,boardCallback);
	}

	@Override 
	protected Drawable getBoardFalseTileBackground() {
		return null;
	}

	@Override
	protected Drawable getBoardEmptyTileBackground() {
		return null;
	}

	@Override
	protected int getBorderStrokeWidth() {
		return 0;
	}

	@Override
	protected int getLineMarginSeparatorWidth() {
		return 1;
	}

	@Override
	protected int getBoardTileRes() {
		return R.layout.hollow_layout;
	}

	@Override
	protected int getBackgroundRes() {
		return 0;
	}

	protected void generateBoard(final int[] info,final int numberOfRows, boolean allowHorizontal){ 

		// cols is only read when allowHorizontal is true.
		final int cols = info.length/numberOfRows;
		final int length = getTileLength(info.length, numberOfRows);

		TableRow[] tableRows = new TableRow[numberOfRows];
		for (int i = 0; i < numberOfRows; i++) {
			tableRows[i]= new TableRow(getContext());
		}


		for(int i=0;i<info.length;i++){

			ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(getContext()).inflate(getBoardTileRes(), null);
			int number = 	info[i];
			view.setDisplayedChild(1);
			view.setTag(String.valueOf(number));
			view.setOnClickListener(mVoidListener);

			// With 27 entries over 3 rows, i = 4 lands in row 4 % 3 = 1 when filling by column.
			// When filling by row with 9 columns, it lands in row 4 / 9 = 0.
			int row = (allowHorizontal) ? i/cols : i % numberOfRows;  
			TableRow.LayoutParams layoutParams = getItemViewLayoutParams(length,row,tableRows[row].getChildCount());	
			view.setLayoutParams(layoutParams);

			tableRows[row].addView(view);

		} 

		RelativeLayout.LayoutParams tableRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rows are appended to whatever the existing table already holds, and nothing is cleared
		// first.
		TableLayout tableLayout = (TableLayout) findViewById(R.id.tabla_layout);
		
		for (int i = 0; i < tableRows.length; i++) {
			tableLayout.addView(tableRows[i],tableRowParams);

		}

		RelativeLayout.LayoutParams tableLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final int strokeWidth = BoardHelper.applyDimension(getContext(), getBorderStrokeWidth());
		// The border padding goes on the table itself, and it is 0 here because
		// getBorderStrokeWidth returns 0.
		tableLayout.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
		tableLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The parameters are applied to the existing table, and the table is not re-added to any
		// parent.
		tableLayout.setLayoutParams(tableLayoutParams);

		
	}

	// Separator width is added to the tile size instead of being set as a margin
	@Override
	protected TableRow.LayoutParams getItemViewLayoutParams(int length, int row, int position) {
		// Tiles after the first row gain the separator on their height, and tiles after the first
		// column gain it on their width. For example, with a length of 40 and a scaled separator
		// of 2, the tile at row 1, position 3 is 42 by 42, and the tile at row 0, position 0 is 40
		// by 40.
		final int margin = BoardHelper.applyDimension(getContext(), getLineMarginSeparatorWidth());
		final int top =  (row >0 ) ? margin : 0; 
		final int left =  (position > 0) ? margin : 0;
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(length +left, length+top);
		return layoutParams;
	}

	/**
	 * A match shows child 0 and makes the tile unclickable, while each earlier non-matching number
	 * resets it to child 1 and makes it clickable. A null array resets every tile, and an empty
	 * array changes nothing. Elements must not be null.
	 */
	public void setDaubs(final String[] numbers){
		runOnEachItemView(new IOnEachItemView<ViewSwitcher>() {

			public void onItem(ViewSwitcher view) { 
				if(numbers!=null){
					for(String number : numbers){
						if(number.equals(view.getTag())){
							view.setDisplayedChild(0);
							view.setClickable(false);
							break;
						}else{
							view.setDisplayedChild(1);
							view.setClickable(true);
						}

					}
				}else{
					view.setDisplayedChild(1);
					view.setClickable(true);
				}
			}
		});

	}



	/**
	 * This does nothing if the layout has no view with TABLE_LAYOUT_ID.
	 */
	public <T> void runOnEachItemView( IOnEachItemView<T> onItemListener) {
		TableLayout tableLayout = (TableLayout) findViewById(TABLE_LAYOUT_ID);
		if(tableLayout != null){
			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				View tableRow = tableLayout.getChildAt(i);
				runOnRowItemView(tableRow,onItemListener);
			}
		}
	}

	/**
	 * Children of non-TableRow views are skipped. The unchecked cast means T must match the tile
	 * class, or the listener call throws a ClassCastException.
	 */
	protected <T> void runOnRowItemView(View  tableRow , IOnEachItemView<T> onItemListener) {
		if(tableRow instanceof TableRow){

			for (int i = 0; i < ((TableRow)tableRow).getChildCount(); i++) {
				View view =((TableRow)tableRow).getChildAt(i);
				@SuppressWarnings("unchecked")
				T largeViewerItem = (T) view; 
				if(largeViewerItem!=null){
					onItemListener.onItem(largeViewerItem);
				}
			}
		}
	}




	/**
	 * Returns the first tile whose string tag equals number, or null when none matches. Every
	 * TableRow child is cast to ViewSwitcher, and number must not be null.
	 */
	public ViewSwitcher getNumber(String number) {
		TableLayout tableLayout = (TableLayout) findViewById(TABLE_LAYOUT_ID);

		if(tableLayout != null){
			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				View tableRow = tableLayout.getChildAt(i);
				if(tableRow instanceof TableRow){

					for (int j = 0; j < ((TableRow)tableRow).getChildCount(); j++) {
						View view =((TableRow)tableRow).getChildAt(j);

						ViewSwitcher largeViewerItem = (ViewSwitcher) view; 
						if(largeViewerItem!=null && number.equals(largeViewerItem.getTag())){
							return largeViewerItem;
						}
					}
				} 
			}
		}
		return null;
	}

	

}
