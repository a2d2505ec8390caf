/*
 * Shows the beach owl. loadOwlAnimations loads the arm, coconut and bottom-eyelid tween animations
 * and caches the child views. startOwlAnimations then rebuilds the mouth frame animation, starts
 * everything, and picks one of two eyelid animations at random. startOwlAnimations uses those
 * cached views and animations without null checks, so loadOwlAnimations must have run first.
 * loadLostParts puts a single still mouth frame back on the mouth view.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;

import java.util.Random;

public class BeachOwlView extends OwlView {

    private Animation mRightArmAnimation;
    private Animation mCoconutAnimation;
    private AnimationDrawable mMouthAnimation;
    private Animation mEyelidBottomBadLookAnimation;
    private Animation mEyelidBottomDoubleBlinkAnimation;

    private ImageView rightArm, coconut;
    private ImageView mouth;
    private ImageView leftEyelidBottomView;
    private ImageView rightEyelidBottomView;

    public BeachOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {
        findViewById(R.id.owl_mouth).setBackgroundResource(R.drawable.owl_mouth_beach_0001);
    }

    @Override
    protected void loadOwlAnimations() {
        mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_beach_arm_right);
        mCoconutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_beach_coconut);
        mEyelidBottomBadLookAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_beach_eyelid_bottom);
        mEyelidBottomDoubleBlinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_beach_eyelid_bottom_double_blink);
        leftEyelidBottomView = (ImageView) mLeftEyelids.findViewById(R.id.owl_eyelid_bottom);
        rightEyelidBottomView = (ImageView) mRightEyelids.findViewById(R.id.owl_eyelid_bottom);
        rightArm = (ImageView) findViewById(R.id.owl_right_arm);
        coconut = (ImageView) findViewById(R.id.owl_right_arm_coconut);
        mouth = (ImageView) findViewById(R.id.owl_mouth);

    }

    private void reloadOwlAnimations() {
        // setBackgroundResource returns early when given the id already set, so clearing to 0
        // first forces a new drawable and the mouth animation restarts from its first frame.
        mouth.setBackgroundResource(0);
        mouth.setBackgroundResource(R.drawable.owl_mouth_beach_animation);
        // If the background is not an AnimationDrawable this cast throws; startOwlAnimations
        // catches it, and mMouthAnimation keeps its previous value, null on the first call.
        mMouthAnimation = (AnimationDrawable) mouth.getBackground();
    }

    /**
     * Adds up every frame's duration, for example three frames of 100 ms give 300; a drawable with
     * no frames gives 0.
     */
    public long getTotalDuration(AnimationDrawable animationDrawable) {
        long iDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            iDuration += (long) animationDrawable.getDuration(i);
        }
        return iDuration;
    }

    @Override
    public long startOwlAnimations() {
        // A failure while rebuilding the mouth is only printed, so the arm, coconut and eyelid
        // animations still start.
        try {
            reloadOwlAnimations();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        rightArm.startAnimation(mRightArmAnimation);
        coconut.startAnimation(mCoconutAnimation);
        if (mMouthAnimation != null)mMouthAnimation.start();
        // nextInt(2) returns 0 or 1, so each eyelid variant has an even chance; both eyes share
        // one Animation object and stay in step.
        int value = (new Random()).nextInt(2);
        if (value == 0) {
            leftEyelidBottomView.startAnimation(mEyelidBottomBadLookAnimation);
            rightEyelidBottomView.startAnimation(mEyelidBottomBadLookAnimation);
        } else {
            leftEyelidBottomView.startAnimation(mEyelidBottomDoubleBlinkAnimation);
            rightEyelidBottomView.startAnimation(mEyelidBottomDoubleBlinkAnimation);
        }

        // Returns the bad-look duration hint even when the double blink was chosen.
        return mEyelidBottomBadLookAnimation.computeDurationHint();
        }

}
