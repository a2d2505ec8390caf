/*
 * Shows a small popup built from the common_quick_action layout next to an anchor view, with an
 * arrow image placed along its edge. Each show method measures the content and reads the anchor's
 * position in the window. It then dismisses any previous popup, creates a new PopupWindow of the
 * measured size, configures it, shows it and moves the arrow. addText, addTitle and hideTitle
 * change the single inflated content view that every popup reuses. All four key callbacks return
 * false.
 */
package com.drabenex.gamescommon.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;

public class QuickActionWindow implements KeyEvent.Callback {
	
	public static final int ARROW_LEFT 	= 0;
	public static final int ARROW_RIGHT = 1;
	public static final int ARROW_CENTER = 2;

	/**
	 * Stays null until a show method creates it and becomes null again after dismiss. The
	 * initPopUp overloads dereference it, so they work only after a show method has run.
	 */
	PopupWindow popUp = null;
	View mView;
	RelativeLayout contentView;
	ImageView arrow;
	private final Context mContext;
    private final LayoutInflater mInflater;
	
	public QuickActionWindow(Context context, View pView) {
		mView = pView;
		mContext=context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mInflater = ((Activity) mContext).getLayoutInflater();
		// The layout is inflated with no parent, so the next line supplies wrap-content layout
		// params.
		contentView = (RelativeLayout) mInflater.inflate(R.layout.common_quick_action, null);
		arrow = (ImageView) contentView.findViewById(R.id.quick_action_arrow);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void initPopUp(){
	    popUp.setFocusable(false);
		popUp.setTouchable(true);
		popUp.setOutsideTouchable(true);
		popUp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	public void initPopUp(boolean focus, boolean touch, boolean outside){
	    popUp.setFocusable(focus);
		popUp.setTouchable(touch);
		popUp.setOutsideTouchable(outside);
		popUp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	public void addText(String string) {
	    TextView text = (TextView) contentView.findViewById(R.id.quick_action_text);
	    text.setText(string);
	    text.setTypeface(null, Typeface.BOLD);
	    text.setContentDescription(string);
	}
	
	public void addTitle(String string) {
	    TextView text = (TextView) contentView.findViewById(R.id.quick_action_title);
	    text.setText(string);
	}
	
	public void hideTitle() {
	    TextView text = (TextView) contentView.findViewById(R.id.quick_action_title);
	    text.setVisibility(View.GONE);
	}
	
	public void showAbove(int position) {
		showAbove(position, 0);
	}
	
	public void showAbove(int position, int xOffset) {
		showAbove(position, xOffset, false, true, true);
	}
    
	public void showAbove(int position, int xOffset, boolean focus, boolean touch, boolean outside) {
		int x=0;
		float xPosition=0;

		// Two zero specs mean UNSPECIFIED, so the content is measured at its natural size.
		contentView.measure(0, 0);

		int height = contentView.getMeasuredHeight();
		int width = contentView.getMeasuredWidth();

		int[] viewLoc = new int[2];
		this.mView.getLocationInWindow(viewLoc);
		// The old popup is closed first, so at most one of them is on screen.
		dismiss();
		popUp = new PopupWindow(contentView, width, height);
		popUp.setOutsideTouchable(false);
		initPopUp(focus, touch, outside);
		// Setting y to the anchor's top minus the popup height puts the popup's bottom edge on the
		// anchor's top. For example, an anchor at y=400 with a popup 120 high shows at y=280.
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, viewLoc[0] + xOffset, viewLoc[1]-popUp.getHeight());

		float xPosleft=mContext.getResources().getDimension(R.dimen.quick_action_arrow_left_padding);
		float xPosRight= mContext.getResources().getDimension(R.dimen.quick_action_arrow_right_padding);
		// ARROW_LEFT uses the left padding dimension. ARROW_RIGHT uses the measured width minus
		// the right padding, so width 200 with padding 24 gives 176. Any other value puts the
		// arrow at half the anchor's width.
		switch(position)
		{
		case ARROW_LEFT:
			xPosition=xPosleft;
			break;
		case ARROW_CENTER:
			x=mView.getWidth()/2;
		case ARROW_RIGHT:
			xPosition=width-xPosRight;
			break;
		default:
			xPosition=mView.getWidth()/2;
			break;
		}

		showArrow((int)xPosition);
	}

	public void showAtLeft(){
		int xPosition=0;

		contentView.measure(0, 0);

		int height = contentView.getMeasuredHeight();
		int width = contentView.getMeasuredWidth();

		int[] viewLoc = new int[2];
		this.mView.getLocationInWindow(viewLoc);
		dismiss();
		popUp = new PopupWindow(contentView, width, height);
		initPopUp();
		// The popup's right edge sits 10 px past the anchor's right edge. Example: an anchor at
		// x=300 with width 80 and a popup 200 wide shows at x=190.
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, viewLoc[0]+mView.getWidth()-popUp.getWidth()+10, viewLoc[1]-height);
		
		// With the numbers above, the arrow goes at 200 - 40 + 10 = 170.
		xPosition = width - mView.getWidth()/2 + 10;

		showArrow(xPosition);
	}
	
	public void showAtRight(){
		int xPosition=0;

		contentView.measure(0, 0);

		int height = contentView.getMeasuredHeight();
		int width = contentView.getMeasuredWidth();

		int[] viewLoc = new int[2];
		this.mView.getLocationInWindow(viewLoc);
		dismiss();
		popUp = new PopupWindow(contentView, width, height);
		initPopUp();
		// Unlike showAbove, the popup is placed at the anchor's own top-left corner rather than
		// above it.
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, viewLoc[0], viewLoc[1]);
		
		xPosition = mView.getWidth()/2;

		showArrow(xPosition);
	}
	
	private void showArrow(int x){
		int offset = arrow.getDrawable().getIntrinsicWidth() / 2;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// Subtracting half the arrow drawable's intrinsic width centres the arrow on x. The
		// existing layout params are changed in place.
		params.leftMargin = x - offset;
	}
	
	public void dismiss() {
		if (popUp!=null) {
            popUp.dismiss();
            popUp=null;
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	public int dipsToPixels(int dips) {
        // Converts using the display density; for example, 10 dips at density 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, mContext.getResources().getDisplayMetrics());
    }
}
