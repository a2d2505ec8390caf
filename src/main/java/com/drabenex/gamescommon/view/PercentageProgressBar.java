/*
 * Animates a progress bar and a percentage label from zero up to a target value over a set
 * duration. startProgressAnimation scales the target onto a fixed 0 to 1000 bar range and runs a
 * translate animation on dummyView only as a frame clock; each frame's applyTransformation updates
 * the bar and the label. The animation listener keeps inAnimation in step, and the view fields
 * must be bound by the subclass's onFinishInflate before an animation starts.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "percentage_progress_bar")
public class PercentageProgressBar extends RelativeLayout implements Animation.AnimationListener {

    /**
     * Fixed bar range; every maxValue is scaled onto it.
     */
    private static final int MAX_VALUE = 1000;

    @ViewById(resName = "progress_bar")
    ProgressBar progressBar;

    @ViewById
    TextView progressNumber;

    @ViewById
    View dummyView;

    /**
     * Read only when an animation starts, so setDuration affects the next run, not one already
     * running.
     */
    private long DURATION = 1000;

    private int toValue = 0;

    private boolean inAnimation = false;

    public PercentageProgressBar(Context context) {
        super(context);
    }

    public PercentageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDuration(long duration) {
        DURATION = duration;
    }

    public void startProgressAnimation(final int toValue, final int maxValue) {

        // Example: toValue 30 and maxValue 60 give factor 1000/60, about 16.67, so the last frame
        // sets progress 500 and shows "50".
        final float factor = (float) MAX_VALUE / maxValue;

        this.toValue = toValue;

        progressBar.setMax(MAX_VALUE);

        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1) {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // toValue is read from the field each frame, not from the parameter, so setToValue
                // during a run moves the end point.
                final float value = (PercentageProgressBar.this.toValue * interpolatedTime) * factor;
                // Percentage of the 0 to 1000 range, truncated to an int: 999 shows as 99.
                final String numberToShow = String.valueOf((int) (value / (float) MAX_VALUE * 100));

                progressNumber.setText(numberToShow);

                progressBar.setProgress((int) value);
            }

        };

        a.setDuration(DURATION);
        a.setAnimationListener(this);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        dummyView.startAnimation(a);
    }

    public void setToValue(final int toValue) {
        this.toValue = toValue;
    }

    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        inAnimation = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        inAnimation = false;
    }

    public int getToValue() {
        return toValue;
    }

}
