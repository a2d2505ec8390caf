/*
 * Builds and places small popup callouts next to an anchor view. The constructor inflates two
 * content layouts once: one with two arrows and two labels, and one with a single arrow and label.
 * addText fills both layouts. Each show method measures its layout, creates a new PopupWindow in
 * popUp, configures it through initPopUp, and positions it in window coordinates relative to the
 * anchor. It then moves the arrows to the anchor's horizontal midpoint through showArrow, and
 * dismiss closes whatever window popUp holds.
 */
package com.drabenex.bingocrack.ui.dashboard.choosetype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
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

public class ChooseTypeQuickActionWindow implements KeyEvent.Callback {

    /**
     * Holds only the most recently created window. It is null until a show method runs and again
     * after dismiss, so initPopUp must only be called right after one is created.
     */
    PopupWindow popUp = null;

    View mView;
    RelativeLayout contentViewBingoType;
    RelativeLayout contentViewTop;
    ImageView arrowBingoType1;
    ImageView arrowBingoType2;
    ImageView arrowTop;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public ChooseTypeQuickActionWindow(Context context, View pView) {

        this.mView = pView;
        this.mContext = context;
        // The context must be an Activity; any other Context fails this cast.
        this.mInflater = ((Activity) mContext).getLayoutInflater();
        contentViewBingoType = (RelativeLayout) mInflater.inflate(R.layout.choose_type_bingo_type_quick_action, null);
        contentViewBingoType.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentViewTop = (RelativeLayout) mInflater.inflate(R.layout.choose_type_quick_action_top, null);
        contentViewTop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        arrowBingoType1 = ((ImageView) contentViewBingoType.findViewById(R.id.quick_action_arrow1));
        arrowBingoType2 = ((ImageView) contentViewBingoType.findViewById(R.id.quick_action_arrow2));
        arrowTop = ((ImageView) contentViewTop.findViewById(com.drabenex.bingocrack.lite.R.id.quick_action_arrow));
    }

    public void initPopUp() {
        // The popup is not focusable, so key input stays with the activity. Outside touches reach
        // the popup, and with the transparent background set below, PopupWindow dismisses itself
        // on them.
        popUp.setFocusable(false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);

        popUp.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
    }

    public void addText(String text1, String text2) {
        // Finds the TextView
        TextView textBingoType = (TextView) contentViewBingoType.findViewById(R.id.quick_action_text1);
        // Set text
        textBingoType.setText(text1);

        TextView text2BingoType = (TextView) contentViewBingoType.findViewById(R.id.quick_action_text2);
        // Set text
        text2BingoType.setText(text2);

        TextView textTop = (TextView) contentViewTop.findViewById(com.drabenex.bingocrack.lite.R.id.quick_action_text);
        textTop.setText(text1);
    }

    public void showAtBottom() {
        // SHOW QUICK ACTION AT BOTTOM
        int popupHeight = 0;
        // Measure specs of 0 mean UNSPECIFIED, so this gives the layout's natural height. Example:
        // anchor 120 px wide and content 80 px tall give a 240 x 230 popup.
        contentViewBingoType.measure(0, 0);
        popupHeight = contentViewBingoType.getMeasuredHeight();
        popupHeight += 150;
        int popupWidth = mView.getWidth() * 2;

        contentViewBingoType.findViewById(R.id.popup_relative1).getLayoutParams().width = mView.getWidth();
        contentViewBingoType.findViewById(R.id.popup_relative2).getLayoutParams().width = mView.getWidth();

        int[] location = new int[2];
        mView.getLocationInWindow(location);

        //Create PopupWindow
        popUp = new PopupWindow(contentViewBingoType, popupWidth, popupHeight);
        initPopUp();
        // The popup is shifted left by one anchor width and overlaps the anchor's bottom edge by
        // 6dp. Example: anchor at (300, 500), 120 wide, 60 tall, density 2 gives x = 180, y = 548.
        int requestedX = location[0] - mView.getWidth();
        int requestedY = location[1] + mView.getHeight() - dipsToPixels(6);
        // With NO_GRAVITY, x and y are taken from the window's top-left.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, requestedX, requestedY);

        int _position = mView.getWidth() / 2;
        showArrow(_position);
        // A 180-degree rotation about the drawable's intrinsic center flips the arrow in place.
        // MATRIX scale type is needed for setImageMatrix to apply. The same matrix, pivoted on the
        // first arrow's size, is used for both arrows.
        Matrix matrix = new Matrix();
        // Only need to rotate the Image
        matrix.setRotate(180f, arrowBingoType1.getDrawable().getIntrinsicWidth() / 2, arrowBingoType1.getDrawable().getIntrinsicHeight() / 2);
        arrowBingoType1.setScaleType(ImageView.ScaleType.MATRIX);   //required
        arrowBingoType1.setImageMatrix(matrix);

        arrowBingoType2.setScaleType(ImageView.ScaleType.MATRIX);   //required
        arrowBingoType2.setImageMatrix(matrix);
    }

    public void showAtTop() {
        // SHOW QUICK ACTION AT TOP
        contentViewTop.measure(0, 0);
        int height = contentViewTop.getMeasuredHeight();
        int width = mView.getWidth();

        int[] location = new int[2];
        mView.getLocationInWindow(location);

        //Create PopupWindow
        popUp = new PopupWindow(contentViewTop, width,
                height);
        initPopUp();
        // Places the popup at the anchor's left edge, as wide as the anchor, with its bottom 10dp
        // below the anchor's top.
        popUp.showAtLocation(this.mView, Gravity.NO_GRAVITY, location[0], location[1] - popUp.getHeight() + dipsToPixels(10));

        int _position = mView.getWidth() / 2;


        showArrow(_position);

    }

    public void showAutodaub() {
        // SHOW QUICK ACTION AT TOP
        contentViewTop.measure(0, 0);
        int height = contentViewTop.getMeasuredHeight();
        int width = mView.getWidth() + 5;

        int[] location = new int[2];
        mView.getLocationInWindow(location);

        //Create PopupWindow
        popUp = new PopupWindow(contentViewTop, width,
                height);
        initPopUp();
        int requestedX = location[0];
        // This uses the anchor's height rather than the popup's, unlike showAtTop. Example: anchor
        // top 500, height 60, density 2 gives y = 420.
        int requestedY = location[1] - mView.getHeight() - dipsToPixels(10);
        // Displaying the popup at the specified location
        popUp.showAtLocation(this.mView, Gravity.NO_GRAVITY, requestedX, requestedY);

        int _position = mView.getWidth() / 2;


        showArrow(_position);
    }

    private void showArrow(int whichArrow) {
        // All three arrows get the same left margin, always derived from the first bottom arrow's
        // drawable width. Example: position 60 and a 24 px drawable give a margin of 48.
        final int arrowPos = whichArrow - arrowBingoType1.getDrawable().getIntrinsicWidth() / 2;

        final ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) arrowBingoType1
                .getLayoutParams();
        final ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) arrowBingoType2
                .getLayoutParams();
        final ViewGroup.MarginLayoutParams paramAtTop = (ViewGroup.MarginLayoutParams) arrowTop
                .getLayoutParams();

        param1.leftMargin = arrowPos;
        param2.leftMargin = arrowPos;
        paramAtTop.leftMargin = arrowPos;

    }

    /**
     * Does nothing when no window is held, so repeated calls are harmless.
     */
    public void dismiss() {
        if (popUp != null) {
            popUp.dismiss();
            popUp = null;
        }
    }

    /**
     * Every key handler returns false, so no key event is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    /**
     * Truncates the converted value: 6dp at density 2.625 is 15.75 and is returned as 15.
     */
    public int dipsToPixels(int dips) {
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, mContext.getResources().getDisplayMetrics());

        return pixels;
    }


}
