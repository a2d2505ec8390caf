/*
 * Animates a crying owl: two tear frame animations are started once and left running, while the
 * pupils, eye highlights and both arms replay tween animations every cycle. loadOwlAnimations
 * looks up the views and attaches the tear drawables, and startOwlAnimations starts everything.
 * The length of the sideways eye animation becomes OwlView's repeat interval. The cycle follows
 * window attach and detach.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;

public class LoserOwlView extends OwlView {
    private Animation mEyesSidewaysAnimation;
    private Animation mArmLeftAnimation;
    private Animation mArmRightAnimation;
    private ImageView mEyes;
    private ImageView mEyeGlossLeft;
    private ImageView mEyeGlossRight;
    private ImageView mArmLeft;
    private ImageView mArmRight;
    private ImageView mLeftTear;
    private ImageView mRightTear;
    private AnimationDrawable mRightTearAnimation;
    private AnimationDrawable mLeftTearAnimation;

    public LoserOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    public void loadLostParts() {
    }

    @Override
    protected void loadOwlAnimations() {
        mEyesSidewaysAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_loser_eye_move);
        mArmLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_loser_arm_left);
        mArmRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_loser_arm_right);
        mEyes = (ImageView) findViewById(R.id.owl_eye_pupils);
        mEyeGlossLeft = (ImageView) findViewById(R.id.owl_eye_gloss_left);
        mEyeGlossRight = (ImageView) findViewById(R.id.owl_eye_gloss_right);
        mArmLeft = (ImageView) findViewById(R.id.owl_right_arm);
        mArmRight = (ImageView) findViewById(R.id.owl_left_arm);
        mLeftTear = (ImageView) findViewById(R.id.owl_tear_left);
            // setBackgroundResource has to run before getBackground. The tear resource must be a
            // frame animation, or the cast below fails.
            mLeftTear.setBackgroundResource(R.drawable.owl_loser_tear_animation);
        mLeftTearAnimation = (AnimationDrawable) mLeftTear.getBackground();
        mRightTear = (ImageView) findViewById(R.id.owl_tear_right);
            mRightTear.setBackgroundResource(R.drawable.owl_loser_tear_animation);
        mRightTearAnimation = (AnimationDrawable) mRightTear.getBackground();
    }

    @Override
    public long startOwlAnimations() {
        // Each tick calls this method again; the isRunning check leaves tears that are already
        // playing untouched instead of starting them again.
        if (!mRightTearAnimation.isRunning()) {
            // The start is posted to the tear view's message queue, so it runs on a later pass of
            // the UI thread rather than inside this call.
            mRightTear.post(new Runnable() {
                @Override
                public void run() {
                    mRightTearAnimation.start();
                }
            });
        }
        if (!mLeftTearAnimation.isRunning()) {
            mLeftTear.post(new Runnable() {
                @Override
                public void run() {
                    mLeftTearAnimation.start();
                }
            });
        }
        // One Animation instance is shared by the pupils and both highlights, so the three move in
        // step.
        mEyeGlossLeft.startAnimation(mEyesSidewaysAnimation);
        mEyeGlossRight.startAnimation(mEyesSidewaysAnimation);
        mEyes.startAnimation(mEyesSidewaysAnimation);
        mArmLeft.startAnimation(mArmLeftAnimation);
        mArmRight.startAnimation(mArmRightAnimation);

        return mEyesSidewaysAnimation.computeDurationHint();
    }
}
