/*
 * Animates the space owl: the whole view is shifted up or down by a random amount on top of a
 * loaded translation, while the body, the arms and the four eyelids each run their own loaded
 * animation. loadOwlAnimations must fill the fields before startOwlAnimations uses them. Each call
 * to startOwlAnimations builds a fresh random set around the same shared translation instance. The
 * returned duration hint comes from that shared translation, not from the random set.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.drabenex.R;

import java.util.Random;

public class SpaceOwlView extends OwlView {
	private Animation mTranslateAnimation;
	private Animation mLeftArmAnimation;
	private Animation mRightArmAnimation;
	private Animation mUpperLeftEyelidAnimation;
	private Animation mUpperRightEyelidAnimation;
	private Animation mLowerLeftEyelidAnimation;
	private Animation mLowerRightEyelidAnimation;
	private Animation mMovementAnimation;


	public SpaceOwlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void loadOwlAnimations() {
		mMovementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_body_movement);
		mTranslateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_translation);
		mLeftArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_left_arm);
		mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_right_arm);
		// Each eyelid gets its own instance even where two eyes share one resource. loadAnimation
		// builds a new Animation on every call, and each running Animation keeps its own timing
		// state.
		mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_eyelids_bottom);
		mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_eyelids_bottom);
		mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_eyelids_upper);
		mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_space_eyelids_upper);

	}

	private AnimationSet randomYTranslateAnimation(){
		// [-200,200]
		int randomYValue = new Random().nextInt(401) - 200;

		//Create an animation with the random y Value
		AnimationSet mAnimationSet = new AnimationSet(false);
		mAnimationSet.setInterpolator(new LinearInterpolator());
		// With a value of 150, this child offsets the view by 150 pixels at 6250 ms and the next
		// child offsets it by -150 at 18750 ms. Each runs for only 10 ms, so each shift is close
		// to a jump.
		TranslateAnimation mLeftTranslateAnimation = new TranslateAnimation(0, 0, 0, randomYValue);
		mLeftTranslateAnimation.setStartOffset(6250l);
		mLeftTranslateAnimation.setDuration(10l);
		TranslateAnimation mRightTranslateAnimation = new TranslateAnimation(0, 0, 0, -randomYValue);
		mRightTranslateAnimation.setStartOffset(18750l);
		mRightTranslateAnimation.setDuration(10l);
		mAnimationSet.addAnimation(mLeftTranslateAnimation);
		mAnimationSet.addAnimation(mRightTranslateAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		return mAnimationSet;
	}

	@Override
	public long startOwlAnimations() {
		// startAnimation on this view moves the whole owl, while the calls below target child
		// views found inside it.
		startAnimation(randomYTranslateAnimation());
		findViewById(R.id.character_body).startAnimation(mMovementAnimation);
		findViewById(R.id.owl_left_arm).startAnimation(mLeftArmAnimation);
		findViewById(R.id.owl_right_arm).startAnimation(mRightArmAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);
		mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
		mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
		return mTranslateAnimation.computeDurationHint();
	}

	@Override
	public void loadLostParts() {
		//SpaceOWLView has not lost parts
	}

}
