/*
 * Drives the in-game information panel. It shows the latest drawn balls and announces the newest
 * by sound, and it lists the winners with entry animations. It also keeps the bingos-left,
 * lines-left, card and player counts current from event data. After construction the code needs
 * setView, setSoundManager, loadAnimations and registerListeners before events or draws arrive,
 * because those paths read the view, sound manager and animations. Two click listeners switch
 * between the full board of numbers and the normal panels. GameHelper.isAlternativeView, fed the
 * bingo type, card count and context, picks the layout variant, its slot ids and its animations.
 */
package com.drabenex.bingocrack.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.WinnerDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.datasource.events.Winners;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.board.Bingo75Model;
import com.drabenex.bingocrack.model.board.IBingoBoardModel;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.OutlineTextView;

import java.util.List;

public class GameInfoHelper {

	/**
	 * Source of the "game_status" and "all_winners" events, which feed the two listeners below.
	 */
	private BingoEventsManager mEventsManager;
	private Animation mFirstBallFadeIn;
	private Animation mFirstBallScale;
	private Animation mFirstWinnersTranslate;
	private Context mContext;
	private BingoGameModel mBingoGameModel;
	private Animation mLastBall;
	private Animation mOtherBall;
	private SoundManager mSoundManager;
	private View mView;
	/**
	 * Baseline for the 30% warning threshold, taken from bingos_left the first time this field is
	 * still 0, so an initial 0 is replaced by the next event's value.
	 */
	private float mBingosTotal = 0;
	/**
	 * Winners list from the previous winners event; its size decides between a plain redraw and
	 * the add-newest path.
	 */
	private List<WinnerDTO> mLastWinners;
	private Animation mLastWinnersAnimation;
	private Animation mFirstWinnerFadeIn;
	/**
	 * Latest bingos_left from game status, exposed through getBingosLeft.
	 */
	private int mBingosLeft = 0;
	private Animation mFadeInOutBingo;
	private Animation mFadeInOutLine;
	/**
	 * Shows the board of numbers and hides the auto-daub and change-view buttons, plus the sidebar
	 * panels in the alternative layout or the header ball container in the default one.
	 */
	private View.OnClickListener mShowBoardButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mSoundManager.play(R.raw.sfx_boton_done);
			mView.findViewById(R.id.board_numbers).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.button_auto_daub).setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.change_view_button).setVisibility(View.INVISIBLE);
			if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
				mView.findViewById(R.id.scrollview_winners).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.last_ball_animation).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.last_ball).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.last_balls_container).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.game_info_cards_players_container).setVisibility(View.INVISIBLE);
			}else{
				mView.findViewById(R.id.game_default_header_nballs_container).setVisibility(View.INVISIBLE);	
			}
			
		}
	};
	/**
	 * Returns from the board of numbers; the auto-daub button comes back only when auto-daub is
	 * off.
	 */
	private View.OnClickListener mShowNumbersButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mSoundManager.play(R.raw.sfx_boton_back);
			mView.findViewById(R.id.board_numbers).setVisibility(View.INVISIBLE);
			if(!mBingoGameModel.isAutodaub()){
				mView.findViewById(R.id.button_auto_daub).setVisibility(View.VISIBLE);
			}
			mView.findViewById(R.id.last_ball_animation).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.change_view_button).setVisibility(View.VISIBLE);
			
			if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
				mView.findViewById(R.id.sidebar_nballs).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.scrollview_winners).setVisibility(View.VISIBLE);
				// Overrides the earlier VISIBLE, so in the alternative layout the animated last
				// ball ends hidden.
				mView.findViewById(R.id.last_ball_animation).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.last_ball).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.last_balls_container).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.game_info_cards_players_container).setVisibility(View.VISIBLE);
			}else{
				mView.findViewById(R.id.game_default_header_nballs_container).setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Length of the last handled draw list; a call with the same length counts as a repeat and is
	 * skipped.
	 */
	private int balls=0;

	public GameInfoHelper(BingoEventsManager eventsManager,BingoGameModel model,Context context) {
		mEventsManager = eventsManager;
		mBingoGameModel=model;
		mContext=context;
	}

	/**
	 * Wires the two toggle buttons; listeners and onNewBall draw into this view, so it must be set
	 * first.
	 */
	public void setView(View view) {
		mView = view;
		mView.findViewById(R.id.change_view_button).setOnClickListener(mShowBoardButtonClickListener);
		mView.findViewById(R.id.board_numbers).setOnClickListener(mShowNumbersButtonClickListener);
	}

	/**
	 * Replaces the constructor's context with the one passed here.
	 */
	public void registerListeners(Context context) {
		this.mContext = context;
		mEventsManager.register(mGameStatusListener, "game_status");
		mEventsManager.register(mAllWinnersListener, "all_winners");
	}

	/**
	 * Clearing mView makes later game-status, winners and onNewBall calls return without drawing.
	 */
	public void unRegisterListeners() {
		mEventsManager.unregister(mAllWinnersListener, "all_winners");
		mEventsManager.unregister(mGameStatusListener, "game_status");
		mView = null;
		mContext = null;
	}
	
	public void onNoLinesLeft(){
		mView.findViewById(R.id.line_button).setEnabled(false);
	}

	/**
	 * values holds drawn numbers newest first, and must be non-empty and numeric whenever its
	 * length differs from the last call. values[0] fills last_ball and values[1]
	 * last_ball_animation, both large; from index 2 each value is drawn small one slot back. For
	 * example, three values put values[2] in last_snd_ball. Values past index 5 are ignored.
	 */
	public void onNewBall(String[] values) {
		if (mView != null && this.balls != values.length) {
			this.balls = values.length;
			int number = Integer.valueOf(values[0]);
			IBingoBoardModel boardModel = BingoGameModel.getBoardModel(mBingoGameModel.getBingoType());
			// A 75-ball board announces the letter with the number; other boards announce the
			// number alone.
			if(boardModel instanceof Bingo75Model){
				char letter = ((Bingo75Model)boardModel).getLetterForNumber(number);
			    mSoundManager.playBall(letter,number);
			}
			else mSoundManager.playBall(number);
			int[] ballIds = { R.id.last_ball, R.id.last_snd_ball, R.id.last_third_ball, R.id.last_fourth_ball,
					R.id.last_fifth_ball, R.id.last_sixth_ball };
			for (int i = 0; i < values.length; i++) {
				if (i < ballIds.length) {
					switch(i){
					case 0:
						mView.findViewById(ballIds[i]).startAnimation(mFirstBallFadeIn);
						setBallProperties(ballIds[i], values[i], true);
						break;
					case 1:
						mView.findViewById(R.id.last_ball_animation).startAnimation(mFirstBallScale);
						setBallProperties(R.id.last_ball_animation, values[i], true);
						break;
					// The sixth value shifts into last_fifth_ball with the last-ball animation
					// instead of the generic one.
					case 5:
						mView.findViewById(R.id.last_fifth_ball).startAnimation(mLastBall);
						break;
					default:
						mView.findViewById(ballIds[i - 1]).startAnimation(mOtherBall);
						break;
					}
					if (i > 1) {
						setBallProperties(ballIds[i - 1], values[i], false);
					}
				}
			}
		}
	}

	/**
	 * Fills one ball view with the board model's image for the number and size, plus its number,
	 * and for BINGO75 its letter. Other types leave ball_letter as the layout has it.
	 */
	private void setBallProperties(int id, String number, boolean big) {
		String gameType = mBingoGameModel.getBingoType();
		IBingoBoardModel boardModel = BingoGameModel.getBoardModel(gameType);
		View ballView = mView.findViewById(id);
		// A hidden ball is revealed only while the board of numbers is not showing, so a draw
		// during board view does not bring panels back over it.
		if (ballView.getVisibility() == View.INVISIBLE && mView.findViewById(R.id.board_numbers).getVisibility() != View.VISIBLE) {
			ballView.setVisibility(View.VISIBLE);
		}
		((ImageView) ballView.findViewById(R.id.ball_image)).setImageResource(boardModel.getDrawableForNumber(Integer.valueOf(number), big));
		((TextView) ballView.findViewById(R.id.ball_number)).setText(number);
		if (gameType.equals("BINGO75")) {
			TextView letterBallTextView = (TextView) ballView.findViewById(R.id.ball_letter);
			letterBallTextView.setVisibility(View.VISIBLE);
			Bingo75Model bingo75 = (Bingo75Model) boardModel;
			letterBallTextView.setText(String.valueOf(bingo75.getLetterForNumber(Integer.valueOf(number))));
		}
	}

	/**
	 * Redraws every winner slot without animation, used when the winner count has not changed.
	 */
	private void refreshWinners() {
		int[] winner_view;
		int newestOutside;
		// The alternative layout's sixth slot is winner_6; the default one uses winner_6_animation
		// and keeps winner_6 for the newest winner, hence the offset of 1.
		if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
			winner_view = new int[] { R.id.winner_1, R.id.winner_2, R.id.winner_3, R.id.winner_4, R.id.winner_5, R.id.winner_6 };
			newestOutside = 0;
		}else{
			winner_view = new int[] { R.id.winner_1, R.id.winner_2, R.id.winner_3, R.id.winner_4, R.id.winner_5, R.id.winner_6_animation };
			newestOutside = 1;
		}
		// With more winners than slots, a six-entry window is used. For example, 10 winners fill
		// slots 0 to 5 with indices 3 to 8 in the default view, where winner_6 keeps index 9, and
		// with indices 4 to 9 in the alternative view.
		for (int i = 0; i < winner_view.length && i < mLastWinners.size(); i++) {
			
			WinnerDTO dto;
			// With six winners or fewer, slot i simply shows index i.
			if(mLastWinners.size()>winner_view.length){
				dto = mLastWinners.get(mLastWinners.size() - newestOutside-winner_view.length+i);
			}else{
				dto = mLastWinners.get(i);
			}
			showLastNWinner(winner_view[i], dto);
		}
	}
	
	/**
	 * Fills one winner row: the position, the call type's initial, the avatar and the username.
	 * Any call type other than "BINGO" is shown as a line, in orange.
	 */
	private void showLastNWinner(int view, WinnerDTO winner) {
		if (mView != null) {
			View winnerView = mView.findViewById(view);
			winnerView.setVisibility(View.VISIBLE);
			((TextView) winnerView.findViewById(R.id.position)).setText(String.valueOf(winner.getPosition()));
			OutlineTextView calltype = (OutlineTextView) winnerView.findViewById(R.id.calltype);
			if (winner.getCallType().equals("BINGO")) {
				calltype.setText(mContext.getResources().getString(R.string.bingo).substring(0, 1).toUpperCase());
				calltype.setTextColor(mContext.getResources().getColor(R.color.green));
				calltype.setOutline(1, mContext.getResources().getColor(com.drabenex.bingocrack.lite.R.color.white));
			} else {
				calltype.setText(mContext.getResources().getString(R.string.line).substring(0, 1).toUpperCase());
				calltype.setTextColor(mContext.getResources().getColor(R.color.orange));
				calltype.setOutline(1, mContext.getResources().getColor(com.drabenex.bingocrack.lite.R.color.white));
			}
			winner.getFacebookId();
			AvatarView avatarView = (AvatarView) winnerView.findViewById(R.id.account_image);
			
			
			// The avatar gets only the winner's Facebook id and username; photo URL is null and id
			// is -1.
			avatarView.displayIconImage(new IUserPopulable() {
				private static final long serialVersionUID = -5280100375066685431L;
				@Override
				public String getPhotoUrl() {
					return null;
				}

				@Override
				public boolean isFbShowPicture() {
					return true;
				}

				@Override
				public Long getId() {
					return -1l;
				}

				@Override
				public String getFacebookId() {
					return winner.getFacebookId();
				}

				@Override
				public String getName() {
					return winner.getUsername();
				}
			});
			
			CustomFontTextView usernameTextView=(CustomFontTextView) winnerView.findViewById(com.drabenex.bingocrack.lite.R.id.username);
			usernameTextView.setText(winner.getUsername());
			if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
				final ScrollView sv = (ScrollView) mView.findViewById(R.id.scrollview_winners);
				// Posting defers the scroll until after pending layout, so it reaches the row just
				// made visible and keeps the newest winner in view.
				sv.post(new Runnable() {
			        @Override
			        public void run() {
			                    sv.fullScroll(ScrollView.FOCUS_DOWN);
			        }
				});
			}
		}

	}

	/**
	 * Needed before draws, button clicks or winners events, which call the sound manager
	 * unchecked.
	 */
	public void setSoundManager(SoundManager soundManager) {
		this.mSoundManager = soundManager;
	}

	/**
	 * Does nothing when the model is null. Because the winners listener requires
	 * mLastWinnersAnimation and mFirstWinnerFadeIn, winners events are ignored until this has run.
	 * The layout variant is read once here, so later card-count changes keep these animations.
	 */
	public void loadAnimations() {
		if (mBingoGameModel != null) {
			mFirstBallFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.first_ball_fadein_animation);
			mLastBall = AnimationUtils.loadAnimation(mContext, R.anim.last_ball_animation);
			mOtherBall = AnimationUtils.loadAnimation(mContext, R.anim.ball_animation);
			mFirstWinnerFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.first_winner_fadein_animation);
			if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
				mFirstBallScale = AnimationUtils.loadAnimation(mContext, R.anim.alternative_first_ball_scale_animation);
				mFirstWinnersTranslate = AnimationUtils.loadAnimation(mContext, R.anim.first_winners_alternative_animation);
				mLastWinnersAnimation = AnimationUtils.loadAnimation(mContext,R.anim.last_winners_alternative_animation);
			}else{
				mFirstBallScale = AnimationUtils.loadAnimation(mContext, R.anim.first_ball_scale_animation);
				mFirstWinnersTranslate = AnimationUtils.loadAnimation(mContext, R.anim.first_winners_default_animation);
				mLastWinnersAnimation = AnimationUtils.loadAnimation(mContext,R.anim.last_winners_default_animation);
			}
		}
	}

	/**
	 * Updates the counts on each game status; any of the views may be absent from the layout, and
	 * its block is then skipped. A count below 30% of mBingosTotal but above 0 starts a fresh
	 * pulsing animation. For example, with a total of 20 the threshold is 6: 5 pulses and 6 does
	 * not. Lines left are compared against the same bingo baseline.
	 */
	private BingoEventsManager.IEventListener<GameStatusDTO> mGameStatusListener = new BingoEventsManager.IEventListener<GameStatusDTO>() {

		@Override
		public void onNewEvent(GameStatusDTO gameStatus) {
			if (mView != null) {
				if (mView.findViewById(R.id.bingos_left) != null) {
					// This is a local, so it is reset on every event.
					boolean mAlreadyStarted =false;
					if (mBingosTotal == 0) {
						mBingosTotal = gameStatus.getBingos_left();
					}
					mBingosLeft=gameStatus.getBingos_left();
					TextView mBingosLeftTextView = ((TextView) mView.findViewById(R.id.bingos_left));
					mBingosLeftTextView.setText(mContext.getResources().getQuantityString(R.plurals.amount_bingos_left, gameStatus.getBingos_left(), gameStatus.getBingos_left()));
					if (gameStatus.getBingos_left() < mBingosTotal * 0.3f && !mAlreadyStarted && gameStatus.getBingos_left() != 0) {
						// Alpha runs from 0.7 to 1 over 500 ms and reverses indefinitely, giving a
						// one-second pulse.
						mFadeInOutBingo = new AlphaAnimation((float) 0.7, 1);
						mFadeInOutBingo.setDuration(500);
						mFadeInOutBingo.setRepeatCount(Animation.INFINITE);
						mFadeInOutBingo.setRepeatMode(AlphaAnimation.REVERSE);
						mBingosLeftTextView.setTextColor(Color.WHITE);
						mBingosLeftTextView.setAnimation(mFadeInOutBingo);
						mFadeInOutBingo.start();
						mAlreadyStarted=true;
					} 
					if (gameStatus.getBingos_left() == 0 && mFadeInOutBingo!=null) {
						// At zero the text turns a semi-transparent near-white and any pulse is
						// cancelled.
						mBingosLeftTextView.setTextColor(0xB4FEFEFE);
						mFadeInOutBingo.cancel();
					}
				}

				if (mView.findViewById(R.id.lines_left) != null) {
					boolean mAlreadyStarted=false;
					TextView mLinesLeft = ((TextView) mView.findViewById(R.id.lines_left));
					mLinesLeft.setText(mContext.getResources().getQuantityString(R.plurals.amount_lines_left, gameStatus.getLines_left(), gameStatus.getLines_left()));
					if (gameStatus.getLines_left() < mBingosTotal * 0.3f && !mAlreadyStarted && gameStatus.getLines_left() != 0) {
						mFadeInOutLine = new AlphaAnimation((float) 0.7, 1);
						mFadeInOutLine.setDuration(500);
						mFadeInOutLine.setRepeatCount(Animation.INFINITE);
						mFadeInOutLine.setRepeatMode(AlphaAnimation.REVERSE);
						mLinesLeft.setAnimation(mFadeInOutLine);
						mLinesLeft.setTextColor(Color.WHITE);
						mFadeInOutLine.start();
						mAlreadyStarted=true;
					}
					// Zero lines also disables the line button through onNoLinesLeft.
					if (gameStatus.getLines_left() == 0 ) {
						mLinesLeft.setTextColor(0xB4FEFEFE);
						if(mFadeInOutLine!=null){
							mFadeInOutLine.cancel();
						}
						onNoLinesLeft();
					}
				}
				if (mView.findViewById(R.id.total_cards_label) != null) {
					((TextView) mView.findViewById(R.id.total_cards_label)).setText(String.valueOf(gameStatus.getTotal_cards()));
				}
				if (mView.findViewById(R.id.total_players_label) != null) {
					((TextView) mView.findViewById(R.id.total_players_label)).setText(String.valueOf(gameStatus.getTotal_players()));
				}
			}
		}
	};

	/**
	 * Plays the bingo sound on every accepted event. An unchanged count redraws the rows in place.
	 * Otherwise a new list of one to six winners adds the newest with an entry animation. Larger
	 * lists shift a window over the newest entries, and an empty list draws nothing.
	 */
	private BingoEventsManager.IEventListener<Winners> mAllWinnersListener = new BingoEventsManager.IEventListener<Winners>() {
		@Override
		public void onNewEvent(Winners winners) {
			// Events are dropped until the view is set, holds winner rows, and loadAnimations has
			// run.
			if (mView != null && mView.findViewById(R.id.winner_1) != null && mLastWinnersAnimation!=null && mFirstWinnerFadeIn!=null) {
				mSoundManager.play(R.raw.sfx_jugador_en_sala_canta_bingo);
				if(mLastWinners!=null && mLastWinners.size()==winners.getWinners().size()){
					mLastWinners = winners.getWinners();
					refreshWinners();
				}else{
					mLastWinners = winners.getWinners();
					int[] winner_view = { R.id.winner_1, R.id.winner_2, R.id.winner_3, R.id.winner_4, R.id.winner_5, R.id.winner_6};
					// With one to six winners, the newest one is added, into slot size-1, with the
					// entry animation. The earlier slots are drawn again, since one event may add
					// several winners or be the first this helper hears.
					if(!mLastWinners.isEmpty() && mLastWinners.size()<=6){
						int i = mLastWinners.size()-1;
						for (int earlier = 0; earlier < i; earlier++) {
							showLastNWinner(winner_view[earlier], mLastWinners.get(earlier));
						}
						mView.findViewById(winner_view[i]).startAnimation(mFirstWinnersTranslate);
						WinnerDTO dto;
						dto = mLastWinners.get(i);
						showLastNWinner(winner_view[i], dto);
					}else {
						// The alternative layout redraws its six-entry window without animation.
						if(GameHelper.isAlternativeView(mBingoGameModel.getBingoType(),mBingoGameModel.getCards().length,mContext)){
							// Uses a window of the six newest winners, index size-6+i, so 9 winners
							// show indices 3 to 8.
							for (int i = 0; i < winner_view.length && i < mLastWinners.size(); i++) {
								WinnerDTO dto = mLastWinners.get(mLastWinners.size() - winner_view.length + i);
								switch(i){
								case 0:
									showLastNWinner(R.id.winner_1, dto);
									break;
								case 1:
									showLastNWinner(R.id.winner_2, dto);
									break;
								case 2:
									showLastNWinner(R.id.winner_3, dto);
									break;
								case 3:
									showLastNWinner(R.id.winner_4, dto);
									break;
								case 4:
									showLastNWinner(R.id.winner_5, dto);
									break;
								case 5:
									showLastNWinner(R.id.winner_6, dto);
									break;
								}
							}	
						}else{
							// The default layout uses a seven-entry window at index size-7+i. For
							// example, 10 winners slide indices 3 to 8 through winner_1 to
							// winner_6_animation, and index 9 fades into winner_6.
							for (int i = 0; i < winner_view.length+1 && i < mLastWinners.size(); i++) {
								WinnerDTO dto = mLastWinners.get(mLastWinners.size() - (winner_view.length+1) + i);
								switch(i){
								case 0:
									mView.findViewById(R.id.winner_1).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_1, dto);
									break;
								case 1:
									mView.findViewById(R.id.winner_2).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_2, dto);
									break;
								case 2:
									mView.findViewById(R.id.winner_3).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_3, dto);
									break;
								case 3:
									mView.findViewById(R.id.winner_4).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_4, dto);
									break;
								case 4:
									mView.findViewById(R.id.winner_5).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_5, dto);
									break;
								case 5:
									mView.findViewById(R.id.winner_6_animation).startAnimation(mLastWinnersAnimation);
									showLastNWinner(R.id.winner_6_animation, dto);
									break;
								case 6:
									mView.findViewById(R.id.winner_6).startAnimation(mFirstWinnerFadeIn);
									showLastNWinner(R.id.winner_6, dto);
									break;
								}
							}
						}	
					}
				}
			}
		}
	};

	/**
	 * Returns 0 until the first game status arrives.
	 */
	public int getBingosLeft() {
		return mBingosLeft;
	}

}
