/*
 * Shows one drawable picked at random from the set named by the prefix plus a number from 1 to
 * resources_total, reading the same attributes as PlayerTileView. A picture is chosen at
 * construction when the prefix attribute is set, and again on each showRandomImage call.
 */
package com.drabenex.gamescommon.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;

import java.util.Random;

public class RandomImageView extends ImageView {
	
	private String mResourcesPrefix;
	private int mResourcesTotal;

	public RandomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RandomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		setCustomAttributes(context, attrs);
		
		// Without a prefix no image is picked here, so the view keeps whatever the layout gave it.
		if(!TextUtils.isEmpty(mResourcesPrefix)){
			showRandomImage();
		}
	}

	private void setCustomAttributes(Context context, AttributeSet attrs){
		TypedArray gameCustomAttributes = context.obtainStyledAttributes(attrs, R.styleable.PlayerTileView);
		
		mResourcesPrefix = gameCustomAttributes.getString(R.styleable.PlayerTileView_resources_prefix);
		mResourcesTotal = gameCustomAttributes.getInt(R.styleable.PlayerTileView_resources_total, 0);
		
		gameCustomAttributes.recycle();
	}
	
	/**
	 * This only stores the prefix. Call showRandomImage afterwards to change the picture.
	 */
	public void setPrefix(String prefix){
		mResourcesPrefix = prefix;
	}
	
	public void showRandomImage(){
		Random r = new Random();
		// nextInt needs resources_total above zero. With a total of 5 it returns 0 to 4, so the
		// names end in 1 to 5.
		int resourceNumber = r.nextInt(mResourcesTotal) + 1;
		
		String resourceName = mResourcesPrefix + resourceNumber;
        int resourceId = getContext().getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    	
    	setImageBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
	}
}
