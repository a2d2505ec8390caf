/*
 * Shows the power-up tutorial screen, where tapping one of five power-up icons opens a popup with
 * that power-up's title and description, and the icons pulse one after another in an endless loop.
 * The five click listeners share two fields: mQuickActionWindow, the popup now on screen, and
 * mDialogOpened, which icon it belongs to. That lets a second tap on the same icon close its
 * popup, and a tap on another icon switch to it. onPause dismisses the popup and clears that
 * state.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenex.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TutorialPowerUpsFragment extends Fragment {
    /**
     * Identifiers for which icon's popup is open; they are only compared for equality, so the
     * values just need to be distinct.
     */
    private static final int NO_ONE_DIALOG = 0;
    private static final int DIALOG_XP = 1;
    private static final int DIALOG_COIN = 2;
    private static final int DIALOG_BOMB = 3;
    private static final int DIALOG_DYNAMITE = 4;
    private static final int DIALOG_BINGO = 5;
    /**
     * Pause in milliseconds after the last icon's animation before the chain restarts at the coin.
     */
    private static final long ANIMATION_INTERVAL = 1500;

    /**
     * Shared by all five listeners; NO_ONE_DIALOG means no icon is marked as having its popup
     * open.
     */
    private int mDialogOpened = NO_ONE_DIALOG;
    QuickActionWindow mQuickActionWindow = null;

	/**
	 * Toggle pattern used by every listener: any open popup is closed first. Then, if the coin was
	 * not the one marked open, a new popup anchored to the tapped view is shown. Example: first
	 * tap on the coin sets DIALOG_COIN and shows the popup; a second tap dismisses it and, because
	 * the state already equals DIALOG_COIN, resets it to NO_ONE_DIALOG instead of reopening.
	 */
	private View.OnClickListener coinsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Dismissing before any new popup is built keeps at most one popup on screen at a
            // time.
            if (mQuickActionWindow != null) {
                mQuickActionWindow.dismiss();
                mQuickActionWindow = null;
            }

            if (DIALOG_COIN != mDialogOpened) {
                mDialogOpened = DIALOG_COIN;

                mQuickActionWindow = new QuickActionWindow(getActivity(), v);
                mQuickActionWindow.addText(getResources().getString(R.string.powerup_01_description));
                mQuickActionWindow.addTitle(getResources().getString(R.string.bingo_powerup_01));
                mQuickActionWindow.showAtRight();
            } else {
                mDialogOpened = NO_ONE_DIALOG;
            }
		}
	};

	/**
	 * Same toggle as coinsListener for the star (XP) icon, but the popup opens to the left of the
	 * icon.
	 */
	private View.OnClickListener xpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (mQuickActionWindow != null) {
                mQuickActionWindow.dismiss();
                mQuickActionWindow = null;
            }

            if (DIALOG_XP != mDialogOpened) {
                mDialogOpened = DIALOG_XP;
                mQuickActionWindow = new QuickActionWindow(getActivity(), v);
                mQuickActionWindow.addText(getResources().getString(R.string.powerup_02_description));
                mQuickActionWindow.addTitle(getResources().getString(R.string.bingo_powerup_02));
                mQuickActionWindow.showAtLeft();
            } else {
                mDialogOpened = NO_ONE_DIALOG;
            }
		}
	};

    /**
     * Same toggle for the bingo icon, with the popup shown to the right.
     */
    private View.OnClickListener bingoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mQuickActionWindow != null) {
                mQuickActionWindow.dismiss();
                mQuickActionWindow = null;
            }

            if (DIALOG_BINGO != mDialogOpened) {
                mDialogOpened = DIALOG_BINGO;
                mQuickActionWindow = new QuickActionWindow(getActivity(), v);
                mQuickActionWindow.addText(getResources().getString(R.string.powerup_05_description));
                mQuickActionWindow.addTitle(getResources().getString(R.string.bingo_powerup_05));
                mQuickActionWindow.showAtRight();
            } else {
                mDialogOpened = NO_ONE_DIALOG;
            }
        }
    };

    /**
     * Same toggle for the dynamite icon, with the popup shown to the right.
     */
    private View.OnClickListener dinamitaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mQuickActionWindow != null) {
                mQuickActionWindow.dismiss();
                mQuickActionWindow = null;
            }

            if (DIALOG_DYNAMITE != mDialogOpened) {
                mDialogOpened = DIALOG_DYNAMITE;
                mQuickActionWindow = new QuickActionWindow(getActivity(), v);
                mQuickActionWindow.addText(getResources().getString(R.string.powerup_04_description));
                mQuickActionWindow.addTitle(getResources().getString(R.string.bingo_powerup_04));
                mQuickActionWindow.showAtRight();
            } else {
                mDialogOpened = NO_ONE_DIALOG;
            }
        }
    };

    /**
     * Same toggle for the bomb icon, with the popup shown to the left.
     */
    private View.OnClickListener bombaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mQuickActionWindow != null) {
                mQuickActionWindow.dismiss();
                mQuickActionWindow = null;
            }

            if (DIALOG_BOMB != mDialogOpened) {
                mDialogOpened = DIALOG_BOMB;
                mQuickActionWindow = new QuickActionWindow(getActivity(), v);
                mQuickActionWindow.addText(getResources().getString(R.string.powerup_03_description));
                mQuickActionWindow.addTitle(getResources().getString(R.string.bingo_powerup_03));
                mQuickActionWindow.showAtLeft();
            } else {
                mDialogOpened = NO_ONE_DIALOG;
            }
        }
    };

    public static Fragment getNewFragment() {
       return new TutorialPowerUpsFragment_();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to container itself.
        View view = inflater.inflate(R.layout.tutorial_power_ups_fragment, container, false);
		view.findViewById(R.id.image_coin).setOnClickListener(coinsListener);
		view.findViewById(R.id.image_star).setOnClickListener(xpListener);
        view.findViewById(R.id.image_bingo).setOnClickListener(bingoListener);
        view.findViewById(R.id.image_dinamita).setOnClickListener(dinamitaListener);
        view.findViewById(R.id.image_bomba).setOnClickListener(bombaListener);

        // Starts the animation chain as soon as the view is built.
        setAnimations(view, 0);

		return view;
	}

    // Chains the power-up animations in a loop: coin, star, dynamite, bomb, bingo, then pauses before the coin again
    private void setAnimations(View view, int index) {
        // Five separate Animation objects are loaded from the same resource because each one
        // carries its own listener. With a single shared object, each setAnimationListener call
        // would replace the previous one.
        Animation coinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_pu_animation);
        Animation starAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_pu_animation);
        Animation dinamitaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_pu_animation);
        Animation bombaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_pu_animation);
        Animation bingoAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_pu_animation);

        coinAnimation.setAnimationListener(new ContinuosAnimationListener(view.findViewById(R.id.image_star), starAnimation, 0));
        starAnimation.setAnimationListener(new ContinuosAnimationListener(view.findViewById(R.id.image_dinamita), dinamitaAnimation, 0));
        dinamitaAnimation.setAnimationListener(new ContinuosAnimationListener(view.findViewById(R.id.image_bomba), bombaAnimation, 0));
        bombaAnimation.setAnimationListener(new ContinuosAnimationListener(view.findViewById(R.id.image_bingo), bingoAnimation, 0));
        // The only link with a delay, and the one that closes the loop. When bingo ends, the coin
        // starts again 1500 ms later, and the same Animation objects and listeners are reused on
        // every pass.
        bingoAnimation.setAnimationListener(new ContinuosAnimationListener(view.findViewById(R.id.image_coin), coinAnimation, ANIMATION_INTERVAL));

        view.findViewById(R.id.image_coin).startAnimation(coinAnimation);
    }

    /**
     * Ends one animation by starting the next one on another view, which is how the icons animate
     * in sequence.
     */
    private class ContinuosAnimationListener implements Animation.AnimationListener {
        private View nextView;
        private Animation nextAnimation;
        private long offset;

        public ContinuosAnimationListener(View nextView, Animation nextAnimation, long offset) {
            this.nextView = nextView;
            this.nextAnimation = nextAnimation;
            this.offset = offset;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // An offset of 0 means the next animation starts right away; any other value delays it
            // by that many milliseconds.
            if (offset != 0) {
                // Posting through nextView runs the delayed start on that view's UI thread.
                nextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextView.startAnimation(nextAnimation);
                    }
                }, offset);
            } else {
                nextView.startAnimation(nextAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

	/**
	 * Lets code outside the fragment close the popup; mDialogOpened keeps its value here.
	 */
	public void removeQuickActions() {
        if (mQuickActionWindow != null) {
		    mQuickActionWindow.dismiss();
            mQuickActionWindow = null;
        }
	}

	@Override
	public void onPause() {
        // Closes the popup when the fragment leaves the foreground, so it is not left anchored to
        // a view that is no longer shown.
        if (mQuickActionWindow != null) {
            mQuickActionWindow.dismiss();
            mQuickActionWindow = null;
        }
        // Resetting the state means the next tap on any icon opens its popup instead of counting
        // as a second tap.
        mDialogOpened = NO_ONE_DIALOG;
		super.onPause();
	}

}
