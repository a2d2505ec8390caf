/*
 * Animates the disco owl. loadOwlAnimations loads arm, body and eyelid animations into fields.
 * startOwlAnimations starts them on the four eyelids, both arms and the whole body, and returns
 * the right arm's duration hint. loadOwlAnimations must run first, because the fields are null
 * until then. loadLostParts restores nothing.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

public class DiscoOwlView extends OwlView {

    private Animation mLeftArmAnimation;
    private Animation mRightArmAnimation;
    private Animation mBodyAnimation;
    private Animation mUpperLeftEyelidAnimation;
    private Animation mLowerLeftEyelidAnimation;
    private Animation mUpperRightEyelidAnimation;
    private Animation mLowerRightEyelidAnimation;

    public DiscoOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {
        //Do nothing
    }

    @Override
    protected void loadOwlAnimations() {
        mLeftArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_left_arm);
        mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_right_arm);
        mBodyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_body);
        // Both eyes load the same lower and upper resources, but as separate instances, so they
        // move alike without sharing one Animation's state.
        mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_eyelid_lower);
        mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_eyelid_upper);
        mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_eyelid_lower);
        mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_disco_eyelid_upper);
    }

    @Override
    public long startOwlAnimations() {
        // Eyelids are found inside their eye containers because the upper and bottom ids repeat in
        // each one.
        mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);
        findViewById(R.id.owl_left_arm).startAnimation(mLeftArmAnimation);
        findViewById(R.id.owl_right_arm).startAnimation(mRightArmAnimation);
        findViewById(R.id.owl_whole_body).startAnimation(mBodyAnimation);

        // Unlike the other owls, this one returns the right arm's hint rather than an eyelid's as
        // the run length.
        return mRightArmAnimation.computeDurationHint();
    }

}
