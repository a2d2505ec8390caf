/*
 * Adapts GameHelper for the tutorial game. It is built with a mock dashboard, and daubs go to a
 * tutorial listener instead of the base game flow. A shadow board built from the first card lets
 * enableBalls mark numbers and place an animated up-arrow under the first given ball, or remove
 * that arrow when no balls are given. setContext must run before the arrow methods, because the
 * three animations are loaded there, and createShadowBoard must run before enableBalls.
 */
package com.drabenex.bingocrack.ui.interactivetutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTOMock;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.board.IBingoBoardModel;
import com.drabenex.bingocrack.ui.game.GameHelper;
import com.drabenex.bingocrack.ui.game.board.BaseBoardView;
import com.drabenex.bingocrack.ui.game.board.ShadowBoardView75;
import com.drabenex.bingocrack.ui.game.board.ShadowBoardView90;

public class TutorialGameHelper extends GameHelper {

    /**
     * Receives the text of each daubed button.
     */
    private InteractiveTutorialGameplayFragment.IOnTutorialGameListener mListener;
    private BaseBoardView mShadowBoard;
    private Animation mUpArrowAnimation;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    /**
     * Inflated lazily by showBoardArrow and set back to null by stopBoardArrowAnimation, so at
     * most one arrow is attached at a time.
     */
    private View mArrow;


    public TutorialGameHelper(View mainView, BingoGameModel gameModel, InteractiveTutorialGameplayFragment.IOnTutorialGameListener listener, LoungeDTO loungeDTO, Context context) {
        super(mainView, gameModel,new DashboardDTOMock(mainView.getContext()), null, null, loungeDTO, context);
        mListener = listener;
    }

    @Override
    public void setContext(Context c) {
        super.setContext(c);

        // These animations are null until setContext has run.
        mUpArrowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.interactive_tutorial_up_arrow);
        mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.interactive_tutorial_fade_in_object_animation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.interactive_tutorial_fade_out_object_animation);
    }

    /**
     * Reports the tapped button's text, which is the number, to the listener, then refreshes the
     * power-up bar. It returns true whatever was tapped.
     */
    @Override
    protected boolean onClickDaub(int boardId, CompoundButton button) {
        mListener.onDaub(button.getText().toString());
        super.updatePowerUpBar();
        return true;
    }

    /**
     * Uses only cards[0], so the model must hold at least one card. Any type other than "BINGO75"
     * gets the 90-ball shadow layout.
     */
    public void createShadowBoard(){
        IBingoBoardModel iBingoBoardModel = BingoGameModel.getBoardModel(mBingoGameModel.getBingoType());
        CardDTO[] cardDTOs = mBingoGameModel.getCards();
        if (mBingoGameModel.getBingoType().equals("BINGO75")) {
            mShadowBoard = createBingoBoardView(R.id.board_container, R.layout.shadow_board75);
            ((ShadowBoardView75)mShadowBoard).initializeBoard(cardDTOs[0].getCard(), iBingoBoardModel.getNumberOfRows(), null);
        } else {
            mShadowBoard = createBingoBoardView(R.id.board_container, R.layout.shadow_board90);
            ((ShadowBoardView90)mShadowBoard).initializeBoard(cardDTOs[0].getCard(), iBingoBoardModel.getNumberOfRows(), null);
        }
    }

    /**
     * The array is passed to setDaubs even when null. A null array removes the arrow, and a
     * non-null one points it at the first ball.
     */
    public void enableBalls(String[] balls){
        mShadowBoard.setDaubs(balls);
        if (balls != null)
            showBoardArrow(balls);
        else
            stopBoardArrowAnimation();
    }

    /**
     * Reads only balls[0], so the array must not be empty.
     */
    public void showBoardArrow(String[] balls){
        String number = balls[0];
        View numberView;
        if (mBingoGameModel.getBingoType().equals("BINGO75"))
            numberView = ((ShadowBoardView75) mShadowBoard).getNumber(number);
        else
            numberView = ((ShadowBoardView90) mShadowBoard).getNumber(number);

        // Inflated once and then reused by later calls, which only move it. This requires mView to
        // be a ViewGroup.
        if (mArrow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mArrow = inflater.inflate(R.layout.tutorial_board_up_arrow, (ViewGroup) mView, false);
            ((ViewGroup) mView).addView(mArrow);
        }

        int[] coordinates = new int[2];
        numberView.getLocationOnScreen(coordinates);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the arrow horizontally under the number, shifted by a dimension offset, and
        // places it just below the number. For example, a number at x=200, y=500 that is 60 px
        // square, with an offset of 20, gives left 200 + 30 - 20 = 210 and top 500 + 60 = 560.
        layoutParams.leftMargin = coordinates[0] + numberView.getWidth()/2 - mContext.getResources().getDimensionPixelOffset(R.dimen.pu_reward_left_margin);
        layoutParams.topMargin = coordinates[1] + numberView.getHeight();
        mArrow.setLayoutParams(layoutParams);

        mArrow.startAnimation(mFadeInAnimation);

        // Starts the bobbing animation once the fade-in duration hint has passed. The null check
        // skips it if the arrow was removed in the meantime.
        mArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mArrow != null)
                    mArrow.startAnimation(mUpArrowAnimation);
            }
        }, mFadeInAnimation.computeDurationHint());
    }

    private void stopBoardArrowAnimation() {
        if (mArrow != null ) {
            mArrow.startAnimation(mFadeOutAnimation);
            mArrow.setVisibility(View.INVISIBLE);
            ((ViewGroup)mView).removeViewInLayout(mArrow);
            // Clearing the field makes the next showBoardArrow inflate a new arrow and lets any
            // pending delayed runnable skip its animation.
            mArrow = null;
        }
    }
}
