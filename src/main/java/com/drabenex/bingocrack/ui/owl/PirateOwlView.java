/*
 * Animates a pirate owl each cycle by half-closing only the left eye's lids and swinging both
 * arms. The duration hint of the left arm animation is OwlView's repeat interval. No attach hook
 * starts it, so startAnimations has to be called on this view.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

public class PirateOwlView extends OwlView {

    private Animation mLeftArmAnimation;
    private Animation mRightArmAnimation;
    private Animation mEyelidDownAnimation;
    private Animation mEyelidUpAnimation;

    public PirateOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {

    }

    @Override
    protected void loadOwlAnimations() {
        mLeftArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_pirate_left_arm);
        mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_pirate_right_arm);
        mEyelidDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_pirate_eyelid_half_down);
        mEyelidUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_pirate_eyelid_half_up);
    }

    @Override
    public long startOwlAnimations() {
        // Only the left eyelids are animated; the right eye keeps the look its layout gives it.
        mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mEyelidUpAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mEyelidDownAnimation);
        findViewById(R.id.owl_left_arm).startAnimation(mLeftArmAnimation);
        findViewById(R.id.owl_right_arm).startAnimation(mRightArmAnimation);
        return mLeftArmAnimation.computeDurationHint();
    }
}
