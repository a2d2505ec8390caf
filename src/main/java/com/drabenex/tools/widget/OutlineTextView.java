package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * CustomFontTextView that draws an outline of the given width and colour around its text: the
 * text is drawn once stroked in the outline colour, then filled in its own colour on top.
 */
public class OutlineTextView extends CustomFontTextView {

    private int mOutlineWidth;
    private int mOutlineColor;
    private boolean mDrawingOutline;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOutline(int widthPx, int color) {
        mOutlineWidth = widthPx;
        mOutlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOutlineWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            // Colour changes made only for the outline pass must not schedule another draw.
            mDrawingOutline = true;
            setTextColor(mOutlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mOutlineWidth * 2);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            mDrawingOutline = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!mDrawingOutline) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!mDrawingOutline) {
            super.requestLayout();
        }
    }
}
