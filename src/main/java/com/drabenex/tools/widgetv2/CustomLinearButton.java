package com.drabenex.tools.widgetv2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.drabenex.R;

/**
 * Custom Linear layout button. Implements 3D feel on touch using
 * drawableStateChanged() method.
 */
public class CustomLinearButton extends LinearLayout {

    private final int mPaddingBottom = getPaddingBottom();
    private final int mPaddingTop = getPaddingTop();
    private int m3dHeightNormal;
    private int m3dHeightPressed;
    private boolean mIs3D;
    private boolean mSquare;

    public CustomLinearButton(Context context) {
        super(context);
    }

    public CustomLinearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Without attrs, this does not run: no 3D padding and no square sizing.
     */
    private void init(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        mIs3D = styledAttrs.getBoolean(R.styleable.TextViewFont_is3D, true);
        mSquare = styledAttrs.getBoolean(R.styleable.TextViewFont_square, false);
        m3dHeightNormal = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dNormal, 0);
        m3dHeightPressed = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dPressed, 0);
        styledAttrs.recycle();
        setPadding3D();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setPadding3D();
    }

    private void setPadding3D() {
        if (mIs3D) {
            if (this.isPressed() || isSelected()) {
                // The total vertical padding is unchanged, so pressing or selecting shifts the
                // children down by normal - pressed without a relayout of size.
                this.setPadding(getPaddingLeft(), mPaddingTop + m3dHeightNormal - m3dHeightPressed, getPaddingRight(), mPaddingBottom + m3dHeightPressed);
            } else {
                this.setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom + m3dHeightNormal);
            }
        }
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param dp A value in dp (Device independent pixels). Unit to convert.
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public int dipsToPixels(int dp, Context context) {
        // The cast truncates. Example: 3 dp at density 1.5 is 4.5 px, which returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The new value takes effect at the next drawable state change. Turning it off leaves the
     * current padding as it is.
     */
    public void setIs3D(boolean is3D) {
        mIs3D = is3D;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare) {

            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            final int measureSpec;
            // Both dimensions get the smaller side's spec. A height of 0 means height is not
            // constrained, so the width is used instead.
            if (widthSize > heightSize && heightSize > 0) {
                measureSpec = heightMeasureSpec;
            } else {
                measureSpec = widthMeasureSpec;
            }

            super.onMeasure(measureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
