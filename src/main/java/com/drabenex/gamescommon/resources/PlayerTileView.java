/*
 * Shows a player tile picked from a numbered set of drawables, chosen by the user name so each
 * name keeps its tile. The set's name prefix, its size and optional rounded corners come from
 * layout attributes. The dashboard icon callbacks load a named player, the dashboard_random
 * drawable, or a flat waiting colour.
 */
package com.drabenex.gamescommon.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.UserIconPopulator;
import com.drabenex.tools.utils.ImageUtils;

public class PlayerTileView extends ImageView implements UserIconPopulator.IDefaultIcon {
	
	private String mResourcesPrefix;
	private int mResourcesTotal;
	private boolean mRoundCorners = false;

	public PlayerTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setCustomAttributes(context, attrs);
	}

	public PlayerTileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setCustomAttributes(context, attrs);
	}
	
	/**
	 * Attributes are read once, at construction. recycle returns the TypedArray, so it must come
	 * after the last read.
	 */
	private void setCustomAttributes(Context context, AttributeSet attrs){
		
		TypedArray gameCustomAttributes = context.obtainStyledAttributes(attrs, R.styleable.PlayerTileView);
		
		mResourcesPrefix = gameCustomAttributes.getString(R.styleable.PlayerTileView_resources_prefix);
		mResourcesTotal = gameCustomAttributes.getInt(R.styleable.PlayerTileView_resources_total, 0);
		mRoundCorners = gameCustomAttributes.getBoolean(R.styleable.PlayerTileView_round_corners, false);
		
		gameCustomAttributes.recycle();
	}

	@Override
	public void loadUser(String userName) {
		
		if(userName == null){
			userName = "";
		}
		
		// A name without an @ gets one prefixed, so "bob" and "@bob" hash alike. A null name
		// becomes "@".
		if(!userName.contains("@")){
			userName = "@" + userName;
		}
		
		// The same user name always maps to the same tile image
		int resourceNumber = Math.abs(userName.hashCode() % mResourcesTotal) + 1; 
		// resourceNumber lies in 1..resources_total, which must be positive because it is the
		// modulo divisor. For example, a remainder of -3 with a total of 10 gives abs 3, plus 1,
		// so the name is the prefix followed by "4".
		String resourceName = mResourcesPrefix + resourceNumber;
        int resourceId = getContext().getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    	
    	if(mRoundCorners){
    		Bitmap bm = BitmapFactory.decodeResource(getResources(), resourceId);
    		// Rounding uses a relative amount of 0.08 here, whereas loadRandomUser passes a fixed
    		// 6 dp converted to pixels.
    		bm = ImageUtils.getRoundedCornerSquareBitmapPercent(bm, 0.08f);
    		setImageBitmap(bm);
    	}
    	else{
    		setImageResource(resourceId);
    	}
	}

	/**
	 * Converts density-independent pixels to pixels, truncating the result; at density 2.0, 6 dp
	 * becomes 12 px.
	 */
	private static int dipsToPixels(int dips, Context context)
	{
		return (int) TypedValue
		           .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
		           context.getResources().getDisplayMetrics()
		);
	}

    @Override
    public void loadRandomUser() {
        if(mRoundCorners){
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard_random);
            bm = ImageUtils.getRoundedCornerSquareBitmap(bm, dipsToPixels(6, getContext()));
            setImageBitmap(bm);
        }
        else{
            setImageResource(R.drawable.dashboard_random);
        }
    }

    @Override
    public void loadWaitingUser(String username) {
        setImageResource(R.color.dashboard_avatar_waiting);
    }
}
