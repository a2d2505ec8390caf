/*
 * Image button with the same 3D press effect as the text buttons: the padding captured at
 * construction is the base, and every drawable-state change shifts top and bottom padding by the
 * normal and pressed depths read from the TextViewFont attributes. Unlike the font button it
 * reacts to the pressed state only and has no switch to turn the effect off.
 */
package com.drabenex.tools.widgetv2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.drabenex.R;

public class CustomImageButton extends ImageButton {

    private final int mPaddingBottom = getPaddingBottom();
    private final int mPaddingTop = getPaddingTop();
    private int m3dHeightNormal;
    private int m3dHeightPressed;

    public CustomImageButton(Context context) {
        super(context);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Both attribute-taking constructors call this once; a missing attribute gives a depth of 0.
     */
    void initialize(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        m3dHeightNormal = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dNormal, 0);
        m3dHeightPressed = styledAttrs.getDimensionPixelSize(R.styleable.TextViewFont_height3dPressed, 0);
        styledAttrs.recycle();
        setPadding3d();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setPadding3d();
    }

    private void setPadding3d() {
        // With both depths at 0, both branches restore the captured padding.
        if (this.isPressed()) {
            this.setPadding(getPaddingLeft(), mPaddingTop + m3dHeightNormal - m3dHeightPressed, getPaddingRight(), mPaddingBottom + m3dHeightPressed);
        } else {
            this.setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom + m3dHeightNormal);
        }
    }
}
