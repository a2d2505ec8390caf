/*
 * Animates a mafia owl with frame-by-frame mouth and right-leg drawables, plus tween animations on
 * all four eyelids and, on about half the cycles, the pupils. loadLostParts puts still images on
 * the mouth and leg, and loadOwlAnimations caches the animations and views. Each
 * startOwlAnimations call rebuilds the frame drawables, starts everything and returns the mouth's
 * total frame time as the repeat interval. Nothing here starts the cycle on attach, so
 * startAnimations has to be called on this view.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;

import java.util.Random;

public class MafiaOwlView extends OwlView {

    private Animation mEyelidBottomAnimation;
    private Animation mEyelidUpperAnimation;
    private Animation mEyePupilsAnimation;
    private View mLeftEyelidBottomView;
    private View mRightEyelidBottomView;
    private View mLeftEyelidUpperView;
    private View mRightEyelidUpperView;
    private ImageView mMouth;
    private ImageView mRightLeg;
    private AnimationDrawable mMouthAnimation;
    private AnimationDrawable mRightLegAnimation;
    private ImageView mEyePupils;

    public MafiaOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void loadLostParts() {
        // Replaces whatever background the mouth and leg carry, including a frame animation set by
        // reloadOwlAnimations, with a still image.
        findViewById(R.id.owl_mouth).setBackgroundResource(R.drawable.owl_mouth_mafia_01);
        findViewById(R.id.owl_leg_right).setBackgroundResource(R.drawable.owl_leg_right_mafia_0001);
    }

    @Override
    protected void loadOwlAnimations() {
        mEyelidBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_mafia_eyelid_bottom);
        mEyelidUpperAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_mafia_eyelid_upper);
        mEyePupilsAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_mafia_eye_pupils);
        mLeftEyelidBottomView = mLeftEyelids.findViewById(R.id.owl_eyelid_bottom);
        mRightEyelidBottomView = mRightEyelids.findViewById(R.id.owl_eyelid_bottom);
        mLeftEyelidUpperView =  mLeftEyelids.findViewById(R.id.owl_eyelid_upper);
        mRightEyelidUpperView = mRightEyelids.findViewById(R.id.owl_eyelid_upper);
        mMouth = (ImageView)findViewById(R.id.owl_mouth);
        mRightLeg = (ImageView)findViewById(R.id.owl_leg_right);
        mEyePupils = (ImageView)findViewById(R.id.owl_eye_pupils);
    }

    private void reloadOwlAnimations() {
        // Clearing to 0 first makes the next call load the resource again instead of returning
        // early for an unchanged id. Each cycle then gets a fresh drawable that plays from its
        // first frame.
        mMouth.setBackgroundResource(0);
        mMouth.setBackgroundResource(R.drawable.owl_mouth_mafia_animation);
        mMouthAnimation = (AnimationDrawable) mMouth.getBackground();

        mRightLeg.setBackgroundResource(0);
        mRightLeg.setBackgroundResource(R.drawable.owl_leg_right_mafia_animation);
        mRightLegAnimation = (AnimationDrawable)mRightLeg.getBackground();
    }

    public long getTotalDuration(AnimationDrawable animationDrawable) {
        long iDuration = 0;

        // Sums the per-frame durations; e.g. frames of 100, 150 and 200 ms give 450.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            iDuration += animationDrawable.getDuration(i);
        }
        return iDuration;
    }


    public long startOwlAnimations() {
        // A failure while rebuilding is printed and ignored, and the null checks below then skip
        // drawables that were never built.
        try{
            reloadOwlAnimations();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        if(mMouthAnimation != null){ mMouthAnimation.start(); }
        if(mRightLegAnimation != null){ mRightLegAnimation.start(); }
        mLeftEyelidBottomView.startAnimation(mEyelidBottomAnimation);
        mRightEyelidBottomView.startAnimation(mEyelidBottomAnimation);
        mLeftEyelidUpperView.startAnimation(mEyelidUpperAnimation);
        mRightEyelidUpperView.startAnimation(mEyelidUpperAnimation);

        // nextInt(2) is 0 or 1, so the pupils move on roughly half of the cycles.
        int value = new Random().nextInt(2);
        if (value == 0) {
            mEyePupils.startAnimation(mEyePupilsAnimation);
        }
        long totalDuration =  getTotalDuration(mMouthAnimation);

        return totalDuration;
    }
}
