/*
 * Animates the circus owl. Animations are loaded once into fields, then started together on the
 * tie, both arms, hat and four eyelids. The lower-left eyelid's duration hint is returned as the
 * length of the run. loadOwlAnimations must run before startOwlAnimations, since the fields start
 * null. The eyelids reuse the casino owl's animation resources, and loadLostParts restores
 * nothing.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

public class CirqueOwlView extends OwlView {

    private Animation mLeftArmAnimation;
    private Animation mRightArmAnimation;
    private Animation mHatAnimation;
    private Animation mTieAnimation;
    private Animation mUpperLeftEyelidAnimation;
    private Animation mLowerLeftEyelidAnimation;
    private Animation mUpperRightEyelidAnimation;
    private Animation mLowerRightEyelidAnimation;

    public CirqueOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {
        //Do nothing
    }

    @Override
    protected void loadOwlAnimations() {
        mLeftArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_cirque_left_arm);
        mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_cirque_right_arm);
        mHatAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_cirque_hat);
        mTieAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_cirque_tie);
        // The right eyelids load the same left-side resources as the left ones, so both eyes move
        // the same way. Each still gets its own instance, so the two do not share one Animation's
        // state.
        mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_lower_left);
        mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_upper_left);
        mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_lower_left);
        mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_casino_eyelid_upper_left);
    }

    @Override
    public long startOwlAnimations() {
        // Every part starts in the same call, so all animations begin together; each view is
        // looked up again on each start.
        findViewById(R.id.owl_tie).startAnimation(mTieAnimation);
        findViewById(R.id.owl_left_arm).startAnimation(mLeftArmAnimation);
        findViewById(R.id.owl_right_arm).startAnimation(mRightArmAnimation);
        findViewById(R.id.owl_hat).startAnimation(mHatAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);

        // Only the lower-left eyelid's hint is returned, so any longer arm, hat or tie animation
        // is not reflected in this value.
        return mLowerLeftEyelidAnimation.computeDurationHint();
    }

}
