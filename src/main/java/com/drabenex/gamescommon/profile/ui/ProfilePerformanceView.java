/*
 * Shows a player's won, lost and resigned figures in three text views from the profile_performance
 * layout. All three start hidden once the views are bound. Each setter fills in its own text and
 * reveals only that view, so a figure that is never set stays invisible.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "profile_performance")
public class ProfilePerformanceView extends RelativeLayout {

	public ProfilePerformanceView(Context context) {
		super(context);
	}

	public ProfilePerformanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfilePerformanceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById
	protected CustomFontTextView 	wonText;
	
	@ViewById
	protected CustomFontTextView lostText;
	
	@ViewById
	protected CustomFontTextView	resignedText;
	
	@AfterViews
	protected void init(){
		wonText.setVisibility(INVISIBLE);
		lostText.setVisibility(INVISIBLE);
		resignedText.setVisibility(INVISIBLE);
	}
	
	public void setWon (long won){
		wonText.setText(String.valueOf(won));
		wonText.setVisibility(VISIBLE);
	}
	
	public void setLooses(long looses){
		lostText.setText(String.valueOf(looses));
		lostText.setVisibility(VISIBLE);
	}
	
	public void setResigned (int resigned){
		// The value is shown as a percentage, so 12 becomes "12%"; the caller passes the percent
		// already computed.
		resignedText.setText(String.valueOf(resigned) + "%");
		resignedText.setVisibility(VISIBLE);
	}
}
