/*
 * Animates a rock owl entirely with frame-by-frame drawables. A hat horn is started once and kept
 * running, while the right arm, left arm, guitar and mouth are rebuilt and restarted every cycle.
 * loadOwlAnimations caches the views and attaches the horn drawable, so it must run before
 * startOwlAnimations, which OwlView.startAnimations ensures. The left arm's summed frame time
 * becomes the repeat interval, and nothing here starts the cycle on attach.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;

public class RockOwlView extends OwlView {

    private ImageView rightHand;
    private ImageView leftHand;
    private ImageView guitar;
    private ImageView mouth;
    private ImageView hatHorn;
    private AnimationDrawable mArmRightAnimation;
    private AnimationDrawable mArmLeftAnimation;
    private AnimationDrawable mGuitarAnimation;
    private AnimationDrawable mMouthAnimation;
    private AnimationDrawable mHatHornAnimation;

    public RockOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadLostParts() {
    }

    @Override
    protected void loadOwlAnimations() {
        rightHand = (ImageView) findViewById(R.id.owl_right_arm);
        leftHand = (ImageView) findViewById(R.id.owl_left_arm);
        guitar = (ImageView) findViewById(R.id.owl_guitar);
        mouth = (ImageView) findViewById(R.id.owl_mouth);
        hatHorn = (ImageView) findViewById(R.id.owl_hat_horn);
            hatHorn.setBackgroundResource(R.drawable.owl_hat_horn_rock_animation);
        mHatHornAnimation = (AnimationDrawable) hatHorn.getBackground();
        }

    private void reloadOwlAnimations() {
        // Clearing to 0 before each set makes the view load the resource again rather than keep
        // the drawable for an unchanged id, so each cycle starts from the first frame.
        rightHand.setBackgroundResource(0);
        rightHand.setBackgroundResource(R.drawable.owl_arm_right_rock_animation);
        mArmRightAnimation = (AnimationDrawable) rightHand.getBackground();

        leftHand.setBackgroundResource(0);
        leftHand.setBackgroundResource(R.drawable.owl_arm_left_rock_animation);
        mArmLeftAnimation = (AnimationDrawable) leftHand.getBackground();

        guitar.setBackgroundResource(0);
        guitar.setBackgroundResource(R.drawable.owl_guitar_rock_animation);
        mGuitarAnimation = (AnimationDrawable) guitar.getBackground();

        mouth.setBackgroundResource(0);
        mouth.setBackgroundResource(R.drawable.owl_mouth_rock_animation);
        mMouthAnimation = (AnimationDrawable) mouth.getBackground();
    }

    public long getTotalDuration(AnimationDrawable animationDrawable) {
        long iDuration = 0;

        // Adds up every frame's duration; e.g. four frames of 120 ms give 480.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            iDuration += animationDrawable.getDuration(i);
        }
        return iDuration;
    }

    @Override
    protected long startOwlAnimations() {
        // The horn keeps playing across ticks; isRunning stops later ticks from starting it again.
        if(!mHatHornAnimation.isRunning()){
            mHatHornAnimation.start();
        }
        try{
            reloadOwlAnimations();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        if(mArmRightAnimation != null){ mArmRightAnimation.start(); }
        if(mArmLeftAnimation != null){ mArmLeftAnimation.start(); }
        if(mGuitarAnimation != null){ mGuitarAnimation.start(); }
        if(mMouthAnimation != null){ mMouthAnimation.start(); }
        long totalDuration =  getTotalDuration(mArmLeftAnimation);
        return totalDuration;
    }
}
