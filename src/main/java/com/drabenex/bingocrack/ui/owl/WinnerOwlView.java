/*
 * Plays the winner owl's celebration: the eyelids and arms always animate, and unless
 * setUncompleteAnimation has been called, the whole view also flies and both legs move. Animations
 * start on window attach and stop on detach. loadOwlAnimations loads every animation and caches
 * the four limb views, so it must run before startOwlAnimations, which would otherwise hit null
 * fields. The returned length is the fly animation's duration hint.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;

public class WinnerOwlView extends OwlView {

	private Animation mLowerLeftEyelidAnimation;

	private Animation mUpperLeftEyelidAnimation;

	private Animation mLowerRightEyelidAnimation;

	private Animation mUpperRightEyelidAnimation;

	private Animation mFlyAnimation;
	private Animation mArmLeftAnimation;
	private Animation mArmRightAnimation;
	private Animation mLegLeftAnimation;
	private Animation mLegRightAnimation;

	private ImageView mArmLeft;
	private ImageView mArmRight;
	private ImageView mLegLeft;
	private ImageView mLegRight;

	/**
	 * Defaults to true; only setUncompleteAnimation changes it, and nothing here sets it back.
	 */
	private boolean completeAnimation = true;

	public WinnerOwlView(Context context, AttributeSet attrs) {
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
	protected void loadOwlAnimations() {
		mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_eyelid_lower);
		mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_eyelid_upper);
		mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_eyelid_lower);
		mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_eyelid_upper);

		mFlyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_fly_animation);
		mArmLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_arm_left_animation);
		mArmRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_arm_right_animation);
		mLegLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_leg_left_animation);
		mLegRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_winner_leg_right_animation);

		mArmLeft = (ImageView) findViewById(R.id.owl_left_arm);
		mArmRight = (ImageView) findViewById(R.id.owl_right_arm);
		mLegLeft = (ImageView) findViewById(R.id.owl_leg_left);
		mLegRight = (ImageView) findViewById(R.id.owl_leg_right);
	}

	@Override
	public long startOwlAnimations() {
		mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
		mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);

		mArmLeft.startAnimation(mArmLeftAnimation);
		mArmRight.startAnimation(mArmRightAnimation);
		// When the flag is false, the fly and leg animations are skipped, yet the fly animation's
		// hint is still returned below.
		if(completeAnimation){
			// This starts on the owl view itself, moving it as a whole rather than a single limb.
			startAnimation(mFlyAnimation);
			mLegLeft.startAnimation(mLegLeftAnimation);
			mLegRight.startAnimation(mLegRightAnimation);
		}

		return mFlyAnimation.computeDurationHint();
	}

	@Override
	public void loadLostParts() {
		//Winner does not have lost parts
	}

	/**
	 * Takes effect only for startOwlAnimations calls made after it, since the flag is read there.
	 */
	public void setUncompleteAnimation() {
		completeAnimation = false;
	}


}
