/*
 * Pulses an ImageView's opacity forever and steps its background through a list of drawable
 * resources. start builds an AlphaAnimation that fades in, then reverses, repeating without end.
 * The listener swaps the background on every second repeat, when a fade-in begins and the view is
 * transparent.
 */
package com.drabenex.bingocrack.ui.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.List;

public class FadeInFadeOutAnimation {

    private ImageView mAnimatedImage;
    private Animation mFadeInOutAnimation;
    private List<Integer> mAnimationResourcesList;
    private static int FADE_DURATION = 1000;
    

    public FadeInFadeOutAnimation(View view, ImageView layout, List<Integer> resourcesList) {
     	mAnimatedImage = layout;
        mAnimationResourcesList = resourcesList;
    }

    
    public FadeInFadeOutAnimation(View view, ImageView layout, List<Integer> resourcesList, int duration) {
    	mAnimatedImage = layout;
        mAnimationResourcesList = resourcesList;
        // FADE_DURATION is static, so this overwrites the duration for every instance whose start
        // runs afterwards.
        FADE_DURATION = duration;
    }

    private void loadAnimation() {
        mFadeInOutAnimation = new AlphaAnimation(0.0f, 1.0f);
        
        mFadeInOutAnimation.setInterpolator(new DecelerateInterpolator());

        mFadeInOutAnimation.setDuration(FADE_DURATION);
        mFadeInOutAnimation.setRepeatMode(Animation.REVERSE);
        mFadeInOutAnimation.setRepeatCount(Animation.INFINITE);
        
        mFadeInOutAnimation.setAnimationListener(mAnimationListener());
    }

    
    public void start() {
        loadAnimation();
        mAnimatedImage.startAnimation(mFadeInOutAnimation);
    }

    
    private AnimationListener mAnimationListener() {
        return new AnimationListener() {
            // Trace: mTimes starts one behind position. Repeat 1 bumps mTimes to 0, repeat 2 shows
            // item 0, repeat 3 bumps mTimes, and repeat 4 shows item 1. Past the end both reset to
            // 0, so the next repeat shows item 0 again. An empty list never changes the
            // background.
            int position = 0;
            int mTimes = -1;
            
            @Override
            public void onAnimationStart(Animation animation) {
                // Empty
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (position < mAnimationResourcesList.size()) {
                    if (position == mTimes) {
                    	mAnimatedImage.setBackgroundResource(mAnimationResourcesList.get(position++));
                    }else{
                        mTimes++;
                    }
                } else {
                    position = 0;
                    mTimes = 0;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Empty
            }
        };
    }
}
