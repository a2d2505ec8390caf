/*
 * Runs the waiting owl's idle loop: blinking eyelids, sideways pupils, a frame-by-frame leg and a
 * watch animation that plays only once. Animations start when the view attaches to a window and
 * stop when it detaches. loadOwlAnimations must have filled the fields and set up the leg before
 * startOwlAnimations runs. The duration returned is that of the lower left eyelid animation.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;

public class WaitingOwlView extends OwlView {

	private Animation mLowerLeftEyelidAnimation;

	private Animation mUpperLeftEyelidAnimation;

	private Animation mLowerRightEyelidAnimation;

	private Animation mUpperRightEyelidAnimation;

	private Animation mEyesSidewaysAnimation;

	private Animation mWatchAnimation;

	private AnimationDrawable mLegAnimation;

	private ImageView mLeftLegImage;

	public WaitingOwlView(Context context, AttributeSet attrs) {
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
		mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_eyelid_down);
		mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_eyelid_up_left);
		mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_eyelid_down);
		mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_eyelid_up_right);

		mEyesSidewaysAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_eye_move);
		mWatchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_waiting_watch);

		// The leg uses a frame drawable set as its background instead of a view Animation; the
		// cast fails if the layout's view is not an ImageView.
		mLeftLegImage = (ImageView) findViewById(R.id.owl_leg_left);
		mLeftLegImage.setBackgroundResource(R.drawable.owl_waiting_leg_animation);
		// Starting is posted to the leg view's queue rather than done at once, so it runs after
		// the current pass. mLegAnimation stays null until then, and the cast throws if the
		// background is not an AnimationDrawable.
		mLeftLegImage.post(new Runnable() {

			@Override
			public void run() {
				mLegAnimation = (AnimationDrawable) mLeftLegImage.getBackground();
				mLegAnimation.start();

			}
		});
	}

	@Override
	public long startOwlAnimations() {

		mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
		mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
		mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);

		findViewById(R.id.owl_eye_pupils).startAnimation(mEyesSidewaysAnimation);

		// Run watch animation only once
		if (!mWatchAnimation.hasStarted()) {
			findViewById(R.id.owl_watch3).startAnimation(mWatchAnimation);
		}
		return mLowerLeftEyelidAnimation.computeDurationHint();
	}

	@Override
	public void loadLostParts() {
		//WaitingOwlView has not lost parts
	}

}
