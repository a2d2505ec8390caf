/*
 * Runs the first interactive-tutorial screen, which walks the user through picking a bingo type,
 * then a card count, then pressing play. onCreateView binds the views, greys out controls outside
 * the lesson, preselects the type opposite to the "bingo type" argument and starts the first
 * pointing arrow. Checking the enabled type button leads to showChooseCardsIndication. Checking
 * the one-card button then leads to showPlayIndication. Play and skip tag an analytics event for
 * the current type and hand control to the host through Callbacks. Listeners are attached only
 * after the preselections, so steps advance only on user input.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75BingoTypeEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90BingoTypeEvent;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.dashboard.choosetype.ChooseTypeRadioButton;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialChooseTypeFragment extends NavigationFragment<InteractiveTutorialChooseTypeFragment.Callbacks> implements IExitEventTagger {
    /**
     * The user can enable only one type button and, later, only the one-card button; the others
     * are preselected and disabled so the tutorial path is fixed.
     */
    private ChooseTypeRadioButton m75BallsChooseTypeRadioButton;
    private ChooseTypeRadioButton m90BallsChooseTypeRadioButton;
    private ChooseTypeRadioButton mOneCardChooseTypeRadioButton;
    private ChooseTypeRadioButton mTwoCardsChooseTypeRadioButton;

    private RelativeLayout mChooseTypeArrowContainer;
    private ImageView mChooseTypeArrow;
    private RelativeLayout mChooseCardsArrowContainer;
    private ImageView mChooseCardsArrow;
    private ImageView mPlayArrow;

    /**
     * Loaded once in loadAnimations; the same fade-in and fade-out instances are started on
     * several views across the steps.
     */
    private Animation mTypeArrowAnimation;
    private Animation mCardsArrowAnimation;
    private Animation mPlayArrowAnimation;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    /**
     * Child 0 is shown on the control the current step points at and child 1 on the others; each
     * step flips them to move that highlight.
     */
    private ViewSwitcher mType75ShadowSwicher;
    private ViewSwitcher mType90ShadowSwicher;
    private ViewSwitcher mCardShadowSwicher;

    private CustomFontTextView mBubbleTextView;

    private CustomFontButton mPlayButton;
    private CustomFontButton mSkipButton;

    /**
     * Injected by the AndroidAnnotations-generated subclass, which getNewFragment instantiates;
     * constructing this class directly leaves them null.
     */
    @Bean
    DynamicContentManager mDynamicContentManager;
    @Bean
    SoundManager mSoundManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;

    /**
     * Creates the generated subclass with both arguments. Every later test of "bingo type" calls
     * equals("BINGO75") on it, so a missing value throws NullPointerException and any other string
     * is treated as 90-ball.
     */
    public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution){
        Fragment fragment = new InteractiveTutorialChooseTypeFragment_();
        Bundle arguments = new Bundle();
        arguments.putString("bingo type", bingoType);
        arguments.putBoolean("game first execution", gameFirstExecution);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns callbacks whose two methods do nothing.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSkipTutorial() {

            }

            @Override
            public void onGoToInteractiveTutorialPatterns(String bingoType) {

            }
        };
    }

    /**
     * Order matters: views must be bound before disableChooseTypeComponents and loadInformation
     * touch them, and loadAnimations must run before startAnimations uses the loaded animations.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interactive_tutorial_choose_type_fragment, container, false);
        mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);
        // On the game's first run the skip button is removed, so its listener, set later, cannot
        // be reached.
        if (getArguments().getBoolean("game first execution")){
            mSkipButton.setVisibility(View.GONE);
        }
        // The first lounge supplies the background bitmap and both card prices; get(0) throws if
        // the lounge list is empty.
        LoungeDTO actualLounge = DashBoardFragment.getDashboardDTOMock(getActivity().getApplicationContext()).getLounges().get(0);
        //Config background
        ((ImageView)view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image)).setImageBitmap(actualLounge.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));
        //Config shadows
        mType75ShadowSwicher = (ViewSwitcher) view.findViewById(R.id.type75_circle_shadow);
        mType90ShadowSwicher = (ViewSwitcher) view.findViewById(R.id.type90_circle_shadow);
        mCardShadowSwicher = (ViewSwitcher) view.findViewById(R.id.cards_circle_shadow);
        //Config type selector
        m75BallsChooseTypeRadioButton = (ChooseTypeRadioButton) view.findViewById(R.id.bingo_type_75);
        m90BallsChooseTypeRadioButton = (ChooseTypeRadioButton) view.findViewById(R.id.bingo_type_90);
        mOneCardChooseTypeRadioButton = (ChooseTypeRadioButton) view.findViewById(R.id.cards_number_1);
        mTwoCardsChooseTypeRadioButton = (ChooseTypeRadioButton) view.findViewById(R.id.cards_number_2);
        mChooseTypeArrowContainer = (RelativeLayout) view.findViewById(R.id.type_arrow_container);
        mChooseTypeArrow = (ImageView) view.findViewById(R.id.type_arrow);
        mChooseCardsArrowContainer = (RelativeLayout) view.findViewById(R.id.cards_arrow_container);
        mChooseCardsArrow = (ImageView) view.findViewById(R.id.cards_arrow);
        mPlayArrow = (ImageView) view.findViewById(R.id.play_arrow);
        mPlayButton = (CustomFontButton) view.findViewById(R.id.choose_type_play_button);
        mPlayButton.setText(mPlayButton.getText().toString().toUpperCase());
        //Config pay costs
        if (actualLounge != null) {
            // Index 0 is the one-card price and index 1 the two-card price, e.g. {10, 18} shows 10
            // and 18; an array with fewer than two entries throws ArrayIndexOutOfBoundsException.
            int[] cardCosts = actualLounge.getCard_costs();
            final CustomFontTextView oneCardValue = (CustomFontTextView) view.findViewById(R.id.cards_number_1_value);
            oneCardValue.setText(String.valueOf(cardCosts[0]));
            final CustomFontTextView twoCardsValue = (CustomFontTextView) view.findViewById(R.id.cards_number_2_value);
            twoCardsValue.setText(String.valueOf(cardCosts[1]));
        }
        //Bubble
        mBubbleTextView = (CustomFontTextView) view.findViewById(R.id.bubble_text);
        //Disable components
        disableChooseTypeComponents(view);

        loadInformation();
        loadAnimations();
        startAnimations();

        return view;
    }

    private void loadInformation(){
        //Buttons
        mPlayButton.setOnClickListener(mPlayButtonListener);
        mSkipButton.setOnClickListener(mSkipButtonListener);
        //Cards number
        mTwoCardsChooseTypeRadioButton.setChecked(true);
        mCardShadowSwicher.setDisplayedChild(1);
        //Pattern type
        if (getArguments().getString("bingo type").equals("BINGO75")){
            m90BallsChooseTypeRadioButton.setChecked(true);
            m90BallsChooseTypeRadioButton.setEnabled(false);
            m75BallsChooseTypeRadioButton.setEnabled(true);
            mChooseTypeArrow.setBackgroundResource(R.drawable.tutorial_arrow_left);
            // Only the enabled type button gets the listener, and only after the other button was
            // checked, so the preselection itself does not advance the tutorial.
            m75BallsChooseTypeRadioButton.setOnCheckedChangeListener(mChooseTypeRadioButtonListener);
            mType75ShadowSwicher.setDisplayedChild(0);
            mType90ShadowSwicher.setDisplayedChild(1);
        } else {
            m75BallsChooseTypeRadioButton.setChecked(true);
            m75BallsChooseTypeRadioButton.setEnabled(false);
            m90BallsChooseTypeRadioButton.setEnabled(true);
            mChooseTypeArrow.setBackgroundResource(R.drawable.tutorial_arrow_right);
            m90BallsChooseTypeRadioButton.setOnCheckedChangeListener(mChooseTypeRadioButtonListener);
            mType75ShadowSwicher.setDisplayedChild(1);
            mType90ShadowSwicher.setDisplayedChild(0);
        }
        //Set listener for card chooser
        mOneCardChooseTypeRadioButton.setOnCheckedChangeListener(mChooseCardsRadioButtonListener);
    }

    /**
     * Chooses the type-arrow motion with the same "BINGO75" test as loadInformation.
     */
    private void loadAnimations(){
        if (getArguments().getString("bingo type").equals("BINGO75")){
            mTypeArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_choose_type_75_arrow);
        } else {
            mTypeArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_choose_type_90_arrow);
        }
        // The cards arrow reuses the resource of the 75-ball type arrow.
        mCardsArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_choose_type_75_arrow);
        mPlayArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_right_arrow);
        mFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_out_object_animation);
    }

    /**
     * The fade-in runs first, and the arrow motion replaces it once the fade-in's duration hint
     * has passed; a 500 ms fade-in delays the motion by 500 ms.
     */
    private void startAnimations(){
        //Fadein animation start
        mChooseTypeArrow.startAnimation(mFadeInAnimation);
        // after the fade in, start the arrow animation
        mChooseTypeArrow.postDelayed(new Runnable() {
            @Override public void run() {
                mChooseTypeArrow.startAnimation(mTypeArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());

        // The first bubble message is set here, alongside the arrow, rather than with the other
        // view setup.
        mBubbleTextView.setText(R.string.tutorial_01_02);
    }

    /**
     * Hides or disables lounge controls that take no part in this lesson, and locks both
     * card-count buttons until the type step is done.
     */
    private void disableChooseTypeComponents(View view){
        //Disable help button
        View helpButton = view.findViewById(R.id.help_button);
        helpButton.setVisibility(View.INVISIBLE);
        //Disable dauber button
        View dauberButton = view.findViewById(R.id.autodaub_checkbox);
        dauberButton.setEnabled(false);
        //Disable play button
        View gamePlayButton = view.findViewById(com.drabenex.bingocrack.lite.R.id.play_button);
        gamePlayButton.setVisibility(View.INVISIBLE);
        //Disable card number selectors
        mOneCardChooseTypeRadioButton.setEnabled(false);
        mTwoCardsChooseTypeRadioButton.setEnabled(false);
    }

    /**
     * isChecked is not read, so any checked-state change of the enabled type button advances to
     * the card step.
     */
    private CompoundButton.OnCheckedChangeListener mChooseTypeRadioButtonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSoundManager.play(R.raw.sfx_boton_done);
            // Hide arrow and activate the card chooser
            showChooseCardsIndication();
        }
    };

    /**
     * Attached only to the one-card button; like the type listener it ignores isChecked and moves
     * on to the play step.
     */
    private CompoundButton.OnCheckedChangeListener mChooseCardsRadioButtonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSoundManager.play(R.raw.sfx_boton_done);
            showPlayIndication();
        }
    };

    /**
     * Moves the highlight from the type controls to the card controls: both type shadows switch to
     * child 1 and the card shadow to child 0.
     */
    private void showChooseCardsIndication(){
        //Shadows
        mType75ShadowSwicher.setDisplayedChild(1);
        mType90ShadowSwicher.setDisplayedChild(1);
        mCardShadowSwicher.setDisplayedChild(0);
        //Animations
        mChooseTypeArrowContainer.startAnimation(mFadeOutAnimation);
        mChooseTypeArrowContainer.setVisibility(View.INVISIBLE);
        // Only the one-card button is opened; two cards stays checked and disabled, so picking one
        // card is the only way forward.
        mOneCardChooseTypeRadioButton.setEnabled(true);
        mChooseCardsArrow.startAnimation(mFadeInAnimation);
        // Same fade-in-then-motion timing as startAnimations, delayed by the fade-in's duration
        // hint.
        mChooseCardsArrow.postDelayed(new Runnable() {
                @Override public void run() {
                    mChooseCardsArrow.startAnimation(mCardsArrowAnimation);
                }
            }, mFadeInAnimation.computeDurationHint());
        //Set text
        mBubbleTextView.post(new Runnable() {
            @Override
            public void run() {
                mBubbleTextView.setText(R.string.tutorial_02);
                mBubbleTextView.startAnimation(mFadeInAnimation);
            }
        });
    }

    /**
     * Final step: the card highlight is cleared, the cards arrow is hidden and the play button is
     * revealed with its own pointing arrow.
     */
    private void showPlayIndication(){
        //Shados
        mCardShadowSwicher.setDisplayedChild(1);
        //Animations
        mChooseCardsArrowContainer.startAnimation(mFadeOutAnimation);
        mChooseCardsArrowContainer.setVisibility(View.INVISIBLE);
        mPlayArrow.startAnimation(mFadeInAnimation);
        mPlayButton.startAnimation(mFadeInAnimation);
        // The fade-in is started on the button before it is made visible, so it appears through
        // that animation.
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayArrow.postDelayed(new Runnable() {
            @Override public void run() {
                mPlayArrow.startAnimation(mPlayArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());
        //Set text
        mBubbleTextView.setText(R.string.tutorial_01_03);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * Tags tap_on_cta under the 75 or 90 type event class, then passes the bingo type to the host
     * so it can open the patterns step.
     */
    private View.OnClickListener mPlayButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_play);
            if (getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75BingoTypeEvent("tap_on_cta"));
            } else {
                mAnalyticsLogger.tagEvent(new Tutorial90BingoTypeEvent("tap_on_cta"));
            }
            mCallbacks.onGoToInteractiveTutorialPatterns(getArguments().getString("bingo type"));
        }
    };

    /**
     * Like play, but tags tap_on_skip_tutorial and asks the host to skip the rest of the tutorial.
     */
    private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_back);
            if (getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75BingoTypeEvent("tap_on_skip_tutorial"));
            } else {
                mAnalyticsLogger.tagEvent(new Tutorial90BingoTypeEvent("tap_on_skip_tutorial"));
            }
            mCallbacks.onSkipTutorial();
        }
    };

    /**
     * The host implements these; mCallbacks is inherited from NavigationFragment.
     */
    public interface Callbacks{
        void onSkipTutorial();
        void onGoToInteractiveTutorialPatterns(String bingoType);
    }

    /**
     * Tags exit_game under the 75 or 90 type event class, chosen by the same "BINGO75" test as the
     * buttons.
     */
    @Override
    public void tagExitEvent() {
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            mAnalyticsLogger.tagEvent(new Tutorial75BingoTypeEvent("exit_game"));
        } else {
            mAnalyticsLogger.tagEvent(new Tutorial90BingoTypeEvent("exit_game"));
        }
    }
}
