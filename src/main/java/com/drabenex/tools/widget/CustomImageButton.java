/*
 * An image button that shifts its content down while pressed. At rest it has no top padding and 6
 * dp of bottom padding. While the drawable state reports pressed, it switches to 3 dp of top
 * padding and no bottom padding. Left and right padding are kept unchanged in both states.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

@Deprecated
public class CustomImageButton extends ImageButton {


    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public CustomImageButton(Context context) {
        super(context);
        initialize();
    }

    void initialize(){
        int paddingBottom = dipsToPixels(6,getContext());
        setPadding(getPaddingLeft(),0,getPaddingRight(),paddingBottom);
    }

    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
        int newPadding = dipsToPixels(3,getContext());
        int paddingBottom = dipsToPixels(6,getContext());

        // drawableStateChanged fires on each state change, so padding is recomputed every time
        // rather than toggled.
        if(isPressed()){
            setPadding(getPaddingLeft(),newPadding,getPaddingRight(),0);
    	}
    	else{
    		setPadding(getPaddingLeft(),0,getPaddingRight(),paddingBottom);
    	}
    }

    /**
     * Converts dp to px using the display density, truncating toward zero; for example, 6 dp at
     * density 1.5 gives 9 px.
     */
    public int dipsToPixels(int dips, Context context)
    {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
        return (int)px;
    }

}
