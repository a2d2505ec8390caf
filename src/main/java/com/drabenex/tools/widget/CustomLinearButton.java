/*
 * A linear layout used as a button, with two visual modes read from the TextViewFont styleable. In
 * one mode, a default and a pressed background drawable are swapped on touch. In the other, a 3D
 * look is made by moving 3 dp of padding from the bottom to the top while pressed or selected.
 * Supplying a default background turns the 3D mode off. The square flag makes onMeasure pass one
 * spec for both dimensions. The one-argument constructor skips attribute reading, so 3D stays off,
 * no backgrounds are set and mPadding3D is zero.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.R;

@Deprecated
public class CustomLinearButton extends LinearLayout {

	private boolean mIs3D;

    protected Drawable mDafaultBackground;
	protected Drawable mPressedBackground;

    private int mPadding3D;

    private boolean mSquare;
	
	public CustomLinearButton(Context context) {
		super(context);
	}

	public CustomLinearButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        // 3D mode defaults to on when the attribute is absent.
        mIs3D = typedArray.getBoolean(R.styleable.TextViewFont_is3D,true);

        mDafaultBackground = typedArray.getDrawable(R.styleable.TextViewFont_background_default);
        mPressedBackground = typedArray.getDrawable(R.styleable.TextViewFont_backgorund_pressed);
        mSquare = typedArray.getBoolean(R.styleable.TextViewFont_square,false);

        // A default background takes priority: it switches 3D mode off even if is3D was set to
        // true.
        if(mDafaultBackground != null){
            mIs3D = false;
            setBackgroundDrawable(mDafaultBackground);
        }

        // mPadding3D is computed only here, so it stays zero when 3D mode was off at construction.
        if(mIs3D) {
            mPadding3D = dipsToPixels(3,getContext());
            setPadding(getPaddingLeft(),0,getPaddingRight(),mPadding3D);
        }

        typedArray.recycle();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean value = super.onTouchEvent(event);

		// The swap happens only when both drawables exist. Move and other actions leave the
		// current background as it is.
		if(mPressedBackground != null && mDafaultBackground != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBackgroundDrawable(mPressedBackground);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                setBackgroundDrawable(mDafaultBackground);
            }
        }
        return value;
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The flag is checked on each state change, so setIs3D takes effect on the next one. If 3D
        // was off at construction, the padding moved is zero.
        if(mIs3D) {
            if (isPressed() || isSelected()) {
                setPadding(getPaddingLeft(), mPadding3D, getPaddingRight(), 0);
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), mPadding3D);
            }
        }
    }

    public int dipsToPixels(int dips, Context context)
    {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
        return (int)px;
    }

    public void setIs3D(boolean mIs3D) {
        this.mIs3D = mIs3D;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions get the same spec. That is the height spec when the width is larger than
        // a nonzero height, and the width spec otherwise. For example, 300 by 200 gives 200 by
        // 200, while 200 by 0 keeps the width spec for both.
        if(mSquare) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if(width > height && height > 0) {
                widthMeasureSpec = heightMeasureSpec;
            }
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
