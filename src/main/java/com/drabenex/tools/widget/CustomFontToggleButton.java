package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.tools.Typefaces;

/**
 * Toggle button with the font named by the TextViewFont font attribute, and a refitText that
 * shrinks the text to a width.
 */
public class CustomFontToggleButton extends ToggleButton {

    public CustomFontToggleButton(Context context) {
        super(context);
    }

    public CustomFontToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        String customFont = typedArray.getString(R.styleable.TextViewFont_font);
        if (customFont != null) {
            setTypeface(Typefaces.get(ctx, customFont));
        }
        typedArray.recycle();
    }

    /**
     * Only shrinks: text that already fits the width, less padding, keeps its size.
     */
    public void refitText(int textWidth) {
        if (textWidth <= 0) {
            return;
        }
        int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();
        Paint testPaint = new Paint();
        testPaint.set(getPaint());
        String text = getText().toString();
        if (testPaint.measureText(text) <= targetWidth) {
            return;
        }
        float lo = 2;
        float hi = getTextSize();
        // Halves [2, size] until the gap is under 0.5px, keeping the size that fits.
        while (hi - lo > 0.5f) {
            float size = (hi + lo) / 2;
            testPaint.setTextSize(size);
            if (testPaint.measureText(text) >= targetWidth) {
                hi = size;
            } else {
                lo = size;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }
}
