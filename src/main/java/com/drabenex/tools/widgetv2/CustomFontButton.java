/*
 * Button whose typeface, case, 3D pressed look and auto-fit text size come from XML attributes
 * read once in init. The padding captured at construction is the base, and each drawable-state
 * change recomputes top and bottom padding so the label sinks while pressed or selected. Text is
 * uppercased inside setText, and when size adjustment is on, a width change runs a binary search
 * for the largest text size that fits.
 */
package com.drabenex.tools.widgetv2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.drabenex.R;
import com.drabenex.tools.Typefaces;

import java.util.Locale;

/**
 * Button that can use a custom font from the assets. Implements 3D feel on touch using
 * drawableStateChanged() method.
 */
public class CustomFontButton extends AppCompatButton {

    /**
     * Field initializers run after the super constructor, so these hold the padding set from XML
     * and stay the base for every later 3D padding computation.
     */
    private final int mPaddingBottom = getPaddingBottom();
    private final int mPaddingTop = getPaddingTop();
    private int m3dHeightNormal;
    private int m3dHeightPressed;
    private boolean mIsUppercase;
    private boolean mAdjustSize;
    private boolean mIs3D;

    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        final String customFont = styledAttrs.getString(R.styleable.TextViewFont_font);
        mIs3D = styledAttrs.getBoolean(R.styleable.TextViewFont_is3D, true);
        m3dHeightNormal = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dNormal, 0);
        m3dHeightPressed = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dPressed, 0);
        mIsUppercase = styledAttrs.getBoolean(R.styleable.TextViewFont_isUppercase, false);
        mAdjustSize = styledAttrs.getBoolean(R.styleable.TextViewFont_adjustFontSizeToFitWidth, false);
        if (customFont != null) {
            setCustomFont(context, customFont);
        }
        // Text assigned during the super constructor was set while mIsUppercase was still false,
        // so setting it again applies the uppercase flag.
        setText(getText());
        styledAttrs.recycle();
        setPadding3d();

    }

    /**
     * @param ctx    Application context
     * @param asset  File name. ie. fonts/Open Sans.ttf
     * @return always true
     */
    public boolean setCustomFont(Context ctx, String asset) {
        final Typeface tf = Typefaces.get(ctx, asset);
        setTypeface(tf);
        return true;
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setPadding3d();
    }

    private void setPadding3d() {
        if (mIs3D) {
            if (this.isPressed() || isSelected()) {
                // Total vertical padding is the same in both states, so the content moves without
                // resizing the view; with top 10, bottom 10, normal 6 and pressed 2, unpressed
                // gives 10/16 and pressed gives 14/12, shifting the content down 4 px.
                this.setPadding(getPaddingLeft(), mPaddingTop + m3dHeightNormal - m3dHeightPressed, getPaddingRight(), mPaddingBottom + m3dHeightPressed);
            } else {
                this.setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom + m3dHeightNormal);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Uppercasing converts the text to a String, so spans are dropped when the flag is on.
        super.setText(mIsUppercase ? text.toString().toUpperCase(Locale.getDefault()) : text, type);
    }

    public void refitText(int textWidth) {
        if (textWidth <= 0)
            return;

        float lowerLimit = 2.0f;
        float higherLimit = 320;
        // Measures with a copy of the view's paint so trial sizes never change the drawn text.
        final Paint testPaint = new Paint();
        testPaint.set(this.getPaint());
        //Max Width (minus padding)
        int targetWidth = textWidth - this.getPaddingLeft()
                - this.getPaddingRight();

        testPaint.setTypeface(getTypeface());
        // If the text already fits at the current size, nothing changes; the search below runs
        // only for text that overflows.
        if (testPaint.measureText(this.getText().toString()) <= targetWidth)
            return;

        // Bisects pixel sizes between 2 and 320 until the bounds are within 0.5; a size whose text
        // width reaches the target becomes the new upper bound.
        while (higherLimit - lowerLimit > 0.5f) {
            float size = (higherLimit + lowerLimit) / 2f;
            testPaint.setTextSize(size);
            testPaint.setTypeface(getTypeface());
            if (testPaint.measureText(this.getText().toString()) >= targetWidth)
                higherLimit = size; // too big
            else
                lowerLimit = size;
        }
        // lowerLimit is the last size measured narrower than the target, or 2 if none was.
        float size = lowerLimit;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAdjustSize) {
            // Refits only when the width changes, so height-only changes keep the current text
            // size.
            if (w != oldw) {
                refitText(w);
            }
        }
    }
}
