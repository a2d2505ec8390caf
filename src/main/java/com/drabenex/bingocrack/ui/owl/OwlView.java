/*
 * Base view for the animated owls. The constructor reads styled attributes naming a drawable for
 * each body part, and onFinishInflate applies them to the inflated child views. startAnimations
 * runs a repeating cycle with a CountDownTimer. Subclasses supply loadOwlAnimations, run once per
 * start; startOwlAnimations, run at the start and on every tick; and loadLostParts. mLeftEyelids
 * and mRightEyelids are set in onFinishInflate and read by subclasses, so they are null until
 * inflation finishes.
 */
package com.drabenex.bingocrack.ui.owl;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.R;

public abstract class OwlView extends RelativeLayout {
    private CountDownTimer mCountDownTimer;
    protected OwlEyelidsLayout mLeftEyelids;
    protected OwlEyelidsLayout mRightEyelids;
    private int mBodyResouce;
    private int mArmLeftResource;
    private int mArmRightResouce;
    private int mEyesResource;
    private int mLegsResource;
    private int mEyelidUpRightResource;
    private int mEyelidDownRightResource;
    private int mEyelidUpLeftResource;
    private int mEyelidDownLeftResource;
    private int mMouthResource;
    private int mTieResource;
    private boolean mHideEyeGlimmer;
    private int mExtraBodyPartsResource;

    public abstract void loadLostParts();

    protected abstract void loadOwlAnimations();

    protected abstract long startOwlAnimations();

    public OwlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A value of -1 means "keep the image from the layout".
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OwlView);
        // Body, eyes and all four eyelids fall back to built-in drawables, so they are always
        // applied.
        mBodyResouce = a.getResourceId(R.styleable.OwlView_owl_body, R.drawable.owl_body);
        mArmLeftResource = a.getResourceId(R.styleable.OwlView_owl_arm_left, -1);

        mArmRightResouce = a.getResourceId(R.styleable.OwlView_owl_arm_right, -1);
        mEyesResource = a.getResourceId(R.styleable.OwlView_owl_eyes, R.drawable.owl_eyes);
        mLegsResource = a.getResourceId(R.styleable.OwlView_owl_legs, -1);
        mEyelidUpRightResource = a.getResourceId(R.styleable.OwlView_owl_eyelid_up_right, R.drawable.owl_eyelid_upper);
        mEyelidDownRightResource = a.getResourceId(R.styleable.OwlView_owl_eyelid_down_right, R.drawable.owl_eyelid_bottom);
        mEyelidUpLeftResource = a.getResourceId(R.styleable.OwlView_owl_eyelid_up_left, R.drawable.owl_eyelid_upper);
        mEyelidDownLeftResource = a.getResourceId(R.styleable.OwlView_owl_eyelid_down_left, R.drawable.owl_eyelid_bottom);
        mMouthResource = a.getResourceId(R.styleable.OwlView_owl_mouth, -1);
        mTieResource = a.getResourceId(R.styleable.OwlView_owl_tie, -1);
        mHideEyeGlimmer = a.getBoolean(R.styleable.OwlView_owl_hide_eye_glimmer, false);
        mExtraBodyPartsResource = a.getResourceId(R.styleable.OwlView_owl_extra_body_parts, -1);
        // recycle hands the TypedArray back to the framework, so a must not be read after this.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain both eyelid containers with these ids as OwlEyelidsLayout, or
        // the casts or the calls below fail.
        mLeftEyelids = (OwlEyelidsLayout) findViewById(R.id.owl_eyelids_left);
        mRightEyelids = (OwlEyelidsLayout) findViewById(R.id.owl_eyelids_right);
        mLeftEyelids.setEyelidDownResource(mEyelidDownLeftResource);
        mLeftEyelids.setEyelidUpResource(mEyelidUpLeftResource);
        mRightEyelids.setEyelidDownResource(mEyelidDownRightResource);
        mRightEyelids.setEyelidUpResource(mEyelidUpRightResource);

        setStyleBodyPart(R.id.owl_body, mBodyResouce);
        setStyleBodyPart(R.id.owl_eyes, mEyesResource);
        setStyleBodyPart(R.id.owl_mouth, mMouthResource);
        setStyleBodyPart(R.id.owl_legs, mLegsResource);
        setStyleBodyPart(R.id.owl_right_arm, mArmRightResouce);
        setStyleBodyPart(R.id.owl_left_arm, mArmLeftResource);
        setStyleBodyPart(R.id.owl_mouth, mMouthResource);

        // setStyleBodyPart returns false when no tie drawable was given, so the tie is hidden
        // unless an owl_tie attribute is set.
        if (!setStyleBodyPart(R.id.owl_tie, mTieResource) && findViewById(R.id.owl_tie) != null) {
            ((ImageView) findViewById(R.id.owl_tie)).setVisibility(GONE);
        }
        if (mHideEyeGlimmer) {
            ((ImageView) findViewById(R.id.owl_eye_gloss)).setVisibility(GONE);
        }
        if (mExtraBodyPartsResource != -1) {
            // The static inflate attaches the extra parts under the owl_whole_body container.
            inflate(getContext(), mExtraBodyPartsResource, (ViewGroup) findViewById(R.id.owl_whole_body));
            mExtraBodyPartsResource = -1; //if onFinishInflate is called again, we don't want to inflate
        }
    }

    private boolean setStyleBodyPart(int bodyPart, int newPart) {
        // Returns true only when a drawable was given and the layout has the target view, so
        // callers can react to a part that was not styled.
        if (newPart != -1 && findViewById(bodyPart) != null) {
            ((ImageView) findViewById(bodyPart)).setImageResource(newPart);
            return true;
        } else {
            return false;
        }
    }

    public final void startAnimations() {
        // The null check keeps a second call from starting a second timer while one is running.
        if (mCountDownTimer == null) {
            loadOwlAnimations();
            // The first startOwlAnimations result fixes the tick interval for the life of this
            // timer. Values returned on later ticks are discarded.
            long animationDuration = startOwlAnimations();
            // With Long.MAX_VALUE as the total time, the timer in practice never finishes;
            // onFinish restarts it anyway.
            mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, animationDuration) {
                public void onTick(long millisUntilFinished) {
                    startOwlAnimations();
                }

                public void onFinish() {
                    mCountDownTimer.start();
                }
            }.start();
        }
    }

    public void stopAnimations() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Nulling the timer lets a later startAnimations reload the animations and build a new
            // timer.
            mCountDownTimer = null;
        }
    }
}
