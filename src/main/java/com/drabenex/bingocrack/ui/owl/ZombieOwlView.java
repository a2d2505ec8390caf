/*
 * Gives the zombie owl its look and motion. After inflation, the shared pupils are hidden and both
 * arms get a margin from a dimension resource. The arms, the whole body and one zombie pupil then
 * each run a loaded animation. startOwlAnimations needs loadOwlAnimations to have run first and
 * returns the body animation's duration hint.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.drabenex.R;

public class ZombieOwlView extends OwlView {
	private Animation mPupilAnimation;
	private Animation mRightArmAnimation;
	private Animation mLeftArmAnimation;
	private Animation mBodyAnimation;


	public ZombieOwlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void loadOwlAnimations() {
		mLeftArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_zombie_left_arm);
		mRightArmAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_zombie_right_arm);
		mBodyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_zombie_body);
		mPupilAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_zombie_pupil);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hides the shared pupils; only owl_pupil_right_zombie is animated later.
		findViewById(R.id.owl_eye_pupils).setVisibility(View.GONE);
		// The casts assume each arm sits in a RelativeLayout; any other parent type throws
		// ClassCastException. The same margin goes on the left arm's left side and on the right
		// arm's right side.
		RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) findViewById(R.id.owl_left_arm).getLayoutParams();
		params.leftMargin = 	getContext().getResources().getDimensionPixelSize(R.dimen.owl_zombie_margin_arm);
		params = (RelativeLayout.LayoutParams) findViewById(R.id.owl_right_arm).getLayoutParams();
		params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.owl_zombie_margin_arm);
	}

	@Override
	public long startOwlAnimations() {
		findViewById(R.id.owl_left_arm).startAnimation(mLeftArmAnimation);
		findViewById(R.id.owl_right_arm).startAnimation(mRightArmAnimation);
		findViewById(R.id.owl_whole_body).startAnimation(mBodyAnimation);
		findViewById(R.id.owl_pupil_right_zombie).startAnimation(mPupilAnimation);
		return mBodyAnimation.computeDurationHint();
	}

	@Override
	public void loadLostParts() {
		//Zombie does not have lost parts
	}

}
