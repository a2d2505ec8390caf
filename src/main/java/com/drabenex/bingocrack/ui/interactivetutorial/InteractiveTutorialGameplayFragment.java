/*
 * Runs a scripted single-card bingo tutorial for the 75-ball or the 90-ball game, chosen by the
 * "bingo type" argument. onCreateView builds a fixed BingoGameModel, which also sets the numbers
 * that trigger each script step, and wires GameInfoHelper and TutorialGameHelper to the view. It
 * then plays a ready-go animation whose end calls the first ball. Each daub that reaches
 * mTutorialGameListener then either calls the next ball through callDaub or moves the script on:
 * the power-up hint, then the Line button (90-ball only), then Bingo. Bingo and Skip hand control
 * to the host through Callbacks and tag an analytics event for the current game type.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial75GameplayEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90GameplayBingoEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90GameplayEvent;
import com.drabenex.bingocrack.analytics.interactivetutorial.Tutorial90GameplayLineEvent;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.dashboard.DashBoardFragment;
import com.drabenex.bingocrack.ui.game.GameInfoHelper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class InteractiveTutorialGameplayFragment extends NavigationFragment<InteractiveTutorialGameplayFragment.Callbacks>
        implements IExitEventTagger {

    /**
     * Host actions this fragment triggers: Bingo passes the game type on to the rewards step, and
     * Skip leaves the tutorial.
     */
    public interface Callbacks {
        public void onGoToInteractiveTutorialRewards(String bingoType);
        public void onSkipTutorial();
    }

    /**
     * Gets each number the tutorial game helper reports as daubed; the fragment's one
     * implementation drives the script from it.
     */
    public interface IOnTutorialGameListener {
        void onDaub(String number);
    }

    @Bean
    AnalyticsLogger mAnalyticsLogger;
    @Bean
    SoundManager mSoundManager;
    @Bean
    DynamicContentManager mDynamicContentManager;
    private GameInfoHelper mGameInfoHelper;
    private TutorialGameHelper mGameHelper;
    private BingoGameModel mBingoModel;
    private Animation mUpArrowAnimation;
    private Animation mRightArrowAnimation;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    /**
     * Scripted trigger numbers, set by getBingoGameModel75/90 and compared in onDaub.
     * mSecondCallNumber is set only by the 90-ball script, so for 75-ball it stays null and
     * String.equals never matches it.
     */
    private String mStartPowerupNumber;
    private String mFirstCallNumber;
    private String mSecondCallNumber;
    private String mPowerupNumber;
    /**
     * True only while callAllDaub runs; onDaub ignores every number while it is set.
     */
    private boolean isCallingAll = false;
    /**
     * Index into getBalls() of the single ball that callDaub passes to enableBalls after its
     * one-second delay. callAllDaub jumps it to the last index.
     */
    private int mCurrentBall = 0;

    private ViewSwitcher mPowerupHollow;
    private ViewSwitcher mLastBallHollow;
    private CustomFontTextView mBubbleTextView;
    private CustomFontButton mBingoButton;
    private CustomFontButton mLineButton;
    private CustomFontButton mSkipButton;
    private ImageView mPowerupArrow;
    private ImageView mLineArrow;
    private ImageView mBingo75Arrow;
    private ImageView mBingo90Arrow;
    private ImageView mLineShadow;
    private ImageView mBingoShadow;

    public static Fragment getNewFragment(String bingoType, boolean gameFirstExecution) {
        Fragment fragment = new InteractiveTutorialGameplayFragment_();
        Bundle args = new Bundle();
        args.putString("bingo type", bingoType);
        args.putBoolean("game first execution", gameFirstExecution);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interactive_tutorial_gameplay_fragment, container, false);

        // The background comes from the first lounge of the dashboard mock, and that same lounge
        // is passed to TutorialGameHelper below.
        LoungeDTO mock = DashBoardFragment.getDashboardDTOMock(this.getActivity().getApplicationContext()).getLounges().get(0);
        ImageView backgroundImageView = (ImageView) view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
        backgroundImageView.setImageBitmap(mock.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));

        mPowerupHollow = (ViewSwitcher) view.findViewById(R.id.powerup_hollow);
        mLastBallHollow = (ViewSwitcher) view.findViewById(R.id.last_ball_hollow);
        mBingoButton = (CustomFontButton) view.findViewById(R.id.tutorial_bingo_button);
        mBingoButton.setText(mBingoButton.getText().toString().toUpperCase());

        mLineButton = (CustomFontButton) view.findViewById(R.id.tutorial_line_button);
        mLineButton.setText(mLineButton.getText().toString().toUpperCase());

        mSkipButton = (CustomFontButton) view.findViewById(R.id.skip_button);
        // On the game's first execution the Skip button is removed, so the tutorial must be played
        // to its Bingo step.
        if (getArguments().getBoolean("game first execution")) {
            mSkipButton.setVisibility(View.GONE);
        }
        mPowerupArrow = (ImageView) view.findViewById(R.id.powerup_arrow);
        mLineArrow = (ImageView) view.findViewById(R.id.line_arrow);
        mBingo75Arrow = (ImageView) view.findViewById(R.id.bingo75_arrow);
        mBingo90Arrow = (ImageView) view.findViewById(R.id.bingo90_arrow);
        mLineShadow = (ImageView) view.findViewById(R.id.tutorial_line_button_shadow);
        mBingoShadow = (ImageView) view.findViewById(R.id.tutorial_bingo_button_shadow);

        mBubbleTextView = (CustomFontTextView) view.findViewById(R.id.bubble_text);

        view.findViewById(R.id.footer).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.game_board_container).findViewById(R.id.line_bingo_buttons_container).setVisibility(View.INVISIBLE);

        // Built before both helpers because each takes the model, and before any ball is called.
        mBingoModel = getBingoGameModel();

        mGameInfoHelper = new GameInfoHelper(null, mBingoModel, getApplicationContext());
        mGameInfoHelper.setView(view);
        mGameInfoHelper.loadAnimations();
        mGameInfoHelper.setSoundManager(mSoundManager);

        // mTutorialGameListener is a field initializer, so it is already set when this constructor
        // receives it.
        mGameHelper = new TutorialGameHelper(view, mBingoModel, mTutorialGameListener, mock, getApplicationContext());
        mGameHelper.setContext(getApplicationContext());
        mGameHelper.setSoundManager(mSoundManager);

        // Order matters: loadInformation uses mGameHelper for createShadowBoard, startAnimations
        // needs the fade-in that loadAnimations loads, and play starts the ball calls last.
        loadInformation(view);
        loadAnimations();
        startAnimations();
        play(view);

        return view;
    }

    private void loadInformation(final View view) {
        // Both switchers start on child 1. callDaub later shows child 0 of the last-ball switcher,
        // and showPowerup shows child 0 of the power-up switcher.
        mPowerupHollow.setDisplayedChild(1);
        mLastBallHollow.setDisplayedChild(1);

        mBingoButton.setOnClickListener(mBingoButtonListener);
        mLineButton.setOnClickListener(mLineButtonListener);
        mSkipButton.setOnClickListener(mSkipButtonListener);

        final int margin;
        // Only "BINGO90" shows the Line button container and uses its own top margin; any other
        // type takes the 75-ball margin.
        if (getArguments().getString("bingo type").equals("BINGO90")) {
            int marginInPx = getResources().getDimensionPixelSize(R.dimen.bingo90_buttons_margin_top);
            margin = marginInPx;
            view.findViewById(R.id.tutorial_line_button_container).setVisibility(View.VISIBLE);
        } else {
            int marginInPx = getResources().getDimensionPixelSize(R.dimen.bingo75_bingo_button_margin_top);
            margin = marginInPx;
        }

        final View owlBubbleView = view.findViewById(R.id.owl_bubble);
        final View lineBingoButtonsMarginBottom = view.findViewById(R.id.line_bingo_buttons_margin_bottom);

        // The bubble reports height 0 until it is laid out, so the listener waits for a non-zero
        // height. It then removes itself so it runs once, and sets the spacer below the buttons to
        // height minus margin. For example, a 300 px bubble with a 40 px margin gives a 260 px
        // spacer.
        owlBubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = owlBubbleView.getHeight();
                if (height != 0) {
                    //Remove global layout listener
                    owlBubbleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineBingoButtonsMarginBottom.getLayoutParams();
                    layoutParams.height = height - margin;

                    lineBingoButtonsMarginBottom.setLayoutParams(layoutParams);
                }
            }
        });

        mGameHelper.createShadowBoard();
    }

    private void loadAnimations() {
        mUpArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_up_arrow);
        mRightArrowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_right_arrow);
        mFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_in_object_animation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.interactive_tutorial_fade_out_object_animation);
    }

    private void startAnimations() {
        mBubbleTextView.setText(R.string.tutorial_05);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * The arrow fades in, and once the fade's duration hint has passed it switches to the looping
     * up-arrow animation. The bubble text changes at the same time.
     */
    private void startPowerupAnimation() {
        mPowerupArrow.startAnimation(mFadeInAnimation);
        mPowerupArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPowerupArrow.startAnimation(mUpArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());

        mBubbleTextView.setText(R.string.tutorial_06);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * Undoes startPowerupAnimation: it hides the arrow and puts back the bubble text shown at the
     * start of the game.
     */
    private void stopPowerupAnimation() {
        mPowerupArrow.startAnimation(mFadeOutAnimation);
        mPowerupArrow.setVisibility(View.INVISIBLE);

        mBubbleTextView.setText(R.string.tutorial_05);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * 90-ball first-line step: enables Line, hides its shadow and points an arrow at it, using the
     * same fade-then-bounce chain as the power-up arrow.
     */
    private void startLineAnimation() {
        mLineButton.setEnabled(true);
        mLineShadow.startAnimation(mFadeOutAnimation);
        mLineShadow.setVisibility(View.INVISIBLE);

        mLineArrow.startAnimation(mFadeInAnimation);
        mLineArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLineArrow.startAnimation(mUpArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());

        mBubbleTextView.setText(R.string.tutorial_bingo90_02);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * The reverse of startLineAnimation once Line is tapped: Line is disabled, its shadow returns
     * and its arrow is hidden, leaving Bingo as the next goal.
     */
    private void startLineToBingoAnimation() {
        mLineButton.setEnabled(false);
        mLineShadow.startAnimation(mFadeInAnimation);
        mLineShadow.setVisibility(View.VISIBLE);

        mLineArrow.startAnimation(mFadeOutAnimation);
        mLineArrow.setVisibility(View.INVISIBLE);

        mBubbleTextView.setText(R.string.tutorial_bingo90_03);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * Enables Bingo and brings in the 90-ball arrow with the right-pointing bounce after the
     * fade-in. It does the same as startBingo75Animation except for which arrow view it animates.
     */
    private void startBingo90Animation(final ImageView bingoArrow) {
        mBingoButton.setEnabled(true);
        mBingoShadow.startAnimation(mFadeOutAnimation);
        mBingoShadow.setVisibility(View.INVISIBLE);

        mBingo90Arrow.startAnimation(mFadeInAnimation);
        mBingo90Arrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBingo90Arrow.startAnimation(mRightArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());

        mBubbleTextView.setText(R.string.tutorial_07);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    private void startBingo75Animation(final ImageView bingoArrow) {
        mBingoButton.setEnabled(true);
        mBingoShadow.startAnimation(mFadeOutAnimation);
        mBingoShadow.setVisibility(View.INVISIBLE);

        mBingo75Arrow.startAnimation(mFadeInAnimation);
        mBingo75Arrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBingo75Arrow.startAnimation(mRightArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());

        mBubbleTextView.setText(R.string.tutorial_07);
        mBubbleTextView.startAnimation(mFadeInAnimation);
    }

    /**
     * Bingo ends the gameplay step. It tags the CTA event class that matches the type, then asks
     * the host to open rewards for that type.
     */
    private View.OnClickListener mBingoButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mSoundManager.play(R.raw.sfx_botonbingo);
            if(getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75GameplayEvent("tap_on_cta"));
            } else {
                mAnalyticsLogger.tagEvent(new Tutorial90GameplayBingoEvent("tap_on_cta"));
            }
            mCallbacks.onGoToInteractiveTutorialRewards(getArguments().getString("bingo type"));
        }
    };

    /**
     * Line tap: callAllDaub runs first, so every remaining ball is called. The button then goes
     * back to disabled with its shadow, and row 0 of card 0 gets the marked background.
     */
    private View.OnClickListener mLineButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mSoundManager.play(R.raw.sfx_botonlinea);
            InteractiveTutorialGameplayFragment.this.callAllDaub();
            startLineToBingoAnimation();
            mSoundManager.play(R.raw.sfx_linea_verificada);
            markBoardCorrectLine(0, 0);
            mAnalyticsLogger.tagEvent(new Tutorial90GameplayLineEvent("tap_on_cta"));
        }
    };

    /**
     * Skip tags a skip event for the current type and leaves through the host callback without
     * touching the game state.
     */
    private View.OnClickListener mSkipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mSoundManager.play(com.drabenex.R.raw.sfx_boton_back);
            if(getArguments().getString("bingo type").equals("BINGO75")) {
                mAnalyticsLogger.tagEvent(new Tutorial75GameplayEvent("tap_on_skip_tutorial"));
            } else {
                mAnalyticsLogger.tagEvent(new Tutorial90GameplayEvent("tap_on_skip_tutorial"));
            }
            mCallbacks.onSkipTutorial();
        }
    };

    /**
     * Starts the game. The end listener of the ready-go text animation calls the first ball. With
     * fillAfter false the text does not keep the animation's final state.
     */
    private void play(View view) {
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.game_text_animation);
        animation.setFillAfter(false);
        animation.setAnimationListener(getGoAnimationListener());
        TextView ingameMessage = (TextView) view.findViewById(R.id.ingame_message_text);
        ingameMessage.setText(R.string.ready_go);
        ingameMessage.startAnimation(animation);
    }

    private Animation.AnimationListener getGoAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // callDaub already shows child 0 when it adds a ball; setting it again here also
                // covers the case where callDaub added none.
                callDaub();
                mLastBallHollow.setDisplayedChild(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private IOnTutorialGameListener mTutorialGameListener = new IOnTutorialGameListener() {
        @Override
        public void onDaub(String number) {
            // Numbers are checked in script order. The power-up start match calls no ball, so play
            // waits until the power-up number is daubed, which restores the hint text and calls
            // the next ball. Both button steps also stop calling balls and leave the player to tap
            // the button. Any other number just calls the next ball.
            if (!isCallingAll) {
                if (number.equals(mStartPowerupNumber)) {
                    showPowerup();
                } else if (number.equals(mFirstCallNumber)) {
                    showButtonFirstCall();
                } else if (number.equals(mPowerupNumber)) {
                    stopPowerupAnimation();
                    callDaub();
                } else if (number.equals(mSecondCallNumber)) {
                    showButtonSecondCall();
                } else {
                    callDaub();
                }
            }
        }
    };

    /**
     * First scripted stop: 75-ball goes straight to Bingo, while 90-ball shows Line first.
     * enableBalls gets null here, the same call callDaub makes before it enables only the next
     * ball.
     */
    private void showButtonFirstCall() {
        if(getArguments().getString("bingo type").equals("BINGO75")) {
            showBingoBtn();
            startBingo75Animation(mBingo75Arrow);
        } else {
            showLineBtn();
            startLineAnimation();
        }
        mLastBallHollow.setDisplayedChild(1);
        mGameHelper.enableBalls(null);
    }

    /**
     * Second scripted stop, which only the 90-ball script can reach once its second-call number is
     * daubed after the Line step. It shows and animates Bingo.
     */
    private void showButtonSecondCall() {
        showBingoBtn();
        startBingo90Animation(mBingo90Arrow);
        mLastBallHollow.setDisplayedChild(1);
        mGameHelper.enableBalls(null);
    }

    private void showBingoBtn() {
        mBingoShadow.setVisibility(View.GONE);
    }

    private void showLineBtn() {
        mLineShadow.setVisibility(View.GONE);
    }

    /**
     * Sets the marked background on row correctLine of the board whose card id is currentCard.
     */
    private void markBoardCorrectLine(int currentCard, int correctLine) {
        mGameHelper.getBoardViewByCardId(currentCard).setRowTilesBackgroundState(correctLine, R.drawable.board_item_marked_shape);
    }

    /**
     * Calls the next ball. With n as the current called count (0 when getCalledBalls() is null),
     * it collects getBalls()[n] down to getBalls()[0], newest first, so the called list grows by
     * one on each call. For example, with balls A,B,C,D and two already called, the list becomes
     * C,B,A. Once n reaches the number of balls the loop never runs and nothing is updated.
     */
    private void callDaub() {
        String calledBalls = null;
        int ballsCalled = mBingoModel.getCalledBalls() == null ? 0 : mBingoModel.getCalledBalls().length;

        for (int i = 0; i < mBingoModel.getBalls().length && i < ballsCalled + 1 && ballsCalled < mBingoModel.getBalls().length; i++) {
            String ball = mBingoModel.getBalls()[ballsCalled - i];
            if (calledBalls != null) {
                calledBalls = calledBalls.concat(",").concat(ball);
            } else {
                calledBalls = new String(ball);
            }
        }

        // The comma-joined string is split back into an array and given to the model and both
        // helpers, so all three get the same newest-first list.
        if (calledBalls != null) {
            String arr[] = calledBalls.split(",");
            mBingoModel.setCalledBalls(arr);
            mGameHelper.onNewBall(arr);
            mGameInfoHelper.onNewBall(arr);
            mLastBallHollow.setDisplayedChild(0);
            mPowerupHollow.setDisplayedChild(1);
            mGameHelper.enableBalls(null);
            // After one second only getBalls()[mCurrentBall] is passed to enableBalls, and the
            // index moves on by one. This counter is separate from n above.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] balls = {mBingoModel.getBalls()[mCurrentBall]};
                    mGameHelper.enableBalls(balls);
                    mCurrentBall++;
                }
            }, 1000);
        }
    }

    /**
     * Calls every ball but the last in one step. The list runs from getBalls()[length-2] down to
     * getBalls()[0], and mCurrentBall is set to the last index. callDaub then reads the called
     * count and, after its delay, enables the ball at that last index. In the 90-ball script the
     * last entry of the ball array given to the model is 88, the second-call number.
     */
    private void callAllDaub() {
        // Set for the whole bulk call, so any daub reported in the meantime cannot trigger a
        // script step.
        isCallingAll = true;
        String calledBalls = null;
        for (int i = 0; i < mBingoModel.getBalls().length - 1; i++) {
            String ball = mBingoModel.getBalls()[mBingoModel.getBalls().length - i - 2];
            if (calledBalls != null) {
                calledBalls = calledBalls.concat(",").concat(ball);
            } else {
                calledBalls = new String(ball);
            }
        }

        String arr[] = calledBalls.split(",");
        mBingoModel.setCalledBalls(arr);
        mGameHelper.onNewBall(arr);
        mGameInfoHelper.onNewBall(arr);
        mCurrentBall = mBingoModel.getBalls().length - 1;
        callDaub();

        mLastBallHollow.setDisplayedChild(0);
        isCallingAll = false;
    }

    /**
     * Power-up step: shows the power-up switcher and coin, switches the last-ball view back to
     * child 1 and plays the hint. cancelPowerUpTimer is posted rather than called directly, so it
     * runs on a later pass of the UI thread's message queue.
     */
    private void showPowerup() {
        mPowerupHollow.setDisplayedChild(0);
        mLastBallHollow.setDisplayedChild(1);
        mGameHelper.enableBalls(null);
        ImageView view = (ImageView) getView().findViewById(R.id.power_up_coin_image);
        view.setVisibility(View.VISIBLE);
        startPowerupAnimation();
        getView().post(new Runnable() {
            @Override
            public void run() {
                mGameHelper.cancelPowerUpTimer();
            }
        });
    }

    private BingoGameModel getBingoGameModel() {
        BingoGameModel bingoGameModel;
        // Besides building the model, these builders set the scripted numbers that
        // mTutorialGameListener compares against. That is why getBingoGameModel() must run in
        // onCreateView before any ball is called. Any type other than "BINGO75" gets the 90-ball
        // script.
        if (getArguments().getString("bingo type").equals("BINGO75")) {
            bingoGameModel = getBingoGameModel75();
        } else {
            bingoGameModel = getBingoGameModel90();
        }
        return bingoGameModel;
    }

    /**
     * 75-ball script: the power-up hint appears on 35, the power-up number is 57, and the Bingo
     * step follows 67.
     */
    private BingoGameModel getBingoGameModel75() {
        mStartPowerupNumber = "35";
        mFirstCallNumber = "67";
        mPowerupNumber = "57";

        long cardId = 1;
        long bingoId = 1;
        boolean start = false;
        String gameModality = "BINGO75";
        CardDTO[] cards = new CardDTO[1];
        CardDTO card = new CardDTO();

        String[] calledBalls = new String[]{
           "6", "23", "35", "67"
        };

        // 25 entries in groups of five, with -1 in the centre slot. The first entry of each group
        // (6, 23, 35, 57, 67) is one of the four scripted balls or the power-up number.
        int[] cardNumbers = {
                6, 10, 13, 15, 14,
                23, 22, 19, 26, 30,
                35, 32, -1, 45, 31,
                57, 50, 59, 56, 49,
                67, 61, 74, 69, 75
        };
        card.setCard(cardNumbers);
        List<String> availablePowerUpNumbers = new ArrayList<>();
        availablePowerUpNumbers.add("57");
        // The power-up number listed on the card is the same value that onDaub compares as
        // mPowerupNumber.
        card.setAvilablePowerUpNumbers(availablePowerUpNumbers);
        cards[0] = card;

        String[] availablePowerUps = new String[]{
                "ME"
        };

        return new BingoGameModel(cardId, bingoId, start,
                gameModality, cards, availablePowerUps, calledBalls,
                4000, 3, 1);
    }

    /**
     * 90-ball script: the power-up hint appears on 30, the power-up number is 51, Line follows 72,
     * and Bingo follows 88.
     */
    private BingoGameModel getBingoGameModel90() {
        mStartPowerupNumber = "30";
        mFirstCallNumber = "72";
        mSecondCallNumber = "88";
        mPowerupNumber = "51";

        long cardId = 1;
        long bingoId = 1;
        boolean start = false;
        String gameModality = "BINGO90";
        CardDTO[] cards = new CardDTO[1];
        CardDTO card = new CardDTO();

        String[] calledBalls = new String[]{
                "2", "10", "30", "72", "6", "12", "26","32","35","47","55","68","79","88"
        };

        // 27 entries in groups of three. Apart from the -1 entries, they hold every ball in
        // calledBalls plus 51, and the first entries of the groups (2, 10, 30, 51, 72) are the
        // opening balls and the power-up number.
        int[] cardNumbers = {
                2, 6, -1,
                10, -1, 12,
                -1, 26, -1,
                30, 32, 35,
                -1, -1, 47,
                51, -1, 55,
                -1, 68, -1,
                72, -1, 79,
                -1, 88, -1
        };
        card.setCard(cardNumbers);
        List<String> availablePowerUpNumbers = new ArrayList<>();
        availablePowerUpNumbers.add("51");
        card.setAvilablePowerUpNumbers(availablePowerUpNumbers);
        cards[0] = card;

        String[] availablePowerUps = new String[]{
                "ME"
        };

        return new BingoGameModel(cardId, bingoId, start,
                gameModality, cards, availablePowerUps, calledBalls,
                4000, 3, 1);
    }

    /**
     * Tags the exit_game event, choosing the event class for the current type; any type other than
     * "BINGO75" uses the 90-ball class.
     */
    @Override
    public void tagExitEvent() {
        if(getArguments().getString("bingo type").equals("BINGO75")) {
            mAnalyticsLogger.tagEvent(new Tutorial75GameplayEvent("exit_game"));
        } else {
            mAnalyticsLogger.tagEvent(new Tutorial90GameplayEvent("exit_game"));
        }
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {

            @Override
            public void onGoToInteractiveTutorialRewards(String bingoType) {
            }

            @Override
            public void onSkipTutorial() {

            }
        };
    }

}
