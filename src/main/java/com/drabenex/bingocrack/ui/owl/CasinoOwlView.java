/*
 * Animates the casino owl. loadOwlAnimations loads seven tween animations. startOwlAnimations
 * applies them to the whole body, right arm, tie and all four eyelids, and reports the lower-left
 * eyelid's duration hint as the run length. loadOwlAnimations must run before startOwlAnimations,
 * whose fields would otherwise be null. loadLostParts has nothing to restore here.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

public class CasinoOwlView extends OwlView {

    private Animation mLeanAnimation;
    private Animation mArmWelcomeAnimation;
    private Animation mTieAnimation;
    private Animation mUpperLeftEyelidAnimation;
    private Animation mLowerLeftEyelidAnimation;
    private Animation mUpperRightEyelidAnimation;
    private Animation mLowerRightEyelidAnimation;

    public CasinoOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {
        //Do nothing
    }

    @Override
    protected void loadOwlAnimations() {
        // Each eyelid gets its own Animation instance and left and right use separate resources,
        // so each eye can have its own timing.
        mLeanAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_lean);
        mArmWelcomeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_arm_welcome);
        mTieAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_tie);
        mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_lower_left);
        mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_upper_left);
        mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_lower_right);
        mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_upper_right);
    }

    @Override
    public long startOwlAnimations() {
        // Views are looked up again on each start; the upper and bottom eyelid ids repeat in both
        // eye containers, so those lookups go through mLeftEyelids and mRightEyelids.
        findViewById(R.id.owl_whole_body).startAnimation(mLeanAnimation);
        findViewById(R.id.owl_right_arm).startAnimation(mArmWelcomeAnimation);
        findViewById(R.id.owl_tie).startAnimation(mTieAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);

        // computeDurationHint covers start offset plus duration times the repeat count plus one;
        // for example an offset of 500 ms and duration of 300 ms with no repeat give 800.
        return mLowerLeftEyelidAnimation.computeDurationHint();
    }

}
