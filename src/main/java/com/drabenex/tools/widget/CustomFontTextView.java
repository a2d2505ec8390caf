/*
 * A text view that reads a typeface asset name, an uppercase flag, a draw angle and a fit-to-width
 * flag from the TextViewFont styleable, and then applies them. Text passed to setText is
 * uppercased with the default locale when the flag is on. The canvas is rotated around the view
 * centre when the angle is nonzero. When fitting is on, the text size is shrunk by bisection until
 * the text fits the width, both on each setText and when the width changes. The one-argument
 * constructor reads no attributes, so the flags stay false and the angle stays zero.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.Typefaces;

import java.util.Locale;

public class CustomFontTextView extends AppCompatTextView {

    private boolean mAdjustSize;
    private int mAngle;
    private boolean mIsUppercase;

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        String customFont = typedArray.getString(R.styleable.TextViewFont_font);
        if(customFont != null) {
            setCustomFont(ctx, customFont);
        }
        // These fields are assigned only after the superclass constructor has already applied the
        // XML text through the overridden setText, when every flag was still false.
        mAdjustSize = typedArray.getBoolean(R.styleable.TextViewFont_adjustFontSizeToFitWidth,false);
        mAngle = typedArray.getInteger(R.styleable.TextViewFont_angle,0);
        mIsUppercase = typedArray.getBoolean(R.styleable.TextViewFont_isUppercase,false);
        // Re-applies the current text so the uppercase and fit flags just read take effect on the
        // XML text.
        setText(getText());
        typedArray.recycle();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text is passed through unchanged. Otherwise the text is flattened to a String, so
        // any spans are dropped when uppercasing.
        super.setText(mIsUppercase && text != null ? text.toString().toUpperCase(Locale.getDefault()) : text , type );
        if(mAdjustSize) {
            // Before layout getWidth() is 0 and refitText does nothing; onSizeChanged repeats the
            // fit once a width exists.
            refitText(getWidth());
        }
    }

    /**
     * Applies whatever Typefaces.get returns for the asset name; the result is true in every case.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = Typefaces.get(ctx, asset);
        setTypeface(tf);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore keeps the rotation from leaking into later drawing on the same canvas.
        if (mAngle == 0) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            final float py = getHeight() / 2f;
            final float px = getWidth() / 2f;
            canvas.rotate(mAngle, px, py);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    /**
     * No invalidate is issued, so the new angle appears only on the next redraw.
     */
    public void setAngle(int angle) {
        this.mAngle = angle;
    }

    /**
     * Only shrinks the text, never enlarges it: hi starts at the current size in px and lo at 2
     * px. For example, with hi 40 and lo 2, the first probe is 21. If the text measures at least
     * the target width, hi becomes 21; otherwise lo becomes 21. This repeats until the gap is at
     * most 0.5 px.
     */
    public void refitText(int textWidth) {
        if(textWidth > 0) {

            float hi = getTextSize();
            float lo = 2;

            setTextSize(TypedValue.COMPLEX_UNIT_PX,hi);

            Paint testPaint = new Paint();
            testPaint.set(getPaint());

            // The usable width excludes horizontal padding.
            final int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();
            testPaint.setTypeface(getTypeface());

            // If the text already fits at the current size, no size change is made.
            if(!(testPaint.measureText(getText().toString()) <= targetWidth)) {
                while ((hi - lo) > 0.5f) {

                    final float size = (hi + lo) / 2;
                    testPaint.setTextSize(size);
                    testPaint.setTypeface(getTypeface());

                    // An exact fit counts as too big, so lo always ends at a size whose measured
                    // width is strictly below the target.
                    if (testPaint.measureText(getText().toString()) >= targetWidth) {
                        hi = size; // too big
                    } else {
                        lo = size; // too small
                    }
                }
                // Use lo so that we undershoot rather than overshoot
                setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only on real width changes, so height-only changes skip the measuring loop.
        if(mAdjustSize && w != oldw) {
            refitText(w);
        }
    }

}
