/*
 * Each frame sets the view's layout width between the width captured at construction and the
 * target, then requests layout. Because it writes the layout params directly, the last width stays
 * after the animation even though fill-after is off.
 */
package com.drabenex.bingocrack.ui.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the width of a view from its current width to a new one,
 * either growing or shrinking it.
 */
public class ExpandAnimation extends Animation {

    private final static int DURATION = 500;
    
    View mView;
    int mLastWidth;
    int mNewWidth;
    boolean mIsColapse;
    
    /**
     * Both constructors read the start width at construction, so building one before the view is
     * laid out starts from a width of 0.
     */
    public ExpandAnimation(View view, int newWidth,  boolean isColapse, int duration) {
        mLastWidth = view.getWidth();
        mNewWidth = newWidth;
        mView = view;
        mIsColapse = isColapse;
        setDuration(duration);
        setFillAfter(false);
    }
    
    public ExpandAnimation(View view, int newWidth,  boolean isColapse) {
        mLastWidth = view.getWidth();
        mNewWidth = newWidth;
        mView = view;
        mIsColapse = isColapse;
        setDuration(DURATION);
        setFillAfter(false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(mIsColapse){
            // Example: going from 200 to 100 at interpolatedTime 0.5 gives 150.
            mView.getLayoutParams().width = (int) (mLastWidth - ((mLastWidth - mNewWidth) * interpolatedTime));
        }else{
            mView.getLayoutParams().width = (int) (mLastWidth + ((mNewWidth - mLastWidth) * interpolatedTime));
        }
        mView.requestLayout();
    }
    
    @Override
    public boolean willChangeBounds() {
        return true;
    }
    
    @Override
    public void cancel() {
        super.cancel();
    }
}
