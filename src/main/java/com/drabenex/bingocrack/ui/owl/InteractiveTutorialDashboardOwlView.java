/*
 * Shows the dashboard owl for the interactive tutorial. Its eyelid animation runs for as long as
 * the view is attached to a window. loadOwlAnimations loads four eyelid animations and poses the
 * left arm in a fixed raised angle. startOwlAnimations starts only the eyelids and returns the
 * upper-right eyelid's duration hint. loadLostParts restores nothing.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.drabenex.R;

public class InteractiveTutorialDashboardOwlView extends OwlView{

    private ImageView mLeftHand;
    private Animation mLowerLeftEyelidAnimation;
    private Animation mUpperLeftEyelidAnimation;
    private Animation mLowerRightEyelidAnimation;
    private Animation mUpperRightEyelidAnimation;


    public InteractiveTutorialDashboardOwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach ties the animation to the view being in a
        // window, so it does not keep running after removal.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    public void loadLostParts() {
        //Do nothing
    }

    @Override
    protected void loadOwlAnimations() {
        mLowerLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_interactive_tutorial_dashboard_eyelid_lower_left);
        mUpperLeftEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_interactive_tutorial_dashboard_eyelid_upper_left);
        // The right eyelids reuse the left-side resources, so both eyes blink alike, each with its
        // own instance.
        mLowerRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_interactive_tutorial_dashboard_eyelid_lower_left);
        mUpperRightEyelidAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.owl_interactive_tutorial_dashboard_eyelid_upper_left);

        mLeftHand = (ImageView)findViewById(R.id.owl_left_arm);
        // Pivot coordinates here are absolute pixels, so the arm turns from 0 to -100 degrees,
        // counterclockwise, around the point (20, 20) of its own view.
        RotateAnimation rotateAnimation = new RotateAnimation(0,-100, 20,20);
        rotateAnimation.setStartOffset(0);
        // A zero duration with fillAfter applies the final -100 degree rotation at once and keeps
        // it, leaving the arm held in place rather than moving.
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        mLeftHand.startAnimation(rotateAnimation);
    }

    @Override
    public long startOwlAnimations() {
        mRightEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerRightEyelidAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_bottom).startAnimation(mLowerLeftEyelidAnimation);
        mRightEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperRightEyelidAnimation);
        mLeftEyelids.findViewById(R.id.owl_eyelid_upper).startAnimation(mUpperLeftEyelidAnimation);
        // Returns the upper-right eyelid's hint as the length of the run.
        return mUpperRightEyelidAnimation.computeDurationHint();
    }
}
