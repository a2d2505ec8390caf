/*
 * Builds a non-interactive copy of a 75-number board. generateBoard inflates one ViewSwitcher per
 * entry of info, tags it with the number as a string, shows child 1 and gives it a click listener
 * that does nothing. It then places the tiles into TableRows and puts a shadow header above the
 * table inside the container layout. setDaubs switches tiles whose tag matches a given number to
 * child 0, and getNumber finds a single tile by its tag. Both find the table through
 * TABLE_LAYOUT_ID, so they only do something after generateBoard has added the table.
 */
package com.drabenex.bingocrack.ui.game.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.resources.ResourceManager;
import com.drabenex.gamescommon.resources.ResourceManager.ScreenDensity;

public class ShadowBoardView75 extends Bingo75BoardView {  

	/**
	 * This id is set on the TableLayout built in generateBoard, and findViewById returns the first
	 * view in this hierarchy that has it.
	 */
	protected static final int         TABLE_LAYOUT_ID  = 456;
	/**
	 * addTableLayout casts this view to LinearLayout without a null check, so the inflated layout
	 * must contain it.
	 */
	protected static final int         CONTAINER_ID     = R.id.container_layout;
	
	// Swallows tile clicks without doing anything
	View.OnClickListener	mVoidListener = new View.OnClickListener() {
        public void onClick(View vw) { 
        }
    };



	public ShadowBoardView75(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShadowBoardView75(Context context) {
		super(context);
	}


	/**
	 * allowHorizontal is always false here, so generateBoard fills the board column by column.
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
		return 0;
	}

	@Override
	protected int getBoardTileRes() {
		return R.layout.hollow_layout;
	}

	@Override
	protected int getBackgroundRes() {
		return 0;
	}

	@Override
	protected void initialize() {
		super.initialize();
		
		 // Each branch queries the density again with XXHDPI as the second argument, and any
		 // density not matched falls back to 0.90.
		 if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.LDPI){
			 TILE_FACTOR = 0.92;
		 }else if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.HDPI){
			 TILE_FACTOR = 0.90;
		 }else if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.XHDIP){
			 TILE_FACTOR = 0.91;
		 }else if(ResourceManager.getScreenDensity(getContext(), ScreenDensity.XXHDPI)==ScreenDensity.XXHDPI){
			 TILE_FACTOR = 0.955;
		 }else{
			 TILE_FACTOR = 0.90;
		 }
	}

	protected void generateBoard(final int[] info,final int numberOfRows, boolean allowHorizontal){

		// Integer division, for example 25 entries over 5 rows gives 5 columns. The value is only
		// read when allowHorizontal is true.
		final int cols = info.length/numberOfRows;
		final int length = getTileLength(info.length, numberOfRows);

		TableRow[] tableRows = new TableRow[numberOfRows];
		for (int i = 0; i < numberOfRows; i++) {
			tableRows[i]= new TableRow(getContext());
		}


		for(int i=0;i<info.length;i++){

			ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(getContext()).inflate(getBoardTileRes(), null);
			int number = 	info[i];
			view.setTag(String.valueOf(number));
			// Child 1 is the undaubed face that setDaubs resets to, and child 0 is the daubed
			// face.
			view.setDisplayedChild(1);
			view.setOnClickListener(mVoidListener);

			// With 5 rows and allowHorizontal false, i = 7 goes to row 7 % 5 = 2, so entries 0 to
			// 4 fill the first column from top to bottom. With allowHorizontal true and 5 columns,
			// i = 7 goes to row 7 / 5 = 1.
			int row = (allowHorizontal) ? i/cols : i % numberOfRows;  
			// The row's child count before addView is the tile's column index, so the first tile
			// in each row gets position 0.
			TableRow.LayoutParams layoutParams = getItemViewLayoutParams(length,row,tableRows[row].getChildCount());	
			view.setLayoutParams(layoutParams);

			tableRows[row].addView(view);

		} 
		
		
		RelativeLayout.LayoutParams tableRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		TableLayout tableLayout = new TableLayout(getContext());
		tableLayout.setId(TABLE_LAYOUT_ID);
		
		for (int i = 0; i < tableRows.length; i++) {
			tableLayout.addView(tableRows[i],tableRowParams);

		}

		// This is 0 here, because getBorderStrokeWidth returns 0 before it is scaled.
		final int strokeWidth = BoardHelper.applyDimension(getContext(), getBorderStrokeWidth());

		
		RelativeLayout.LayoutParams tableLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tableLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// The override below places the table in the container under the header instead of adding
		// it to this view directly.
		addTableLayout(tableLayout,tableLayoutParams,strokeWidth);
	}



	@Override
	protected void addTableLayout(TableLayout tableLayout,
			RelativeLayout.LayoutParams tableLayoutParams,final int strokeWidth) { 

		LinearLayout container = (LinearLayout) findViewById(CONTAINER_ID);
		container.setOrientation(LinearLayout.VERTICAL);
		// The header size comes from a fixed 25-tile, 5-row board rather than from info, so the
		// header is always five tile lengths wide and HEADER_FACTOR tile lengths tall.
		int length = getTileLength(25, 5);
		int height = (int)(length*HEADER_FACTOR);

		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(length*5,height);
		// The header is added before the table, so it sits on top in the vertical container. The
		// padding then surrounds both views.
		container.addView(generateHeader(),layoutParams);
		container.addView(tableLayout,tableLayoutParams);
		container.setPadding(strokeWidth,strokeWidth,strokeWidth,strokeWidth);
		
	}
	@Override
	protected View generateHeader(){

		View headerTile  = new View(getContext());
		headerTile.setBackgroundResource(R.drawable.tutorial_shadow_shape);
		return headerTile;
	}


	/**
	 * For each tile the numbers are checked in order. A match shows child 0, disables clicks and
	 * stops the scan, while every non-match before it resets the tile to child 1 and makes it
	 * clickable. For example, with {"5","12"} a tile tagged "12" is reset by "5" and then daubed
	 * by "12". A null array resets every tile, and an empty array leaves every tile as it was.
	 * Elements must not be null.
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
	 * Visits every tile row by row. It does nothing if the table has not been built yet.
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
	 * Only TableRow children are visited. The cast to T is unchecked, so a listener typed for
	 * anything other than the tile class fails with a ClassCastException when it is called.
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
	 * Returns the first tile whose tag equals number, or null if no tile matches or the table is
	 * missing. Tags come from String.valueOf, so "7" matches and "07" does not. number must not be
	 * null.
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
