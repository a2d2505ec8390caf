/*
 * Shows a full-screen popup that lists the daubs of the given wrong calls as disabled, checked
 * tiles in a grid. The back button or a touch outside dismisses it. The constructor flattens every
 * call's daub strings into mFalseDaubs, and the inner adapter reads that list by position. When
 * the call list is null, the grid gets no adapter.
 */
package com.drabenex.bingocrack.ui.game.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.CallDTO;

import java.util.ArrayList;
import java.util.List;

public class PopupBadCall extends PopupWindow {
	
	/**
	 * Flattened call by call, in the order of the calls and their daubs.
	 */
	List<String> mFalseDaubs;
	  
	int mBackgroundResource;
	
	Context mContext;
	View.OnClickListener mBackListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			PopupBadCall.this.dismiss();
		}
		
	};
	
    public PopupBadCall(Context context, View root, List<CallDTO> falseDaubs, int backgroundResource){
        super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mBackgroundResource = backgroundResource;
        mFalseDaubs = new ArrayList<String>();
        // A non-null background drawable is what lets touches outside the popup dismiss it on
        // older platform versions.
        setOutsideTouchable(true);
        setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        
        View backButton = root.findViewById(R.id.button_back);
        backButton.setOnClickListener(mBackListener);
        
        if(falseDaubs != null){
	        // Two calls holding B5 and I17, N33 yield the grid order B5, I17, N33.
	        for(CallDTO call : falseDaubs){
	        	for(String daub : call.getDaubs()){
	        		mFalseDaubs.add(daub);
	        	}
	        }
	        
	        GridAdapter mAdapter = new GridAdapter();
	        GridView mGrid = (GridView) root.findViewById(R.id.gridview);
	        mGrid.setAdapter(mAdapter);
        }
    }
    

    private class GridAdapter extends BaseAdapter{
    	
    	@Override
    	public int getCount(){
    		return mFalseDaubs.size();
    	}
    	
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent){
			
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				// Inflated without a parent, so the layout params are set explicitly before the
				// view is returned.
				convertView = layoutInflater.inflate(R.layout.board_tile, null);			
			}
			
			ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			toggle.setGravity(Gravity.CENTER);
			toggle.setBackgroundResource(mBackgroundResource);
			// Disabled and checked, so the tile only shows the daub and cannot be toggled.
			toggle.setEnabled(false);
			toggle.setChecked(true);
			toggle.setText(mFalseDaubs.get(pos));
			// Integer math truncates before the division by density: daubs_size 60 and factor_size
			// 5 give 60 * 5 / 10 = 30 px, set in sp.
			toggle.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.daubs_size)
					* mContext.getResources().getDimensionPixelSize(R.dimen.factor_size) / 10
					/ mContext.getResources().getDisplayMetrics().density);
	
			// Width and height both use daubs_size, making each tile a square of that many pixels.
			toggle.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.daubs_size));
			toggle.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.daubs_size));
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return convertView;
		}
    }

}
