/*
 * Adapts a list of country items for list views, reusing ArrayAdapter's row view and placing each
 * item's drawable to the left of its text.
 */
package com.drabenex.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CountryAdapter<T extends BaseCountryItem> extends ArrayAdapter<T>{

	public CountryAdapter(Context context, int resource, int textViewResourceId,List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
	    View v = super.getView(position, convertView, parent);
	    // The row layout passed as resource must contain a TextView with the android text1 id,
	    // since the drawable is attached to it.
	    TextView tv = (TextView) v.findViewById(android.R.id.text1);
	    T item = getItem(position);
		Drawable d = item.getDrawable(getContext());
	    int dWidth = d.getIntrinsicWidth();
	    int dHeight = d.getIntrinsicHeight();
	    // Scales the drawable to 32 dp high, keeping its aspect ratio: a 64x48 drawable at density
	    // 2 gives width 64*32/48*2+0.5 = 85.8, so 85, and height 64.
	    int dpW = (int) (dWidth*32f/dHeight*getContext().getResources().getDisplayMetrics().density + 0.5f);
	    int dpH = (int) (32*getContext().getResources().getDisplayMetrics().density + 0.5f);
	    d.setBounds(0, 0, dpW, dpH);
	    tv.setCompoundDrawables(d, null, null, null);
	    int dp5 = (int) (5*getContext().getResources().getDisplayMetrics().density + 0.5f);
	    tv.setCompoundDrawablePadding(dp5);

	    return v;
	}
	
}
