/*
 * Shows the rewards step of the interactive tutorial: a win screen built from a results layout
 * with fixed values, a lounge background, and payout counters that count up from zero.
 * onCreateView fills that screen and hides the controls it does not use. It then calls
 * loadInformation to wire the buttons, loadAnimations to load the bubble fade, and startAnimations
 * to post the bubble text. As in the patterns step, the "bingo type" argument picks between the
 * 75-ball and 90-ball analytics events and layout. The next and skip listeners report to the host
 * through Callbacks, and tagExitEvent logs an exit.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75RewardsEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90RewardsEvent;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.loungeconfig.ILoungeConfig;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.animations.CounterAnimation;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.OutlineTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialRewardsFragment extends NavigationFragment<InteractiveTutorialRewardsFragment.Callbacks> implements IExitEventTagger{

	@Bean
	DynamicContentManager mDynamicContentManager;

	@Bean
	SoundManager mSoundManager;

	@Bean
	AnalyticsLogger mAnalyticsLogger;

	private Animation mFadeInBubbleTextAnimation;

	private CustomFontButton mNextButton;
	private CustomFontButton mSkipButton;

	private CustomFontTextView mBubbleText;

	/**
	 * Takes the same arguments as the patterns step. The type string must be non-null, and any
	 * value except "BINGO75" selects the 90-ball branch.
	 */
	public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
		Fragment fragment = new InteractiveTutorialRewardsFragment_();
		Bundle args = new Bundle();
		args.putString("bingo type", bingoType);
		args.putBoolean("game first execution", gameFirstExecution);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interactive_tutorial_rewards_fragment, container, false);

		// The next action reuses the layout's play_again_button; loadInformation later replaces
		// its label with the upper-cased next string.
		mNextButton = (CustomFontButton) view.findViewById(R.id.play_again_button);

		mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);
		// On the first run the skip button is set to GONE.
		if(getArguments().getBoolean("game first execution")){
			mSkipButton.setVisibility(View.GONE);
		}

		mBubbleText = (CustomFontTextView) view.findViewById(R.id.bubble_text);

		((OutlineTextView) view.findViewById(R.id.result_title)).setText(getString(com.drabenex.bingocrack.lite.R.string.bingo_you_won).toUpperCase());
		((OutlineTextView) view.findViewById(R.id.result_title)).setOutline(getResources().getDimensionPixelSize(R.dimen.rewards_title_border), Color.parseColor("#FFA300"));
		
		//Get tutorial LoungeDTO
		LoungeDTO loungeDTO = DashBoardFragment.getDashboardDTOMock(getActivity().getApplicationContext()).getLounges().get(0);
		// get(0) requires the dashboard data from getDashboardDTOMock to hold at least one lounge.
		// That lounge's config supplies the background bitmap, which it loads through the dynamic
		// content manager.
		ILoungeConfig loungeConfig = loungeDTO.getLoungeConfig();
		
		((ImageView) view.findViewById(R.id.background_image_tutorial)).setImageBitmap(loungeConfig.getBackgroundBitmap(mDynamicContentManager));
		((ViewSwitcher) view.findViewById(R.id.switcher_owls)).setDisplayedChild(1);
		((CustomFontTextView) view.findViewById(R.id.line_text)).setText(getResources().getString(R.string.line).toUpperCase());
		((CustomFontTextView) view.findViewById(R.id.result_line_text)).setText("1°");
		// The 75-ball game shows only the bingo row. The 90-ball game keeps both the line row and
		// the bingo row, each ranked 1°.
		if (getArguments().getString("bingo type").equals("BINGO75")) {
			view.findViewById(R.id.result_line).setVisibility(View.GONE);
		}
		TextView ticketsTextview = (TextView) view.findViewById(R.id.payout_tickets_textview);
		TextView coinsTextview = (TextView) view.findViewById(R.id.payout_coins_textview);
		((CustomFontTextView) view.findViewById(R.id.bingo_text)).setText(getResources().getString(R.string.bingo).toUpperCase());
		((CustomFontTextView) view.findViewById(R.id.result_bingo_text)).setText("1°");
		((ImageView) view.findViewById(R.id.payout_coins_image)).setImageResource(R.drawable.shop_token_5);
		// The final values are written first; the counters started below then animate these same
		// fields from 0 up to 15 and 200.
		ticketsTextview.setText("15");
		coinsTextview.setText("200");
		((TextView) view.findViewById(R.id.xp_per_daub_textview)).setText("1");
		// Hides the spent-coins panel and the lobby and ranking buttons of the results layout,
		// which this step does not use.
		view.findViewById(R.id.coins_spent).setVisibility(View.GONE);
		view.findViewById(R.id.lobby_button).setVisibility(View.GONE);
		view.findViewById(R.id.ranking_button).setVisibility(View.GONE);
		// INVISIBLE rather than GONE hides this image but keeps its space in the layout.
		view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image).setVisibility(View.INVISIBLE);
		
		// Both counters receive the sound manager along with their start and end values.
		CounterAnimation.animateNumber(ticketsTextview, 0L, 15L, mSoundManager);
		CounterAnimation.animateNumber(coinsTextview, 0L, 200L, mSoundManager);


		// startAnimations posts a task that uses the animation loadAnimations loads, so
		// loadAnimations must come first.
		loadInformation(view);
		loadAnimations();
		startAnimations();

		return view;
	}

	private void loadInformation(View view) {
		mNextButton.setOnClickListener(mNextButtonListener);
		mNextButton.setText(getResources().getString(R.string.next).toUpperCase());
		mSkipButton.setOnClickListener(mSkipButtonListener);
	}

	private void loadAnimations() {
		mFadeInBubbleTextAnimation =
				AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);
	}

	private void startAnimations() {
		// post queues the task for the main thread, so it sets the text and starts the fade after
		// onCreateView has returned.
		mBubbleText.post(new Runnable() {
			@Override
			public void run() {
				mBubbleText.setText(R.string.tutorial_08);
				mBubbleText.startAnimation(mFadeInBubbleTextAnimation);
			}
		});
	}

	/**
	 * Created at construction, so both listeners exist before loadInformation attaches them.
	 */
	private View.OnClickListener mNextButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mSoundManager.play(R.raw.sfx_boton_play);
			if(getArguments().getString("bingo type").equals("BINGO75")){
				mAnalyticsLogger.tagEvent(new Tutorial75RewardsEvent("tap_on_cta"));
			}else{
				mAnalyticsLogger.tagEvent(new Tutorial90RewardsEvent("tap_on_cta"));
			}
			// Passes the type on, so the completion step matches the game just shown.
			mCallbacks.onGoToInteractiveTutorialCompleted(getArguments().getString("bingo type"));
		}
	};

	private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plays the back sound and logs a skip event, then asks the host to leave the
			// tutorial.
			mSoundManager.play(R.raw.sfx_boton_back);
			if(getArguments().getString("bingo type").equals("BINGO75")){
				mAnalyticsLogger.tagEvent(new Tutorial75RewardsEvent("tap_on_skip_tutorial"));
			}else{
				mAnalyticsLogger.tagEvent(new Tutorial90RewardsEvent("tap_on_skip_tutorial"));
			}
			mCallbacks.onSkipTutorial();
		}
	};

	@Override
	public void tagExitEvent() {
		// Logs exit_game for the current game type.
		if(getArguments().getString("bingo type").equals("BINGO75")){
			mAnalyticsLogger.tagEvent(new Tutorial75RewardsEvent("exit_game"));
		}else{
			mAnalyticsLogger.tagEvent(new Tutorial90RewardsEvent("exit_game"));
		}
	}

	public static interface Callbacks{
		void onGoToInteractiveTutorialCompleted(String bingoType);
		void onSkipTutorial();
	}

	@Override
	public Callbacks getDummyCallbacks() {
		return new Callbacks() {
			@Override
			public void onGoToInteractiveTutorialCompleted(String bingoType) {}

			@Override
			public void onSkipTutorial() {}
		};
	}
}
