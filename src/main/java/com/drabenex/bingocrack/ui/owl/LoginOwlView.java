/*
 * Plays one randomly chosen eyelid routine per cycle: a double blink, a slow blink, a half blink,
 * or a half blink with the pupils sliding sideways. loadOwlAnimations inflates all seven tween
 * animations once. Each startOwlAnimations call picks a routine, has runEyelidAnimation schedule
 * it on both eyes after a random pause, and returns a length that OwlView uses as its repeat
 * interval. The cycle starts when the view is attached to a window and stops when it is detached.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

import java.util.Random;

public class LoginOwlView extends OwlView {
    private Animation mBlinkLowerEyelidAnimation;
    private Animation mBlinkUpperEyelidAnimation;
    private Animation mSlowBlinkLowerEyelidAnimation;
    private Animation mSlowBlinkUpperEyelidAnimation;
    private Animation mHalfBlinkLowerEyelidAnimation;
    private Animation mHalfBlinkUpperEyelidAnimation;
    private Animation mEyesSidewaysAnimation;


    public LoginOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // OwlView's null-timer check keeps a second attach from creating a second timer.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    public void loadLostParts() {

    }

    @Override
    protected void loadOwlAnimations() {
        mBlinkLowerEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_lower_double_blink);
        mBlinkUpperEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_upper_double_blink);
        mSlowBlinkLowerEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_lower_slow_blink);
        mSlowBlinkUpperEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_upper_slow_blink);
        mHalfBlinkLowerEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_half_down);
        mHalfBlinkUpperEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eyelid_half_up);
        mEyesSidewaysAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_eye_move_sides);
    }

    @Override
    public long startOwlAnimations() {
        Animation a = null;
        // nextInt(4) yields 0 to 3 and each value has its own case, so a is always assigned before
        // it is used below.
        switch (new Random().nextInt(4)) {
            case 0:
                a = runEyelidAnimation(mBlinkUpperEyelidAnimation, mBlinkLowerEyelidAnimation, null, randomDelay(3000, 1500));
                break;
            case 1:
                a = runEyelidAnimation(mSlowBlinkUpperEyelidAnimation, mSlowBlinkLowerEyelidAnimation, null, randomDelay(3000, 1500));
                break;
            case 2:
                a = runEyelidAnimation(mHalfBlinkUpperEyelidAnimation, mHalfBlinkLowerEyelidAnimation, null, randomDelay(3000, 1500));
                break;
            case 3:
                a = runEyelidAnimation(mHalfBlinkUpperEyelidAnimation, mHalfBlinkLowerEyelidAnimation, mEyesSidewaysAnimation, randomDelay(3000, 1500));
                break;
        }
        // The pause before the animation is at most 2999 ms, so adding 3000 to the duration hint
        // makes the interval outlast both the pause and the animation; e.g. a 600 ms hint gives
        // 3600.
        return a.computeDurationHint() + 3000;
    }


    private long randomDelay(final int max, final int min) {
        // Returns a value in [min, max); with (3000, 1500) the result is 1500 to 2999. max must
        // exceed min, or nextInt throws on its non-positive bound.
        return new Random().nextInt(max - min) + min;
    }

    /**
     * The same Animation instance drives the left and right eyelids, so both eyes move together.
     * The returned animation is the pupils' when given, else the lower lid's, and its length is
     * what the caller adds to the interval.
     */
    private Animation runEyelidAnimation(final Animation upperAnimation, final Animation lowerAnimation, final Animation eyeAnimation, long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(upperAnimation);
                mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(lowerAnimation);
                mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(upperAnimation);
                mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(lowerAnimation);
                if (eyeAnimation != null) {
                    findViewById(R.id.owl_eye_pupils).startAnimation(eyeAnimation);
                }
            }
        }, delay);

        return eyeAnimation != null ? eyeAnimation : lowerAnimation;
    }
}
