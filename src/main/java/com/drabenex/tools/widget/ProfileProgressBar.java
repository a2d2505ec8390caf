/*
 * A composite view that shows win and loss counts as two progress bars with number labels,
 * animated together from zero. Callers set wins and losses, then call startAnimation. That method
 * computes each bar's final share of a 1000-step maximum and runs a two-second bounce animation on
 * a hidden dummy view. Each frame of that animation updates both labels and both bars. The child
 * view fields are assigned by the ProfileProgressBar_ subclass, which then calls initialize.
 * Detaching cancels the animation and snaps the labels and bars to their final values.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "profile_progress_bar")
public class ProfileProgressBar extends RelativeLayout implements Animation.AnimationListener {

    /**
     * MIN_VALUE/MAX_VALUE gives 0.135, the smallest share either bar may show.
     */
    private static final float MIN_VALUE = 135f;
    private static final int MAX_VALUE= 1000;
    @ViewById(resName = "progressBarLoss")
    ProgressBar mProgressBarLoss;
    @ViewById(resName= "dummyView")
    View mDummyView;

    @ViewById(resName = "txtWin")
    TextView mTxtWin;
    @ViewById(resName = "txtLoses")
    TextView mTxtLoses;
    @ViewById(resName = "progressBarWin")
    ProgressBar mProgressBarWin;
    private int mWins = 0;
    private int mLoses = 0;
    private boolean mIsInAnimation=false;
    private float mProgressBarWinsFinalPercentage;
    private float mProgressBarLosesFinalPercentage;

    public ProfileProgressBar(Context context) {
        super(context);
    }

    public ProfileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @AfterViews
    protected void initialize() {
        mTxtWin.setText(String.valueOf(0));
        mTxtLoses.setText(String.valueOf(0));
    }

    /**
     * Setters only store values; nothing on screen changes until startAnimation runs or the view
     * is detached.
     */
    public void setWins(int wins){
        mWins = wins;
    }

    public void setLoses(int loses){
        mLoses = loses;
    }

    public void startAnimation() {

        mProgressBarWin.setMax(MAX_VALUE);
        mProgressBarLoss.setMax(MAX_VALUE);

        // With no games played, both bars get 1000/2000, which is half each.
        if(mWins + mLoses == 0){

            mProgressBarWinsFinalPercentage = mProgressBarWin.getMax() /2000f;
            mProgressBarLosesFinalPercentage = mProgressBarLoss.getMax() /2000f;
        } else {

            // For example, 1 win and 19 losses gives 0.05 and 0.95. The wins share is below 0.135,
            // so the shares become 0.135 and 0.865.
            mProgressBarWinsFinalPercentage = (float)mWins / (mWins + mLoses);
            mProgressBarLosesFinalPercentage = (float)mLoses / (mWins + mLoses);

            // The two shares sum to 1 and 0.135 is below one half, so at most one side can need
            // the minimum.
            if(mProgressBarWinsFinalPercentage < MIN_VALUE/MAX_VALUE){

                mProgressBarWinsFinalPercentage = MIN_VALUE/MAX_VALUE;
                mProgressBarLosesFinalPercentage = 1 - MIN_VALUE/MAX_VALUE;
            } else {
                if(mProgressBarLosesFinalPercentage < MIN_VALUE/MAX_VALUE){
                    mProgressBarWinsFinalPercentage = 1- MIN_VALUE/MAX_VALUE;
                    mProgressBarLosesFinalPercentage = MIN_VALUE/MAX_VALUE;
                }
            }
        }

        Animation animation = new Animation() {
            // These counters belong to this animation instance, so each startAnimation begins
            // counting from zero.
            private int mCurrentAnimatedWinsCount = 0;
            private int mCurrentAnimatedLosesCount = 0;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // The bounce interpolator moves back down between bounces. The labels only ever
                // count upward, while the bars follow the interpolated value and bounce.
                int nextWinsCount = Math.round(mWins * interpolatedTime);

                if(nextWinsCount >= mCurrentAnimatedWinsCount) {
                    mCurrentAnimatedWinsCount = nextWinsCount;
                    mTxtWin.setText(String.valueOf(mCurrentAnimatedWinsCount));
                }

                // At the end, the progress is the maximum times the share; a share of 0.865 gives
                // 865.
                mProgressBarWin.setProgress((int)(mProgressBarWin.getMax() * interpolatedTime * mProgressBarWinsFinalPercentage));

                int nextLoosesCount = Math.round(mLoses * interpolatedTime);

                if(nextLoosesCount >= mCurrentAnimatedLosesCount) {
                    mCurrentAnimatedLosesCount = nextLoosesCount;
                    mTxtLoses.setText(Integer.toString(mCurrentAnimatedLosesCount));
                }

                mProgressBarLoss.setProgress((int)(mProgressBarLoss.getMax() * interpolatedTime * mProgressBarLosesFinalPercentage));
            }
        };

        final long DURATION= 2000L;
        animation.setDuration(DURATION);
        animation.setAnimationListener(this);
        animation.setInterpolator(new BounceInterpolator());
        // The dummy view only hosts the animation; applyTransformation serves as a per-frame
        // callback and t is not changed.
        mDummyView.startAnimation(animation);
    }

    public boolean isInAnimation(){
        return mIsInAnimation;
    }
    public void cancelAnimation(){
        // The animation is cancelled and then reset, so it can be started again from its
        // beginning.
        if(mDummyView.getAnimation() != null){
            mDummyView.getAnimation().cancel();
            mDummyView.getAnimation().reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The final values are applied even if no animation ran. In that case the shares are still
        // 0 and both bars show zero progress.
        cancelAnimation();

        mTxtWin.setText(String.valueOf(mWins));
        mTxtLoses.setText(String.valueOf(mLoses));

        mProgressBarWin.setProgress((int)(mProgressBarWin.getMax() * mProgressBarWinsFinalPercentage));
        mProgressBarLoss.setProgress((int)(mProgressBarLoss.getMax() * mProgressBarLosesFinalPercentage));

        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // mIsInAnimation tracks only the listener callbacks set in startAnimation.
        mIsInAnimation=true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mIsInAnimation=false;
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
