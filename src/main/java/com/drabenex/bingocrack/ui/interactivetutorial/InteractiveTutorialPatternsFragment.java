/*
 * Shows the bingo-patterns step of the interactive tutorial for either the 75-ball or the 90-ball
 * game, chosen by the "bingo type" argument set in getNewFragment. onCreateView binds the views,
 * then loadInformation picks the card images and texts, loadAnimation builds the pattern cycle and
 * the bubble fade, and startAnimation runs both. That order must hold because each step reads
 * fields the earlier one sets. The next and skip listeners play a sound, log an analytics event
 * for the game type, and hand control to the host through Callbacks, while tagExitEvent logs an
 * exit the same way.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75PatternsEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90PatternsEvent;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.animations.FadeInFadeOutAnimation;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialPatternsFragment extends NavigationFragment<InteractiveTutorialPatternsFragment.Callbacks> implements IExitEventTagger {

	@Bean
	SoundManager mSoundManager;

	@Bean
	AnalyticsLogger mAnalyticsLogger;

	private Animation mFadeInBubbleTextAnimation;
	private FadeInFadeOutAnimation mCardsPatternsAnimation;

	private CustomFontButton mNextButton;
	private CustomFontButton mSkipButton;

	private ImageView mCard;
	private ImageView mCardPatterns;

	private CustomFontTextView mPatternsDescriptionSubtitle;
	private CustomFontTextView mPatternsDescription;
	private CustomFontTextView mBubbleTextView;

	/**
	 * Stores the type and the first-run flag in the arguments bundle so every later method can
	 * read them back. Any type other than "BINGO75" takes the 90-ball branch, and the type must be
	 * non-null because each check calls equals on it.
	 */
	public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
		Fragment fragment = new InteractiveTutorialPatternsFragment_();
		Bundle args = new Bundle();
		args.putString("bingo type",bingoType);
		args.putBoolean("game first execution", gameFirstExecution);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interactive_tutorial_patterns_fragment, container, false);

		mNextButton = (CustomFontButton) view.findViewById(R.id.next_button);
		// Upper-cases whatever label the layout gave the button.
		mNextButton.setText(mNextButton.getText().toString().toUpperCase());

		mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);
		// On the first run of the game the skip button is set to GONE, so it takes no space and no
		// skip option is offered.
		if(getArguments().getBoolean("game first execution")){
			mSkipButton.setVisibility(View.GONE);
		}

		mCard = (ImageView) view.findViewById(R.id.card);
		mCardPatterns = (ImageView) view.findViewById(R.id.card_patterns);

		mPatternsDescriptionSubtitle = (CustomFontTextView) view.findViewById(R.id.patterns_description_subtitle);
		mPatternsDescription = (CustomFontTextView) view.findViewById(R.id.patterns_description);

		mBubbleTextView = (CustomFontTextView) view.findViewById(R.id.bubble_text);

		// startAnimation starts the two animations that loadAnimation creates, so these calls
		// cannot be reordered.
		loadInformation();
		loadAnimation(view);
		startAnimation();

		return view;
	}

	private void loadInformation() {
		mNextButton.setOnClickListener(mNextButtonListener);
		mSkipButton.setOnClickListener(mSkipButtonListener);

		// The static overlay shows the same drawable that the pattern list ends on: diagonal1 for
		// 75-ball and linea_3 for 90-ball.
		if(getArguments().getString("bingo type").equals("BINGO75")){
			mCard.setBackgroundResource(R.drawable.tutorial_card_5x5);
			mCardPatterns.setBackgroundResource(R.drawable.tutorial_card_5x5_diagonal1);

			mPatternsDescriptionSubtitle.setText(R.string.bingo);
			mPatternsDescription.setText(R.string.bingo_75_description);
		}else{
			mCard.setBackgroundResource(R.drawable.tutorial_card_3x9);
			mCardPatterns.setBackgroundResource(R.drawable.tutorial_card_3xp_linea_3);

			// The 90-ball subtitle names both the bingo and the line patterns by joining three
			// strings with single spaces.
			mPatternsDescriptionSubtitle.setText(getString(R.string.bingo) + " " + getString(R.string.and) + " " + getString(R.string.line));
			mPatternsDescription.setText(R.string.bingo_90_description);
		}
	}

	private void loadAnimation(View view) {
		// Drawables to show in turn over the card, in the order added: five for 75-ball and four
		// for 90-ball.
		List<Integer> mAnimationResourcesList = new ArrayList<Integer>();

		if(getArguments().getString("bingo type").equals("BINGO75")){
			mAnimationResourcesList.add(R.drawable.tutorial_card_5x5_horizontal);
			mAnimationResourcesList.add(R.drawable.tutorial_card_5x5_puntas);
			mAnimationResourcesList.add(R.drawable.tutorial_card_5x5_diagonal2);
			mAnimationResourcesList.add(R.drawable.tutorial_card_5x5_vertical);
			mAnimationResourcesList.add(R.drawable.tutorial_card_5x5_diagonal1);
		}else{
			mAnimationResourcesList.add(R.drawable.tutorial_card_3x9_bingo);
			mAnimationResourcesList.add(R.drawable.tutorial_card_3xp_linea_1);
			mAnimationResourcesList.add(R.drawable.tutorial_card_3xp_linea_2);
			mAnimationResourcesList.add(R.drawable.tutorial_card_3xp_linea_3);
		}

		// The animation is given the root view, the overlay image whose drawable it changes, and
		// the drawable list.
		mCardsPatternsAnimation = new FadeInFadeOutAnimation(view, mCardPatterns, mAnimationResourcesList);
		mFadeInBubbleTextAnimation =
				AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);

	}

	private void startAnimation() {
		mCardsPatternsAnimation.start();

		// The bubble text is chosen for the game type before the fade-in starts, so the text
		// appears as part of the fade.
		if(getArguments().getString("bingo type").equals("BINGO75")){
			mBubbleTextView.setText(R.string.tutorial_bingo75_01);
		}else{
			mBubbleTextView.setText(R.string.tutorial_bingo90_01);
		}

		mBubbleTextView.startAnimation(mFadeInBubbleTextAnimation);

	}

	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * loadInformation attaches them.
	 */
	private View.OnClickListener mNextButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mSoundManager.play(R.raw.sfx_boton_play);
			if(getArguments().getString("bingo type").equals("BINGO75")){
				mAnalyticsLogger.tagEvent(new Tutorial75PatternsEvent("tap_on_cta"));
			}else{
				mAnalyticsLogger.tagEvent(new Tutorial90PatternsEvent("tap_on_cta"));
			}
			// Passes the same type string on, so the next step shows the same game.
			mCallbacks.onGoToInteractiveTutorialWaiting(getArguments().getString("bingo type"));
		}
	};

	private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the back sound instead of the play sound and logs a skip event before asking
			// the host to leave the tutorial.
			mSoundManager.play(R.raw.sfx_boton_back);
			if(getArguments().getString("bingo type").equals("BINGO75")){
				mAnalyticsLogger.tagEvent(new Tutorial75PatternsEvent("tap_on_skip_tutorial"));
			}else{
				mAnalyticsLogger.tagEvent(new Tutorial90PatternsEvent("tap_on_skip_tutorial"));
			}
			mCallbacks.onSkipTutorial();
		}
	};

	@Override
	public void tagExitEvent() {
		// Logs an exit_game event for whichever game this step is showing.
		if(getArguments().getString("bingo type").equals("BINGO75")){
			mAnalyticsLogger.tagEvent(new Tutorial75PatternsEvent("exit_game"));
		}else{
			mAnalyticsLogger.tagEvent(new Tutorial90PatternsEvent("exit_game"));
		}
	}

	public static interface Callbacks{
		void onGoToInteractiveTutorialWaiting(String bingoType);
		void onSkipTutorial();
	}

	@Override
	public Callbacks getDummyCallbacks() {
		return new Callbacks() {
			@Override
			public void onGoToInteractiveTutorialWaiting(String bingoType) {}

			@Override
			public void onSkipTutorial() {}
		};
	}
}
