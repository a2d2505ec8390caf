/*
 * Builds the tutorial page where a 75-ball card and a 90-ball card blink together and cycle
 * through winning patterns. Both images share one repeating fade animation. Its listener counts
 * repeats and swaps each card's background at set counts, so each card steps through its own
 * sequence of patterns.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TutorialBingoTypeFragment extends Fragment {

    ImageView mImgCard75;
    ImageView mImgCard90;

    public static Fragment getNewFragment() {
        return new TutorialBingoTypeFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tutorial_bingo_type_fragment, container, false);

        // Alpha 0 to 1 with REVERSE and INFINITE repeat gives a one-second fade-in, then a
        // one-second fade-out, forever; each one-second leg ends in onAnimationRepeat.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setAnimationListener(mAnimationListener());

        mImgCard75 = ((ImageView) v.findViewById(R.id.card_75_bingo));
        mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_diagonal1);
        mImgCard75.setAnimation(anim);
        
        mImgCard90 = ((ImageView) v.findViewById(R.id.card_90_bingo));
        mImgCard90.setBackgroundResource(R.drawable.tutorial_card_3x9_linea);
        // Both images get the same animation instance, so they blink in step and are driven by one
        // listener and one stream of repeats.
        mImgCard90.setAnimation(anim);
        anim.startNow();

        CustomFontTextView tvTitle = (CustomFontTextView) v.findViewById(R.id.bingotype_title);
        tvTitle.setText(R.string.select_bingo_type);
        tvTitle.refitText(getActivity().getResources().getDimensionPixelSize(R.dimen.tutorial_title_text));

        return v;
    }

	/**
	 * The listener keeps its own counter for each card. The first repeat ends the first fade-in
	 * with a count of 0, so odd counts always fall at the end of a fade-out. At that point the
	 * card is fully transparent, so every image swap happens while it is invisible.
	 */
	private Animation.AnimationListener mAnimationListener() {
		return new Animation.AnimationListener() {
			
			//Animation 90balls variables
			int card90Frame = 0;
			final int LINE = 3;
			final int BINGO = 1;
			
			//Animation 75ballarrow variables
			int card75Frame = 0;
			final int DIAGONAL1 = 1;
			final int DIAGONAL2 = 3;
			final int PUNTAS = 5;
			final int HORIZONTAL = 7;
			final int VERTICAL = 9;
			
			private static final int ANIMATION_FRAMES90 = 4; //4 repeats of 1 sec per cycle
			private static final int ANIMATION_FRAMES75 = 10; //10 repeats of 1 sec per cycle
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				// Counts are reduced modulo each cycle length; for the 90-ball card, count 5 gives
				// 1, which is BINGO.
				int currentFrame = card90Frame % ANIMATION_FRAMES90; 
				int currentFrame75 = card75Frame % ANIMATION_FRAMES75; 
				
				// Over 4 repeats the 90-ball card shows the line image, switches to bingo at count
				// 1 and back to line at count 3; even counts change nothing.
				switch (currentFrame) {
				case LINE:
					mImgCard90.setBackgroundResource(R.drawable.tutorial_card_3x9_linea);
					break;
				case BINGO:
					mImgCard90.setBackgroundResource(R.drawable.tutorial_card_3x9_bingo);
					break;
				}
				
				card90Frame++;
				
				// The 75-ball card starts on diagonal1 and at counts 1, 3, 5, 7, 9 moves to
				// diagonal2, horizontal, puntas, vertical and back to diagonal1. Each pattern
				// lasts one fade-in and fade-out, so a full cycle takes 10 s. The case constants
				// name the count, not the image that gets shown.
				switch (currentFrame75) {
				case DIAGONAL1:
					mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_diagonal2);
					break;
				case DIAGONAL2:
					mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_horizontal);
					break;
				case PUNTAS:
					mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_puntas);					
					break;
				case HORIZONTAL:
					mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_vertical);			
					break;
				case VERTICAL:
					mImgCard75.setBackgroundResource(R.drawable.tutorial_card_5x5_diagonal1);		
					break;
				}
				
				card75Frame++;
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		};
	}

}
