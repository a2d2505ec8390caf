/*
 * Drives a repeating dashboard attention animation on a 5-second CountDownTimer. When the timer
 * finishes and the fragment is visible, it animates the arrows and then zooms the tickets and
 * coins views, and it restarts itself in every case. Animations are loaded once in the constructor
 * and reused on every cycle. Callers begin the loop with startAnimationTimer() and must call
 * stopAnimationTimer() to end it.
 */
package com.drabenex.bingocrack.ui.dashboard;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

public class DashboardAnimationHelper {

    private Context mContext;
    private Fragment mFragment;
    private Animation mZoomingAnimationTickets;
    private Animation mZoomingAnimationCoins;
    private Animation mLeftRowAnimation;
    private Animation mRightRowAnimation;
    private CountDownTimer mAnimationCountDownTimer;
    private View mView;

    public DashboardAnimationHelper(Context context, Fragment frag, View view) {
        mView = view;
        mFragment = frag;
        mContext = context;
        loadAnimations();
    }

    private void loadAnimations() {
        mZoomingAnimationTickets = AnimationUtils.loadAnimation(mContext, R.anim.dashboard_zooming_animation);
        // Tickets and coins get separate Animation objects from the same resource because both run
        // with different start delays, and an Animation keeps its own timing state.
        mZoomingAnimationCoins = AnimationUtils.loadAnimation(mContext, R.anim.dashboard_zooming_animation);

        mLeftRowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.row_left_scale_animation);
        mRightRowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.row_right_scale_animation);
    }

    public void startAnimationTimer() {
        // Cancelling any existing timer keeps at most one loop running, so repeated calls restart
        // the 5-second wait instead of stacking timers.
        if (mAnimationCountDownTimer != null) {
            mAnimationCountDownTimer.cancel();
        }

        mAnimationCountDownTimer = new CountDownTimer(5000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the fragment is hidden the animations are skipped but the timer still
                // restarts, so they resume once it is visible again.
                if (mFragment.isVisible()) {
                    if (mView.findViewById(R.id.left_arrow).getVisibility() != View.GONE) {
                        mView.findViewById(R.id.left_arrow).startAnimation(mLeftRowAnimation);
                    }
                    if (mView.findViewById(R.id.right_arrow).getVisibility() != View.GONE) {
                        mView.findViewById(R.id.right_arrow).startAnimation(mRightRowAnimation);
                    }
                    // The start is staggered: tickets zoom 200 ms after the arrows, and coins 1000
                    // ms after, which is 800 ms after tickets.
                    mView.postDelayed(getRunnableAnimation(mView.findViewById(R.id.more_tickets), mZoomingAnimationTickets), 200L);
                    mView.postDelayed(getRunnableAnimation(mView.findViewById(R.id.more_coins), mZoomingAnimationCoins), 1000L);
                }
                // Restart so the animations keep repeating
                startAnimationTimer();
            }
        };

        mAnimationCountDownTimer.start();
    }

    /**
     * Nulling the field lets a later startAnimationTimer() create a fresh timer, and it makes a
     * second stop call do nothing.
     */
    public void stopAnimationTimer() {
        if (mAnimationCountDownTimer != null) {
            mAnimationCountDownTimer.cancel();
            mAnimationCountDownTimer = null;
        }
    }

    /**
     * Captures the view and animation so that postDelayed can start the animation later on the
     * view's UI thread.
     */
    private Runnable getRunnableAnimation(final View view, final Animation anim) {
        return new Runnable() {
            @Override
            public void run() {
                view.startAnimation(anim);
            }
        };
    }
}
