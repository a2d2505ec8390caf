/*
 * Drives the in-game screen of a bingo round: it builds one or two card boards and a numbers board
 * inside a given root view, applies called balls to them and runs the power-up charge bar. New
 * balls come in through onNewBall or autodaubCalledBalls, which daub the cards, score tiles the
 * player had already checked, recolor the numbers board and reset the bar when the model reports
 * too few numbers. Tile taps come back through mBingoBoardListener into onClickDaub, which shows a
 * floating reward and feeds updatePowerUpBar. A full bar starts a countdown, and a tap on the
 * power-up view spends coins and applies the power-up. The model holds the bar counter and daub
 * counters, and animation listeners chain the use, fade-out and reset of the bar in that order.
 */
package com.drabenex.bingocrack.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.diagnostic.StuckBallsCount;
import com.drabenex.bingocrack.analytics.priority1.PuAttemptToUseEvent;
import com.drabenex.bingocrack.analytics.priority1.PuNotUsedEvent;
import com.drabenex.bingocrack.analytics.priority1.PuUsedEvent;
import com.drabenex.bingocrack.datasource.dto.CallDTO;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.board.IBingoBoardModel;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.animations.ExpandAnimation;
import com.drabenex.bingocrack.ui.game.board.BaseBoardView;
import com.drabenex.bingocrack.ui.game.board.BaseBoardView.IOnEachItem;
import com.drabenex.bingocrack.ui.game.board.BingoBoardView;
import com.drabenex.bingocrack.ui.game.board.NumbersInfoBoardView;
import com.drabenex.gamescommon.resources.ResourceManager;
import com.drabenex.tools.logging.AnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GameHelper {

	/**
	 * Reward labels shown in the floating xp_up view by onClickDaub: XP_NUMBER for a plain correct
	 * daub, the other two for the COE and XPE tile power-ups.
	 */
	private static final String XP_NUMBER = "+1";
	private static final String PU_COINS_NUMBER = "+5";
	private static final String PU_XP_NUMBER = "+2";
	/**
	 * Power-up key to the icon shown on the charge bar once it is full. A key missing from this
	 * map returns null, and that null is unboxed when passed to setImageResource.
	 */
	private static Map<String, Integer> mPowerUpImagesByKey = new HashMap<String, Integer>();
	/**
	 * Power-up key to the tile image used by usePowerUps; ME and DME share the same marker image.
	 */
	private static Map<String, Integer> mPowerUpBoardImagesByKey;

	static {
		mPowerUpImagesByKey.put("ME", R.drawable.game_powerup_me);
		mPowerUpImagesByKey.put("COE", R.drawable.game_powerup_coe);
		mPowerUpImagesByKey.put("XPE", R.drawable.game_powerup_xp);
		mPowerUpImagesByKey.put("BI", R.drawable.game_powerup_bi);
		mPowerUpImagesByKey.put("DME", R.drawable.game_powerup_dme);

		mPowerUpBoardImagesByKey = new HashMap<String, Integer>();
		mPowerUpBoardImagesByKey.put("ME", R.drawable.game_marcador_1);
		mPowerUpBoardImagesByKey.put("COE", R.drawable.game_card_coin_1);
		mPowerUpBoardImagesByKey.put("XPE", R.drawable.game_card_star_1);
		mPowerUpBoardImagesByKey.put("BI", R.drawable.game_card_bingo_1);
		mPowerUpBoardImagesByKey.put("DME", R.drawable.game_marcador_1);
	}

	/**
	 * Single animation slot for the power-up icon, reused for blinking, use and fade-out. Each of
	 * those paths replaces it, so only one of them runs on the icon at a time.
	 */
	private Animation mPowerUpAnimation;

	protected BingoGameModel mBingoGameModel;


	/**
	 * Card id to the container view id holding that card's board; getBoardViewByCardId and
	 * getResultTextViewRes look cards up through it.
	 */
	private SparseIntArray mBoardResourceById;
	protected Context mContext;
	protected View mView;
	private DashboardDTO mDashBoardDTO;
	private GameFragment.IOnBingoPowerUpListener mBingoPowerUpListener;
	private LoungeDTO mLoungeDTO;

	/**
	 * Kept as a field rather than a local because the anonymous IOnEachItem callbacks need to
	 * increment it.
	 */
	private int mCorrectDaubs;
	/**
	 * Accumulates the tiles each board reports as newly daubed, until getLastDaubs removes
	 * duplicates from it. It stays null until the first setDaubsOnBoard call or
	 * autodaubCalledBalls.
	 */
	private List<String> mLastDaubs;
	/**
	 * Countdown that removes an unused full power-up; it is cancelled by a paid click or by
	 * cancelPowerUpTimer.
	 */
	private CountDownTimer mPowerUpTimeoutTimer;
	private AnalyticsLogger mAnalyticsLogger;


	private BaseBoardView.IBoardViewListener mNumbersInfoBoardListener = new BaseBoardView.IBoardViewListener() {
		@Override
		public void onFinishedLayout(BaseBoardView boardView) {
			// The numbers board can finish its layout after balls were already called, so it is
			// filled from the model's current list at that point.
			String[] balls = mBingoGameModel.getCalledBalls();
			if (balls != null) {
				updateHeaderBoard(balls);
			}
		}


	};

	protected BingoBoardView.IBingoBoardListener mBingoBoardListener = new BingoBoardView.IBingoBoardListener() {

		@Override
		public void onFinishedLayout(BaseBoardView boardView) {

		}

		@Override
		public boolean onDaub(int boardId, CompoundButton button) {
			// Returning true marks the tap as a daub on a called ball; see onClickDaub.
			return onClickDaub(boardId, button);
		}

	};

	private Animation.AnimationListener mPowerUpUsedAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(final Animation animation) {
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			// First link of the chain: the use animation ends, then the icon fades out, then
			// mPowerUpGoneAnimationListener resets the bar.
			playAnimationPowerUpGone();

		}

	};

	private Animation.AnimationListener mPowerUpGoneAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(final Animation animation) {
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			// Runs after the fade-out, so the next power-up is chosen only once the previous one
			// has left the screen.
			resetPowerUpBar();
		}

	};
	private ImageView mPowerUpImageView;
	private SoundManager mSoundManager;
	/**
	 * Mirror of the model's bar counter, used by setPowerUpCounter to skip restarting the bar
	 * animation when the value has not changed.
	 */
	int mProgressBarCounter = 0;
	Animation mProgressBarAnimation;
	private View mPowerUpButtom;


	private android.view.View.OnClickListener mPowerUpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			synchronized (v) {
				// Clicks do nothing until the bar is full.
				if (mBingoGameModel.getPowerUpProgressBarCounter() == mBingoGameModel.getPowerUpHitToUse()) {
					// The cost depends on both the power-up and the number of cards, so it is read
					// again on every click.
					int usePowerUpCost = mLoungeDTO.getPowerUpCost(mBingoGameModel.getCurrentPowerUp(),
														mBingoGameModel.getCardsQuantity());
					if (mDashBoardDTO.getCoins() >= usePowerUpCost) {
						// Stops the expiry countdown so onFinish cannot fade out a power-up that
						// has just been used.
						if (mPowerUpTimeoutTimer != null) {
							mPowerUpTimeoutTimer.cancel();
						}
						// Only the model counter is cleared here. The on-screen bar and
						// mProgressBarCounter are cleared later, when playAnimationPowerUpGone
						// runs at the end of the use animation.
						mBingoGameModel.setPowerUpProgressBarCounter(0);
						usePowerUps();
						mDashBoardDTO.setCoins(mDashBoardDTO.getCoins() - usePowerUpCost);
					}
					else { 
						mSoundManager.play(R.raw.sfx_no_coins);
						analyticsPuAttemptToUse();
						// Without enough coins the bar turns red and the power-up stays available
						// until its timer ends. The text hint is skipped for BINGO75 with two
						// cards.
						mView.findViewById(R.id.powerup_progress_bar_color).setBackgroundResource(R.drawable.game_powerup_bar_red);
						if(!mBingoGameModel.getBingoType().equals("BINGO75") || mBingoGameModel.getCards().length != 2){
							mView.findViewById(R.id.not_enough_coins_textview).setVisibility(View.VISIBLE);	
						}
					}
				}
			}
		}
	};

	public GameHelper(View convertView, BingoGameModel bingoGameModel, DashboardDTO dashBoardDTO,
			                       GameFragment.IOnBingoPowerUpListener bingoPowerUpListener, AnalyticsLogger analyticsLogger, LoungeDTO lounge, Context context) {
		this.mContext = context;
		this.mView = convertView;
		this.mBingoGameModel = bingoGameModel;
		this.mDashBoardDTO = dashBoardDTO;
		this.mBingoPowerUpListener = bingoPowerUpListener;
		this.mAnalyticsLogger = analyticsLogger;
		this.mLoungeDTO = lounge;
		// At least one card is required, since cards[0] is read unconditionally; a second board is
		// built only when there are exactly two cards.
		CardDTO[] cards = bingoGameModel.getCards();

		mBoardResourceById = new SparseIntArray();

		mBoardResourceById.put(cards[0].getId(), R.id.board_first_container);

		IBingoBoardModel boardModel = BingoGameModel.getBoardModel(bingoGameModel.getBingoType());
		// The layout for the board comes from the model for the game's bingo type, so 75- and
		// 90-ball games share this code.
		BingoBoardView boardView = (BingoBoardView) createBingoBoardView(R.id.board_first_container, boardModel.getBoardResource());
		boardView.initializeBoard(cards[0].getId(), cards[0].getCard(), boardModel.getNumberOfRows(),
				mBingoGameModel.getTileMarkerResource(), mBingoBoardListener);

		if (cards.length == 2) {
			mBoardResourceById.put(cards[1].getId(), R.id.board_second_container);
			convertView.findViewById(R.id.board_second_container).setVisibility(View.VISIBLE);

			boardView = (BingoBoardView) createBingoBoardView(R.id.board_second_container, boardModel.getBoardResource());
			boardView.initializeBoard(cards[1].getId(), cards[1].getCard(), boardModel.getNumberOfRows(),
					mBingoGameModel.getTileMarkerResource(), mBingoBoardListener);
			
			
		}
		initilizeNumbersInfoBoard(boardModel);

		mPowerUpButtom = convertView.findViewById(R.id.power_up_view);
		mPowerUpButtom.setOnClickListener(mPowerUpClickListener);

		LinearLayout powerUpProgressBar =  (LinearLayout)convertView.findViewById(R.id.powerup_progress_button);
		// The weight sum equals the number of hits needed, so each hit fills one equal share of
		// the bar.
		powerUpProgressBar.setWeightSum(mBingoGameModel.getPowerUpHitToUse());

		mPowerUpImageView = (ImageView) mView.findViewById(R.id.power_up_image);
	}

	protected BaseBoardView createBingoBoardView(final int containerView, final int boardResource) {
		BaseBoardView boardView;
		// Inflated with no parent and attached below by index 0, so the board sits behind any
		// other children of the container.
		boardView = (BaseBoardView) LayoutInflater.from(mView.getContext()).inflate(boardResource, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		ViewGroup container = (ViewGroup) mView.findViewById(containerView);
		container.addView(boardView, 0, params);

		return boardView;
	}

	private void initilizeNumbersInfoBoard(IBingoBoardModel boardModel) {
		NumbersInfoBoardView boardNumberView =  (NumbersInfoBoardView) createBingoBoardView(R.id.board_numbers,
																						 boardModel.getNumbersBoardResource());

		// Each number is placed at its slot index. For example, with 75 numbers the plain branch
		// gives [1, 2, ..., 75].
		int numbers[] = new int[boardModel.getTotalNumbers()];

		if(boardModel.getTotalNumbers() == 90){

			// 90-ball board: each row of 18 cells holds numbers stepping by 5
			numbers[0] = boardModel.getTotalNumbers();
			// Traced: the first row is 90, 5, 10, ..., 85, and the rows starting at slots 18, 36,
			// 54 and 72 begin at 1, 2, 3 and 4 and end at 86, 87, 88 and 89. Together the five
			// rows of 18 hold each of 1 to 90 once.
			numbers[1] = 5;
			numbers[18] = 1;
			numbers[36] = 2;
			numbers[54] = 3;
			numbers[72] = 4;

			for(int i = 1; i < 17; i++){
				numbers[i + 1] = numbers[i] + 5;
			}

			for (int i = 18; i < 35; i++)
			{
				numbers[i + 1] = numbers[i] + 5;
				numbers[i + 19] = numbers[i + 18] + 5;
				numbers[i + 37] = numbers[i + 36] + 5;
				numbers[i + 55] = numbers[i + 54] + 5;
			}

		}
		else
		{
			for (int i = 0; i < boardModel.getTotalNumbers(); i++)
			{
				numbers[i] = i + 1;
			}
		}

		// The alternative layout uses 15 cells per row instead of 5 and passes false as the third
		// argument.
		if(isAlternativeView(mBingoGameModel.getBingoType(), mBingoGameModel.getCards().length, mContext)){
			boardNumberView.initializeBoard(numbers, 15, false, mNumbersInfoBoardListener);
		}
		else {
			boardNumberView.initializeBoard(numbers, 5, true, mNumbersInfoBoardListener);
		}

		
	}

	public static boolean isAlternativeView(String bingoType, int cardsQuantity, Context context){
		// True for BINGO75 on low-density screens or when two cards are played; every other bingo
		// type uses the standard layout.
		return (ResourceManager.getScreenDensity(context) == ResourceManager.ScreenDensity.LDPI && bingoType.equals("BINGO75")) 
				|| (bingoType.equals("BINGO75") && cardsQuantity == 2);
	}
	
	public BingoBoardView getBoardViewByCardId(final int cardId) {
		return (BingoBoardView) getBoardView(mBoardResourceById.get(cardId));
	}

	private BaseBoardView getBoardView(final int containerId) {
		ViewGroup board_container = (ViewGroup) mView.findViewById(containerId);
		// Each board layout is expected to use the id board on its root, which is why the lookup
		// is scoped to its container.
		return (BaseBoardView) board_container.findViewById(R.id.board);
	}

	public int getResultTextViewRes(final int cardId) {
		// SparseIntArray.get returns 0 for an unknown card id, so any id not mapped to the first
		// container, including an unknown one, gets the second result view.
		return (mBoardResourceById.get(cardId) == R.id.board_first_container) ? R.id.board_first_result
				: R.id.board_second_result;
	}

	public void setFalseDaubs() {
		List<CallDTO> falseDaubs = mBingoGameModel.getFalseDaubs();
		if (falseDaubs != null) {
			for (CallDTO callDTO : falseDaubs) {
				BingoBoardView boardView = getBoardViewByCardId(callDTO.getCard_id());
				boardView.setFalseDaubs(callDTO.getDaubs());
			}
		}
	}

	public void onNewBall(final String[] values) {
		// The code treats values as newest-first, so the first newSize entries are the balls not
		// yet seen. Example: 7 values with a last size of 4 give newSize 3 and copy values[0..2].
		int newSize = values.length - mBingoGameModel.getLastSize();
		if (newSize > 0) {
			String[] newValues = new String[newSize];

			for (int i = 0; i < newSize; i++) {
				newValues[i] = values[i];
			}

			// Boards are daubed automatically with autodaub on, or when two or more balls arrive
			// at once. In the example above, 3 balls are daubed and logged as stuck with place 4 +
			// 1 = 5.
			if (mBingoGameModel.isAutodaub() || newValues.length >= 2) {
				analyticsStuckBallsCount(newSize, mBingoGameModel.getLastSize() + 1);
				for (int i = 0; i < mBingoGameModel.getCards().length; i++) {
					setDaubsOnBoard(mBingoGameModel.getCards()[i], newValues);
				}
			}

			// Runs after the auto-daub so that tiles the player checked ahead of the call are
			// scored and locked.
			checkUncalledBalls(newValues);
			updateHeaderBoard(values);
			checkPowerUpsEnoughBalls();

		}
	}

	private void checkUncalledBalls(final String[] newValues) {
		// A tile that is already checked and still enabled when its ball arrives is scored now
		// through onDaub and then disabled. Each board gets its own listener so onDaub receives
		// that board's card id.
		IOnEachItem onEachItem = new IOnEachItem() {

			@Override
			public void onItem(ToggleButton item) {

				for (String newVal : newValues) {

					if (item.getText().equals(newVal)) {
						if(item.isChecked() && item.isEnabled()){
							// The break stops at the first matching ball, so a tile is scored once
							// even if the same value appears twice in newValues.
							mBingoBoardListener.onDaub(mBingoGameModel.getCards()[0].getId(), item);
							BingoBoardView.disableNumberView(item);
							break;
						}
					}
				}
			}
		};

		runOnEachBoardItem(R.id.board_first_container, onEachItem);

		onEachItem = new IOnEachItem() {

			@Override
			public void onItem(ToggleButton item) {

				for (String newVal : newValues) {

					if (item.getText().equals(newVal)) {
						if(item.isChecked() && item.isEnabled()){
							mBingoBoardListener.onDaub(mBingoGameModel.getCards()[1].getId(), item);
							BingoBoardView.disableNumberView(item);
							break;
						}
					}
				}
			}
		};

		runOnEachBoardItem(R.id.board_second_container, onEachItem);

	}

	private void updateHeaderBoard(final String[] values) {

		BaseBoardView boardView = getBoardView(R.id.board_numbers);

		// The board's own daub marking is applied first, and then each called number is recolored.
		boardView.setDaubs(values);

		boardView.runOnEachItem(new IOnEachItem() {
			@Override
			public void onItem(ToggleButton button) {
				IBingoBoardModel boardModel = BingoGameModel.getBoardModel(mBingoGameModel.getBingoType());

				String buttonNumber = button.getText().toString();
				for (int i = 0; i < values.length; i++) {
					if (buttonNumber.equals(values[i])) {
						// Index 0 is the newest ball and gets the last-number color; older balls
						// get the per-number color from the board model. For example, values
						// ["12","40"] paint 12 as the last number and 40 in its own color.
						button.setBackgroundColor(i == 0 ? boardModel.getColorForLastNumber() : boardModel
								.getColorForNumber(Integer.valueOf(buttonNumber)));
					}
				}
			}

		});

	}

	protected boolean onClickDaub(final int boardId, CompoundButton button) {
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Created for every tap, shown or not, and attached to the root view, which must be a
		// ViewGroup for this cast.
		final View xpUp = layoutInflater.inflate(R.layout.xp_up, (ViewGroup) mView, false);
		xpUp.setVisibility(View.INVISIBLE);
		((ViewGroup) mView).addView(xpUp);
		Animation xpUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.xp_up_animation);

		int[] loc = new int[2];
		button.getLocationOnScreen(loc);

		// Centers the reward horizontally on the tapped tile, shifted by dimension offsets. For
		// example, a tile at x = 200 with width 60 and a left offset of 20 gives a left margin of
		// 210.
		params.leftMargin = loc[0]
				+ button.getWidth()/2 
				- mContext.getResources().getDimensionPixelOffset(R.dimen.pu_reward_left_margin);
		params.topMargin = loc[1]
				+ mContext.getResources().getDimensionPixelOffset(R.dimen.pu_reward_top_margin);

		xpUp.setLayoutParams(params);

		String number = button.getText().toString();
		boolean res = false;
		String[] balls = mBingoGameModel.getCalledBalls();
		if (balls != null) {

			for (String ball : balls) {
				if (ball.equals(number)) {
					// Only a tap on a number already called is checked for a tile power-up; taps
					// on uncalled numbers fall through to res = false.
					String pu = mBingoGameModel.checkPowerUp(boardId, number);
					if (pu != null) {
						if (pu.equals("BI")) {
							mSoundManager.play(R.raw.sfx_marcar_bingo_instantaneo);
							// BI hands the result to the fragment's listener and neither animates
							// a reward nor updates the bar.
							mBingoPowerUpListener.onBingoPowerUp();
						}
						else if (pu.equals("COE")) {
							mSoundManager.play(R.raw.sfx_marcar_extra_coins);
							updatePowerUpBar();
							((TextView) xpUp.findViewById(R.id.xp_up_text)).setText(PU_COINS_NUMBER);
							((TextView) xpUp.findViewById(R.id.xp_up_text)).setTextColor(Color.parseColor("#ffcc0c"));
							((ImageView) xpUp.findViewById(R.id.xp_up_image)).setImageResource(R.drawable.rewards_coins);
							// The COE reward plays twice: first the coin bonus, then, once it
							// ends, the usual +1 star reward on the same view.
							xpUpAnimation.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(final Animation animation) {
								}

								@Override
								public void onAnimationRepeat(final Animation animation) {
								}

								@Override
								public void onAnimationEnd(final Animation animation) {
									Animation xpUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.xp_up_animation);
									((TextView) xpUp.findViewById(R.id.xp_up_text)).setText(XP_NUMBER);
									((TextView) xpUp.findViewById(R.id.xp_up_text)).setTextColor(Color.parseColor("#e03b77"));
									((ImageView) xpUp.findViewById(R.id.xp_up_image)).setImageResource(R.drawable.rewards_star);
									xpUp.startAnimation(xpUpAnimation);

								}

							});
							xpUp.startAnimation(xpUpAnimation);
						}
						else if (pu.equals("XPE")) {
							mSoundManager.play(R.raw.sfx_marcar_extra_xp);
							updatePowerUpBar();
							((TextView) xpUp.findViewById(R.id.xp_up_text)).setText(PU_XP_NUMBER);
							xpUp.startAnimation(xpUpAnimation);
						}

					}else{
						// A plain correct daub shows the layout's default reward and charges the
						// bar.
						xpUp.startAnimation(xpUpAnimation);
						updatePowerUpBar();
					}

					res = true;
					break;
				}
			}
		}

		if (!res) {
			// A wrong tap still runs the bar update, which recounts checked tiles and plays the
			// no-charge sound when the correct count has not grown.
			updatePowerUpBar();
		}
		return res;
	}

	/*
	 * auxiliar methods
	 */

	private void runOnEachBoardItem(final int containerId, IOnEachItem onEachItem) {
		BingoBoardView boardView = (BingoBoardView) getBoardView(containerId);
		if (boardView != null) {
			boardView.runOnEachItem(onEachItem);
		}

	}

	private void setDaubsOnBoard(final CardDTO card, final String[] balls) {
		// Disabled cards are skipped, and their daubs are not added to mLastDaubs.
		if (card.isEnable()) {
			BingoBoardView boardView = getBoardViewByCardId(card.getId());
			if (boardView != null) {
				boardView.setDaubs(balls);
				if(mLastDaubs == null){
					mLastDaubs = new ArrayList<String>();
				}
				mLastDaubs.addAll(boardView.getLastDaubs());
			}
		}
	}

	protected void updatePowerUpBar() {

		// The bar grows by the increase in correctly checked tiles since the last call, not by the
		// number of taps.
		int correctDaubs = calculateTotalCorrectDaubs();
		int progressBarCounter = mBingoGameModel.getPowerUpProgressBarCounter();

		if (mBingoGameModel.getCorrectDaubsCounter() < correctDaubs) {
			if (mBingoGameModel.powerUpEnoughNumbers() && progressBarCounter < mBingoGameModel.getPowerUpHitToUse()) {
				mSoundManager.play(R.raw.sfx_marcar_carga);
				// Example: with 5 hits needed, a counter of 3, 8 correct tiles now and 6 before,
				// the counter becomes 3 + 2 = 5, which fills the bar; a sum above 5 would be
				// capped at 5.
				int counter = progressBarCounter + (correctDaubs - mBingoGameModel.getCorrectDaubsCounter());
				if (counter > mBingoGameModel.getPowerUpHitToUse()) {
					counter = mBingoGameModel.getPowerUpHitToUse();
				}

				setPowerUpCounter(counter);
				if (counter == mBingoGameModel.getPowerUpHitToUse()) {
					mSoundManager.play(R.raw.sfx_power_up_listo);
					mPowerUpImageView.setImageResource(mPowerUpImagesByKey.get(mBingoGameModel.getCurrentPowerUp()));

					final TextView coinsPriceTextView = (TextView) mView.findViewById(R.id.power_up_coins_price);
					coinsPriceTextView.setVisibility(View.VISIBLE);

					int usePowerUpCost = mLoungeDTO.getPowerUpCost(mBingoGameModel.getCurrentPowerUp(), mBingoGameModel.getCardsQuantity());

					// A cost of zero or less shows the free label without the coin icon.
					if(usePowerUpCost > 0){
						mView.findViewById(R.id.power_up_coin_image).setVisibility(View.VISIBLE);
						coinsPriceTextView.setText(String.valueOf(
								usePowerUpCost));
					}
					else{
						mView.findViewById(R.id.power_up_coin_image).setVisibility(View.GONE);
						coinsPriceTextView.setText(mView.getResources().getString(R.string.free));
					}

					if(mPowerUpAnimation !=	null){
						mPowerUpAnimation.cancel();
						mPowerUpAnimation = null;
					}
					mPowerUpImageView.clearAnimation();
					// The icon blinks between half and full opacity; each timer tick restarts it
					// with the current timing.
					mPowerUpAnimation =	new AlphaAnimation(0.5F, 1.0F);
					mPowerUpAnimation.setRepeatMode(Animation.REVERSE);

					// The timeout is in seconds from the dashboard and ticks once per second.
					mPowerUpTimeoutTimer = new CountDownTimer(mDashBoardDTO.getPower_up_seconds_timeout() * 1000, 1000) {

						@Override
						public void onTick(final long millisUntilFinished) {
							// In the last three seconds the blink runs twice as fast, with twice
							// as many repeats, to signal that the power-up is about to expire.
							if(millisUntilFinished < 3000){
								mPowerUpAnimation.setDuration(125);
								mPowerUpAnimation.setRepeatCount(8);
							}else{
								mPowerUpAnimation.setDuration(250);
								mPowerUpAnimation.setRepeatCount(4);
							}
							mPowerUpImageView.startAnimation(mPowerUpAnimation);
						}

						@Override
						public void onFinish() {
							mSoundManager.play(R.raw.sfx_power_up_cerca_de_vencer);
							// An unused power-up expires through the same fade-out chain as a used
							// one, and then it is logged as not used.
							playAnimationPowerUpGone();
							analyticsPuNotUsedEvent();
						}
					};
					mPowerUpTimeoutTimer.start();
				}

			}
			else {
				mSoundManager.play(R.raw.sfx_marcar_no_carga);
			}
		}
		else {
			mSoundManager.play(R.raw.sfx_marcar_no_carga);
		}
		// Always stored, so the next call measures only new correct tiles, even when nothing was
		// charged.
		mBingoGameModel.setCorrectDaubsCounter(correctDaubs);

	}

	private void playAnimationPowerUpGone() {
		if (mPowerUpAnimation != null) {
			mPowerUpAnimation = null;
		}
		// When the fade-out ends, mPowerUpGoneAnimationListener resets the bar and picks the next
		// power-up.
		mPowerUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_power_up_animation);
		mPowerUpAnimation.setAnimationListener(mPowerUpGoneAnimationListener);

		mPowerUpImageView.clearAnimation();
		mPowerUpImageView.startAnimation(mPowerUpAnimation);

		// The bar is emptied at the start of the fade, before the reset in the animation callback.
		setPowerUpCounter(0);
	}

	private void playUsePowerUpAnimation() {

		if (mPowerUpAnimation !=  null){
			mPowerUpAnimation.cancel();
			mPowerUpAnimation =  null;
		}

		mPowerUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.use_power_up_animation);

		mPowerUpImageView.clearAnimation();
		mPowerUpImageView.startAnimation(mPowerUpAnimation);

		// The listener is attached after starting; it fires when the animation ends and hands over
		// to the fade-out.
		mPowerUpAnimation.setAnimationListener(mPowerUpUsedAnimationListener);

	}

	private int calculateTotalCorrectDaubs() {
		// Recounted from scratch on each call, as the number of checked tiles on both boards whose
		// text matches any called ball.
		mCorrectDaubs = 0;

		final String[] balls = mBingoGameModel.getCalledBalls();
		if (balls != null) {

			IOnEachItem onEachItem = new IOnEachItem() {

				@Override
				public void onItem(ToggleButton item) {

					for (String ball : balls) {

						if (item.getText().equals(ball)) {
							if(item.isChecked()){
								mCorrectDaubs++;
							}
						}
					}
				}
			};

			// A board that is not built makes getBoardView return null, so runOnEachBoardItem
			// skips it and one-card games count only the first board.
			runOnEachBoardItem(R.id.board_first_container, onEachItem);
			runOnEachBoardItem(R.id.board_second_container, onEachItem);

		}
		return mCorrectDaubs;
	}

	private void checkPowerUpsEnoughBalls() {
		if (!mBingoGameModel.powerUpEnoughNumbers()) {
			resetPowerUpBar();
		}
	}

	private void resetPowerUpBar() {
		mView.findViewById(R.id.powerup_progress_bar_color).setBackgroundResource(R.drawable.game_powerup_bar);
		mView.findViewById(R.id.power_up_coin_image).setVisibility(View.GONE);
		mView.findViewById(R.id.power_up_coins_price).setVisibility(View.GONE);
		mView.findViewById(R.id.not_enough_coins_textview).setVisibility(View.INVISIBLE);
		setPowerUpCounter(0);

		// With enough numbers left the bar shows the ready icon and the model moves to the next
		// power-up; otherwise the disabled icon is shown.
		if (mBingoGameModel.powerUpEnoughNumbers()) {
			mPowerUpImageView.setImageResource(R.drawable.game_powerup_rayo);
			mBingoGameModel.selectNextPowerUp();
		}
		else {
			mPowerUpImageView.setImageResource(R.drawable.game_powerup_rayo_disabled);
		}

	}

	private void setPowerUpCounter(final int c) {
		if (mProgressBarCounter != c) {
			mProgressBarCounter = c;
			mBingoGameModel.setPowerUpProgressBarCounter(c);
			if (mProgressBarAnimation != null) {
				mProgressBarAnimation.cancel();
				mProgressBarAnimation = null;
			}

			if (mProgressBarCounter == 0) {
				mProgressBarAnimation = getProgressBarAnimationClear();

			}
			else {
				mProgressBarAnimation = getProgressBarAnimationMore();
			}
			// The animation is started on the root view while it resizes the bar view passed to
			// ExpandAnimation.
			mView.startAnimation(mProgressBarAnimation);
		}

	}

	private Animation getProgressBarAnimationMore() {
		// Target width equals the hit share times hits taken. For example, a 300 px bar with 5
		// hits and counter 3 expands to 60 * 3 = 180 px.
		int progressBarSize = mView.findViewById(R.id.powerup_progress_button).getWidth()
				/ mBingoGameModel.getPowerUpHitToUse();

		return new ExpandAnimation(mView.findViewById(R.id.powerup_progress_bar), progressBarSize * mProgressBarCounter,
				false);
	}

	private Animation getProgressBarAnimationClear() {
		return new ExpandAnimation(mView.findViewById(R.id.powerup_progress_bar), 0, true);

	}

	private void usePowerUps() {

		playUsePowerUpAnimation();
		playPowerUpSounds();

		final String currentPowerUp = mBingoGameModel.getCurrentPowerUp();
		// Only the DME and ME keys mark tiles; the other power-ups only change tile images.
		final boolean daub = currentPowerUp.equals("DME") || currentPowerUp.equals("ME");
		analyticsPuUsedEvent();
		for (CardDTO cardDTO : mBingoGameModel.getCards()) {

			// Numbers are chosen separately for each card id, so each board gets its own pick.
			final List<String> choseNumbers = mBingoGameModel.chooseRandomPowerUpNumber(cardDTO.getId());

			BingoBoardView boardView = getBoardViewByCardId(cardDTO.getId());

			if (daub) {

				IOnEachItem onEachItem = new IOnEachItem() {
					@Override
					public void onItem(ToggleButton item) {

						for (String ball : choseNumbers) {
							if (item.getText().equals(ball)) {
								mCorrectDaubs++;
								item.setChecked(true);
								// The number text is made transparent so the power-up marker image
								// shows in its place, and the tile is locked.
								item.setTextColor(Color.argb(0, 0, 0, 0));
								BingoBoardView.disableNumberView(item);
							}
						}

					}
				};

				boardView.runOnEachItem(onEachItem);
				boardView.setTilesBackgroundStateForNumbers(choseNumbers, mPowerUpBoardImagesByKey.get(currentPowerUp),
						mPowerUpBoardImagesByKey.get(currentPowerUp));
			}
			else {
				// A state argument of -1 is passed for the second image, so these power-ups set
				// only one tile state image.
				boardView.setTilesBackgroundStateForNumbers(choseNumbers, mPowerUpBoardImagesByKey.get(currentPowerUp), -1);
			}

		}

	}

	private void playPowerUpSounds() {
		final String currentPowerUp = mBingoGameModel.getCurrentPowerUp();
		// Keys are compared ignoring case here, unlike the exact matches used elsewhere in this
		// class.
		if (currentPowerUp.equalsIgnoreCase("BI")) {
			mSoundManager.play(R.raw.sfx_usar_bingo_inst);
		}
		if (currentPowerUp.equalsIgnoreCase("COE")) {
			mSoundManager.play(R.raw.sfx_usar_extra_coins);
		}
		if (currentPowerUp.equalsIgnoreCase("DME")) {
			mSoundManager.play(R.raw.sfx_usar_doble_tachado);
		}
		if (currentPowerUp.equalsIgnoreCase("ME")) {
			mSoundManager.play(R.raw.sfx_usar_tachado);
		}
		if (currentPowerUp.equalsIgnoreCase("XPE")) {
			mSoundManager.play(R.raw.sfx_usar_extra_xp);
		}

	}

	/**
	 * Must be set before any ball, tap or power-up is handled, since those paths call play on this
	 * field with no null check.
	 */
	public void setSoundManager(SoundManager sm) {
		this.mSoundManager = sm;
	}

	public void setContext(Context c) {
		this.mContext = c;
	}

	private void analyticsStuckBallsCount(int amount, int place) {
		// A single ball is not logged as stuck; only batches of two or more are.
		if (mAnalyticsLogger != null && amount > 1) {
			StuckBallsCount event = new StuckBallsCount();
			event.setStuckAmount(amount);
			event.setStuckPlace(place);
			mAnalyticsLogger.tagEvent(event);
		}
	}

	private void analyticsPuUsedEvent() {
		if (mAnalyticsLogger != null) {
			PuUsedEvent puUsed = new PuUsedEvent();
			puUsed.setPuType(mBingoGameModel.getCurrentPowerUp());
			mAnalyticsLogger.tagEvent(puUsed);
		}
	}

	private void analyticsPuAttemptToUse() {
		if (mAnalyticsLogger != null) {
			PuAttemptToUseEvent puAttemptToUse = new PuAttemptToUseEvent();
			puAttemptToUse.setPuType(mBingoGameModel.getCurrentPowerUp());
			mAnalyticsLogger.tagEvent(puAttemptToUse);
		}
	}

	private void analyticsPuNotUsedEvent() {
		if (mAnalyticsLogger != null) {
			PuNotUsedEvent puNotUsed = new PuNotUsedEvent();
			puNotUsed.setPuType(mBingoGameModel.getCurrentPowerUp());
			mAnalyticsLogger.tagEvent(puNotUsed);
		}
	}


	public void cancelPowerUpTimer() {
		if (mPowerUpTimeoutTimer != null) {
			// Nulled after cancelling so the click handler does not cancel it again.
			mPowerUpTimeoutTimer.cancel();
			mPowerUpTimeoutTimer = null;
		}
	}

	public boolean isAutodaub() {

		return mBingoGameModel.isAutodaub();
	}

	public void autodaubCalledBalls() {

		String[] calledBalls = mBingoGameModel.getCalledBalls();
		// Starts a fresh daub list, then applies every called ball to each card and runs the same
		// follow-ups as onNewBall. Nothing happens when no balls have been called.
		mLastDaubs = new ArrayList<String>();
		if(calledBalls != null && calledBalls.length != 0){
			for (int i = 0; i < mBingoGameModel.getCards().length; i++) {
				setDaubsOnBoard(mBingoGameModel.getCards()[i], calledBalls);
			}
			checkUncalledBalls(calledBalls);
			updateHeaderBoard(calledBalls);
			checkPowerUpsEnoughBalls();
		}

	}
	
	public List<String> getLastDaubs() {
		List<String> lastDaubs;
		if(mLastDaubs == null){
			lastDaubs = new ArrayList<String>();
		}else{
			// Duplicates are removed through a HashSet, so the order is not kept. The same list
			// instance is returned and keeps growing with later daubs.
			HashSet<String> daubs = new HashSet<String>();
			daubs.addAll(mLastDaubs);
		    mLastDaubs.clear();
		    mLastDaubs.addAll(daubs);
		    lastDaubs = mLastDaubs;
		}
	    return lastDaubs;
    }

	
	public void chargePowerUp(int cost){
		// Deducts the cost with no balance check and records an autodaub hit in the model.
		mDashBoardDTO.setCoins(mDashBoardDTO.getCoins() - cost);
		mBingoGameModel.addAutodaubIngameHit();
	}
}
