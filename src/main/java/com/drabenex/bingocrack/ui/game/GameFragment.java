/*
 * Runs the in-game screen of one bingo round. It builds the board layout from the current
 * BingoGameModel and sends the player's BINGO and LINE calls, with every card's daubs, to
 * BingoDataSource in background tasks. It reacts to "new_ball", "ended_game" and
 * "internet_disconnected" events from BingoEventsManager, which are registered only between
 * onResume and onPause. Call results drive text animations, and some animation ends trigger the
 * next step. The flags isCheckingMove, isGameFinished and rewardsClaimed are shared by the click
 * handlers, the event listeners and the async tasks. onGameFinished runs at most once: it posts
 * rewards, plays the end sequence and then reports through Callbacks. stopConnectionAndExit is the
 * route back to the dashboard.
 */
package com.drabenex.bingocrack.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.bingocrack.analytics.diagnostic.GameConnectionSummaryEvent;
import com.drabenex.bingocrack.analytics.diagnostic.StuckBallsAmount;
import com.drabenex.bingocrack.analytics.priority1.AttemptToBuyAutodaubIngameEvent;
import com.drabenex.bingocrack.analytics.priority1.BuyAutodaubIngameEvent;
import com.drabenex.bingocrack.analytics.priority1.GameEndedEvent;
import com.drabenex.bingocrack.analytics.priority1.GameFalseEvent;
import com.drabenex.bingocrack.analytics.priority1.GameValidEvent;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.SocketChat;
import com.drabenex.bingocrack.datasource.dto.CallDTO;
import com.drabenex.bingocrack.datasource.dto.CallListDTO;
import com.drabenex.bingocrack.datasource.dto.CardDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.DaubsOutputDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.datasource.errorhandler.BingoException;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.board.IBingoBoardModel;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.chat.SocketChatFragment;
import com.drabenex.bingocrack.ui.game.board.BingoBoardView;
import com.drabenex.bingocrack.ui.game.popup.PopupBadCall;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.apprater.AppRaterManager;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.ViewUtils;
import com.drabenex.tools.widget.CustomLinearButton;
import com.drabenex.tools.widget.OutlineTextView;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.LoadingCancelDialogFragment;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment;
import com.drabenex.tools.widgetv2.CustomFontButton;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * The fragment is set as the target of its own exit, reconnect and rate dialogs, so the dialog
 * listener methods below receive their button presses. Back presses go through onBackPressed.
 */
@EFragment
public class GameFragment extends NavigationFragment<GameFragment.Callbacks>
        implements INotificationListener,
        ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener,
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, IOnBackPressedListener {

    /**
     * Values stored under the DIALOG key in each dialog's params Bundle. onCancel reads this key
     * to tell the exit dialog from the reconnect dialog, so the two values must stay different.
     */
    private static final String EXIT_DIALOG = "exit dialog";
    private static final String RECONNECT_DIALOG = "reconect dialog";
    private static final String DIALOG = "dialog";
    @Bean
    BingoDataSource mBingoDataSource;
    @Bean
    NotificationListenerBinder mNotificationBinder;
    @Bean
    BingoEventsManager mEventsManager;
    @Bean
    ErrorMapper mErrorMapper;
    @Bean
    AppRaterManager mAppRaterManager;
    @Bean
    SocketChat mSocketChat;
    @Bean
    SoundManager mSoundManager;
    @Bean
    AnalyticsLogger mAnalyticsLogger;
    @Bean
    DynamicContentManager mDynamicContentManager;
    /**
     * Set inside the reward task's background step so rewards are posted only once. The ended-game
     * listener also checks it and ignores late "ended_game" events after rewards were sent.
     */
    private boolean rewardsClaimed = false;
    /**
     * True while a player-initiated call is in flight, so extra taps on the bingo or line button
     * are ignored. Both onPostExecute and onException reset it; if either path skipped the reset,
     * both buttons would stay dead.
     */
    private boolean isCheckingMove = false;
    /**
     * onGameFinished is reached from several places: the ended-game event, the finish animation,
     * the bad-call popup dismissal and some server error codes. This flag turns every call after
     * the first into a no-op.
     */
    private boolean isGameFinished = false;
    /**
     * Created in afterInject, so it exists even when there is no bingo model. mGameHelper is
     * created only in onCreateView, and only when a model is present.
     */
    private GameInfoHelper mGameInfoHelper;
    private GameHelper mGameHelper;
    /**
     * Non-null exactly while the reconnect dialog is shown. The disconnect listener checks it to
     * avoid stacking dialogs, and removeReconnectDialog nulls it after dismissing.
     */
    private LoadingCancelDialogFragment mReconnectDialog;
    /**
     * Non-null while the chat overlay has been added to chat_container. onBackPressed clears it,
     * which re-enables unread counts on the chat button.
     */
    private SocketChatFragment mSocketChatFragment;
    private TextView mChatUnreadTotal;
    private ImageView mChatImage;
    /**
     * Updates the unread count on the chat button only while the chat overlay is closed. With the
     * chat open, the count is left as is.
     */
    private SocketChat.ISocketChatEvents mSocketChatEvewntListener =
            new SocketChat.ISocketChatEvents() {
                @Override
                public void onNewMessage(int unreadMessages) {
                    if (mSocketChatFragment == null) {
                        setChatButtonUnreadTotal(unreadMessages);
                    }
                }
            };
    /**
     * A power-up can trigger a BINGO call directly. This path neither checks nor sets
     * isCheckingMove and plays no button sound, unlike the bingo button.
     */
    private IOnBingoPowerUpListener mBingoPowerUpListener = new IOnBingoPowerUpListener() {
        @Override
        public void onBingoPowerUp() {
            fireCallTask("BINGO");
        }
    };
    /**
     * Written in the call task's background step and read later by showBadCallPopup to choose the
     * line or bingo layout of the false-call popup.
     */
    private String mCallType;
    /**
     * Kept so onGameFinished can detach its dismiss listener and close it. Without that,
     * dismissing the popup would call onGameFinished again.
     */
    private PopupWindow mPopupFalseCall;
    /**
     * The flag is set before the sound and the task start, so a second tap arriving before the
     * response does nothing.
     */
    private View.OnClickListener mBingoButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isCheckingMove) {
                isCheckingMove = true;
                mSoundManager.play(R.raw.sfx_botonbingo);
                fireCallTask("BINGO");
            }
        }
    };
    private View.OnClickListener mLineButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isCheckingMove) {
                isCheckingMove = true;
                mSoundManager.play(R.raw.sfx_botonlinea);
                fireCallTask("LINE");
            }
        }
    };
    /**
     * Both helpers receive every ball while a model exists. A ball arriving also means the
     * connection is back, so any reconnect dialog is closed first.
     */
    private BingoEventsManager.IEventListener<String[]> mNewBallListener =
            new BingoEventsManager.IEventListener<String[]>() {

                @Override
                public void onNewEvent(String[] values) {
                    if (mBingoDataSource.getBingoModel() == null) {
                        Logger.d("debug", "BINGO MODEL ES NULL");
                    } else {
                        removeReconnectDialog();
                        mGameInfoHelper.onNewBall(values);
                        mGameHelper.onNewBall(values);
                    }

                }
            };

    /**
     * The event can arrive while the fragment is detached, when getView would fail inside
     * onGameFinished, so isFragmentActive is checked. rewardsClaimed skips the event once rewards
     * have already been posted.
     */
    private BingoEventsManager.IEventListener<Void> mEndedGameListener =
            new BingoEventsManager.IEventListener<Void>() {

                @Override
                public void onNewEvent(Void values) {
                    if (isFragmentActive() && !rewardsClaimed) {
                        onGameFinished();
                    }

                }
            };
    /**
     * Opens the reconnect dialog only if none is showing, so repeated disconnect events produce a
     * single dialog.
     */
    private BingoEventsManager.IEventListener<Void> mInternetDisconnectListener =
            new BingoEventsManager.IEventListener<Void>() {

                @Override
                public void onNewEvent(Void values) {
                    if (mReconnectDialog == null) {
                        showReconnectDialog();
                    }

                }
            };
    /**
     * Closing the false-call popup, by the player or by PopupBadCall, is what ends the game after
     * a bad call.
     */
    PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            onGameFinished();
        }
    };
    /**
     * mGameFinishAnimationListener ends the game when a winning bingo message finishes animating.
     * mGameLoseAnimationListener opens the false-call popup and stops ball updates when a
     * false-call message finishes.
     */
    private BoardAnimationListener mGameFinishAnimationListener;
    private BoardAnimationListener mGameLoseAnimationListener;
    /**
     * Assigned in onCreateView; autodaubCalledBalls recolours it when coins run short.
     */
    private CustomLinearButton mAutodaubButton;

    /**
     * setRetainInstance(true) keeps this instance, with its flags, helpers and dialog references,
     * across activity recreation instead of building a new one.
     */
    public GameFragment() {
        this.setRetainInstance(true);
        mGameFinishAnimationListener = new BoardAnimationListener(new Runnable() {
            @Override
            public void run() {
                onGameFinished();
            }
        });

        // Unregistering "new_ball" here stops further balls from updating the boards while the
        // false-call popup is open. onPause would otherwise unregister it again, which is
        // harmless.
        mGameLoseAnimationListener = new BoardAnimationListener(new Runnable() {
            @Override
            public void run() {
                showBadCallPopup();
                mEventsManager.unregister(mNewBallListener, "new_ball");
            }
        });
    }

    public static Fragment getNewFragment() {
        return new GameFragment_();
    }

    /**
     * Runs once the beans are injected. The model passed to GameInfoHelper is whatever
     * getBingoModel returns at this moment, and it may be null. Clearing the reconnect count here
     * makes the connection summary reported at game end cover only this round.
     */
    @AfterInject
    protected void afterInject() {
        mGameInfoHelper = new GameInfoHelper(mEventsManager, mBingoDataSource.getBingoModel(),
                this.getActivity().getApplicationContext());
        mGameInfoHelper.setSoundManager(mSoundManager);
        mSoundManager.play(R.raw.sfx_inicio_partida);
        mEventsManager.clearReconectsCounts();
    }

    /**
     * If there is no bingo model, an empty placeholder View is returned and none of the game
     * widgets, mGameHelper or mAutodaubButton are set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
        View v;

        if (bingoGameModel == null) {
            v = new View(this.getActivity());
        } else {

            int viewResource;
            // The alternative layout is chosen from the bingo type, the number of cards and the
            // context. The same test is repeated further down to hide the bingo widgets of that
            // layout.
            if (GameHelper.isAlternativeView(bingoGameModel.getBingoType(),
                    bingoGameModel.getCards().length,
                    this.getApplicationContext())) {
                viewResource = R.layout.game_alternative_fragment;
            } else {
                viewResource = R.layout.game_default_fragment;
            }
            v = inflater.inflate(viewResource, container, false);

            Button bingoButton = (CustomFontButton) v.findViewById(R.id.bingo_button);
            bingoButton.setText(getString(R.string.bingo).toUpperCase());
            bingoButton.setOnClickListener(mBingoButtonListener);

            // The lounge of the current model supplies the background bitmap here and, further
            // down, the autodaub cost. getLoungeById is looked up again there rather than reused.
            LoungeDTO lounge =
                    mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());

            ImageView mBackgroundView =
                    (ImageView) v.findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
            mBackgroundView.setImageBitmap(lounge.getLoungeConfig()
                    .getBackgroundBitmap(mDynamicContentManager));

            // The board model for the bingo type decides whether the game has lines. That decides
            // whether the line button is wired and shown, and which cards icon is used.
            IBingoBoardModel boardModel =
                    BingoGameModel.getBoardModel(bingoGameModel.getBingoType());
            if (boardModel.hasLine()) {
                Button lineText = (Button) v.findViewById(R.id.line_button);
                lineText.setText(getString(R.string.line).toUpperCase());
                lineText.setOnClickListener(mLineButtonListener);

                v.findViewById(R.id.line_button_container).setVisibility(View.VISIBLE);

                TextView txtLinesLeft = (TextView) v.findViewById(R.id.lines_left);
                // getQuantityString gets the line count twice. The first picks the plural form,
                // the second fills the format argument; for example, 2 starting lines gives the
                // plural wording with 2 inserted.
                txtLinesLeft.setText(getActivity().getResources()
                        .getQuantityString(R.plurals.amount_lines_left,
                                bingoGameModel.getGameStartLines(),
                                bingoGameModel.getGameStartLines()));
            } else {
                // Null-checked because this path must tolerate a layout without a lines_left view.
                // The branch above assumes it exists.
                TextView txtLinesLeft = (TextView) v.findViewById(R.id.lines_left);
                if (txtLinesLeft != null) {
                    txtLinesLeft.setVisibility(View.INVISIBLE);
                }
            }

            // Mostrar la carta/s
            mGameHelper = new GameHelper(v, bingoGameModel,
                    mBingoDataSource.getLoungesCache(), mBingoPowerUpListener, mAnalyticsLogger,
                    lounge,getApplicationContext());
            mGameHelper.setContext(this.getActivity());
            mGameHelper.setSoundManager(mSoundManager);

            // Plays the opening "ready, go" text animation. With fill-after off, the text does not
            // keep the animation's final state once it ends.
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.game_text_animation);
            anim.setFillAfter(false);

            TextView reatyGo = (TextView) v.findViewById(R.id.ingame_message_text);
            reatyGo.setText(R.string.ready_go);

            reatyGo.startAnimation(anim);

            // In the alternative layout the bingo button and bingos counter inside
            // line_bingo_buttons_container are hidden. The click listener set above stays attached
            // to the hidden button.
            if (GameHelper
                    .isAlternativeView(bingoGameModel.getBingoType(),
                            bingoGameModel.getCards().length, this.getApplicationContext())) {
                View line_bingo_buttons_container =
                        v.findViewById(R.id.line_bingo_buttons_container);
                line_bingo_buttons_container.findViewById(R.id.bingos_left)
                        .setVisibility(View.GONE);
                line_bingo_buttons_container.findViewById(R.id.bingo_button)
                        .setVisibility(View.GONE);
            }

            // Uses the same double-count plural lookup as the lines counter, with the starting
            // number of bingos.
            TextView txtBingosLeft = (TextView) v.findViewById(R.id.bingos_left);
            txtBingosLeft.setText(getActivity().getResources()
                    .getQuantityString(R.plurals.amount_bingos_left,
                            bingoGameModel.getGameStartBingos(), bingoGameModel.getGameStartBingos()));

            TextView txtNumberPlayers = (TextView) v.findViewById(R.id.total_players_label);
            txtNumberPlayers.setText(String.valueOf(bingoGameModel.getGameStartPlayers()));

            TextView txtNumberCards = (TextView) v.findViewById(R.id.total_cards_label);
            txtNumberCards.setText(String.valueOf(bingoGameModel.getGameStartCards()));

            // Games with lines switch the cards info icon to the 3x9 drawable; other games keep
            // the layout's own icon.
            if (boardModel.hasLine()) {
                ImageView imgNumberCards = (ImageView) v.findViewById(R.id.info_cards_image);
                imgNumberCards.setImageResource(R.drawable.time_icon_3x9);
            }

            final CustomLinearButton chatButton = (CustomLinearButton) v.findViewById(
                    R.id.button_socket_chat);
            // Tapping clears the unread badge and adds the chat overlay only when it is not
            // already open, so repeated taps do not stack chat fragments.
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChatButtonUnreadTotal(0);
                    if (mSocketChatFragment == null) {
                        mSocketChatFragment = SocketChatFragment.getNewFragment();
                        GameFragment.this.getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.chat_container, mSocketChatFragment,
                                        "SocketChatFragment")
                                .commit();
                    }
                }
            });
            // The label and image inside the chat button are the two views
            // setChatButtonUnreadTotal updates.
            mChatUnreadTotal = (TextView) chatButton.findViewById(R.id.label);
            mChatImage = (ImageView) chatButton.findViewById(R.id.button);

            // The cost shown on the button comes from the lounge and the number of cards.
            // autodaubCalledBalls recomputes it the same way when tapped, so the shown and charged
            // amounts match as long as these inputs do not change.
            mAutodaubButton = (CustomLinearButton) v.findViewById(R.id.button_auto_daub);
            LoungeDTO autodaubLounge =
                    mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel()
                            .getLoungeId());
            int autodaubIngameCost = autodaubLounge.getIngameAutodaubCost(mBingoDataSource.getBingoModel().getCardsQuantity());

            ((TextView) mAutodaubButton.findViewById(R.id.button_auto_daub_cost_text))
                    .setText("" + autodaubIngameCost);

            // When autodaub is already on, the purchase button is made invisible but keeps its
            // space in the layout.
            if (mGameHelper.isAutodaub()) {
                mAutodaubButton.setVisibility(View.INVISIBLE);
            }

            mAutodaubButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autodaubCalledBalls();

                }
            });
        }

        return v;
    }

    /**
     * Each registration here is undone in onPause, so events and notifications reach this fragment
     * only while it is resumed. The room id is saved while the game is visible, and onPause
     * overwrites it with -1L.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSoundManager.playGameBackgroundMusic();
        mNotificationBinder.addListener(this);
        mGameInfoHelper.registerListeners(this.getActivity());
        if (mBingoDataSource.getBingoModel() != null) {
            // setView is skipped without a model because the placeholder View has none of the game
            // widgets.
            mGameInfoHelper.setView(getView());
        }
        mGameInfoHelper.loadAnimations();
        mEventsManager.register(mNewBallListener, "new_ball");
        mEventsManager.register(mEndedGameListener, "ended_game");
        mEventsManager.register(mInternetDisconnectListener,
                "internet_disconnected");
        if (mBingoDataSource.getBingoModel() != null) {
            mBingoDataSource.savePlayingRoomInfo(mBingoDataSource.getBingoModel().getRoomId());
        }
        mSocketChat.addListener(mSocketChatEvewntListener);
    }

    /**
     * Mirrors onResume. Clearing the saved room to -1L marks that no game is showing. The child
     * chat fragment, if added, is paused explicitly as well.
     */
    @Override
    public void onPause() {
        super.onPause();
        mNotificationBinder.removeListener(this);
        mBingoDataSource.savePlayingRoomInfo(-1L);
        mGameInfoHelper.unRegisterListeners();
        mEventsManager.unregister(mNewBallListener, "new_ball");
        mEventsManager.unregister(mEndedGameListener, "ended_game");
        mEventsManager.unregister(mInternetDisconnectListener,
                "internet_disconnected");
        mSoundManager.stopGameBackgroundMusic();
        mSocketChat.removeListener(mSocketChatEvewntListener);
        if (mSocketChatFragment != null) {
            mSocketChatFragment.onPause();
        }
    }

    /**
     * A count of 0 shows the "off" icon with an empty label. Any other value shows the "on" icon
     * and the number, for example 5 shows "5".
     */
    private void setChatButtonUnreadTotal(int unreadMessages) {
        if (unreadMessages == 0) {
            mChatImage.setImageResource(R.drawable.chat_off);
            mChatUnreadTotal.setText("");
        } else {
            mChatImage.setImageResource(R.drawable.chat_on);
            mChatUnreadTotal.setText(String.valueOf(unreadMessages));
        }
    }

    /**
     * Daubs are read from every card's board view on the UI thread before the task starts, so the
     * background step only sends the ready list. Each entry pairs a card id with that board's
     * daubs. The "checking" message names the bingo or the line and is passed to the task. Nothing
     * happens while the fragment is detached.
     */
    private void fireCallTask(final String callType) {

        if (isFragmentActive()) {
            String msg;
            final List<DaubsOutputDTO> daubsDTO = new ArrayList<DaubsOutputDTO>();
            CardDTO[] cards = mBingoDataSource.getBingoModel().getCards();

            BingoBoardView cardView;
            for (CardDTO card : cards) {
                cardView = mGameHelper.getBoardViewByCardId(card.getId());
                daubsDTO.add(new DaubsOutputDTO(card.getId(), cardView.getDaubs()));
            }

            if (callType.equals("BINGO")) {
                msg = getString(R.string.checking, getString(R.string.bingo));
            } else {
                msg = getString(R.string.checking, getString(R.string.line));
            }

            new AuthDialogErrorManagedAsyncTask<GameFragment, CallListDTO>(msg) {

                @Override
                public CallListDTO doInBackground() throws Exception {
                    // mCallType is written here, off the UI thread, and read later on the UI
                    // thread by showBadCallPopup.
                    mCallType = callType;
                    return mBingoDataSource.call(callType, daubsDTO);
                }

                @Override
                protected void onPostExecute(GameFragment fragment, CallListDTO result) {
                    super.onPostExecute(fragment, result);

                    // Reset before any result handling so the buttons accept taps again, even if
                    // the code below ends the game.
                    isCheckingMove = false;
                    if (result != null) {
                        // A result carrying an error code is treated as a false call. A null
                        // result is ignored entirely.
                        if (result.getErrorCode() != null) {
                            startBadCall(callType);
                        } else {

                            BingoGameModel bingoGameModel =
                                    mBingoDataSource.getBingoModel();
                            DashboardDTO dashBoard = mBingoDataSource.getLoungesCache();
                            dashBoard.getXp();


                            // Each CallDTO reports one card's outcome. addBingoCall is evaluated
                            // before the index test, so every bingo is recorded. Only a false
                            // return on the last list entry attaches the finish listener; any
                            // other bingo disables that card's power-up numbers and tiles. For two
                            // entries, index 0 always takes the disable branch, and index 1 ends
                            // the game if addBingoCall returns false. card_id is used directly as
                            // an index into getCards().
                            for (int i = 0; i < result.getList().size(); i++) {
                                Animation.AnimationListener animationListener  = null;
                                CallDTO call = result.getList().get(i);

                                if (call.getStatus().equals("BINGO")) {
                                    analyticsGameValidEvent("bingo");
                                    mSoundManager.play(R.raw.sfx_bingo_verificado);

                                    if (!bingoGameModel.addBingoCall(call.getCard_id()) &&
                                            i == result.getList().size() - 1) {
                                        animationListener = mGameFinishAnimationListener;
                                    } else {
                                        CardDTO[] cards = bingoGameModel.getCards();
                                        cards[call.getCard_id()].diableAllPowerUpNumbers();
                                        mGameHelper.getBoardViewByCardId(call.getCard_id())
                                                .disableTiles();
                                    }

                                }

                                int textViewRes = mGameHelper.getResultTextViewRes(
                                        call.getCard_id());
                                if (call.getStatus().equals("LINE")) {
                                    analyticsGameValidEvent("line");
                                    mSoundManager.play(R.raw.sfx_linea_verificada);

                                    // addLineCall returning false means the last line has been
                                    // taken, so the info panel is told no lines remain. The row is
                                    // marked either way.
                                    if (!bingoGameModel.addLineCall()) {
                                        mGameInfoHelper.onNoLinesLeft();
                                    }

                                    markBoardCorrectLine(call.getCard_id(), call.getLine_number());
                                }

                                // Every entry plays its own result message on its card's text
                                // view. The listener is null except for the bingo that ends the
                                // game.
                                showGoodCallAnimation(textViewRes, call.getStatus(), animationListener);
                            }

                            // With fewer than one bingo left, "ended_game" is raised through the
                            // events manager so the same listener path as a server-side end runs.
                            // If the finish animation also calls onGameFinished later,
                            // isGameFinished makes that second call a no-op.
                            if (result.getBingos_left() < 1) {
                                mEventsManager.startEvent("ended_game", new Object[]{null});
                            }

                        }
                    }
                }

                // For BingoException the base class's default error display is turned off, and
                // each code is handled here instead. BAD_CALL also makes both buttons unclickable
                // so no further call can be sent. Unlisted codes and other exception types rely
                // only on super.onException.
                @Override
                protected void onException(GameFragment currentHost, Exception exception) {
                    isCheckingMove = false;
                    if (exception instanceof BingoException) {
                        setShowError(false);
                    }

                    if (exception instanceof BingoException) {
                        BingoException bingoErrorException = (BingoException) exception;
                        switch (bingoErrorException.getCode()) {
                            case BingoException.GAME_ROOM_NOT_FOUND:
                                onGameFinished();
                                break;
                            case BingoException.GAME_IS_ENDED:
                                onGameFinished();
                                break;
                            case BingoException.BAD_CALL:
                                GameFragment.this.getView()
                                        .findViewById(R.id.bingo_button)
                                        .setClickable(false);
                                GameFragment.this.getView()
                                        .findViewById(R.id.line_button)
                                        .setClickable(false);
                                startBadCall(callType);
                                break;
                            case BingoException.NO_MORE_LINES:
                                showNoMoreCalls(callType);
                                break;
                            case BingoException.NO_MORE_BINGOS:
                                showNoMoreCalls(callType);
                                break;
                            default:
                                break;
                        }
                    }

                    super.onException(currentHost, exception);
                }
            }.execute(this);
        }
    }

    /**
     * For a line, the counter is also forced to the zero-lines plural. Which board shows the
     * message: with one card, the first board. With several cards, both boards if no card has a
     * bingo yet; only the second if the first recorded bingo card is 0; only the first if it is 1.
     * Any other first value shows nothing.
     */
    private void showNoMoreCalls(String callType) {
        int resCallTitle;
        int resCallDesc;
        if (callType.equals("LINE")) {
            resCallTitle = R.string.no_more_lines_01;
            resCallDesc = R.string.no_more_lines_02;
            TextView txtLinesLeft = (TextView) getView().findViewById(R.id.lines_left);
            txtLinesLeft.setText(getResources().getQuantityString(R.plurals.amount_lines_left,
                    0, 0));

        } else {
            resCallTitle = R.string.no_more_bingos_01;
            resCallDesc = R.string.no_more_bingos_02;
        }
        if (mBingoDataSource.getBingoModel().getCards().length == 1) {
            showNoMorePopup(R.id.board_first_no_more, R.id.board_first_no_more_title,
                    R.id.board_first_no_more_desc, resCallTitle, resCallDesc);
        } else {
            BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
            List<Integer> cardsId = bingoGameModel.getBingosCallsCards();

            if (cardsId.size() == 0) {
                showNoMorePopup(R.id.board_first_no_more, R.id.board_first_no_more_title,
                        R.id.board_first_no_more_desc, resCallTitle, resCallDesc);

                showNoMorePopup(R.id.board_second_no_more, R.id.board_second_no_more_title,
                        R.id.board_second_no_more_desc, resCallTitle, resCallDesc);
            } else if (cardsId.get(0) == 0) {
                showNoMorePopup(R.id.board_second_no_more, R.id.board_second_no_more_title,
                        R.id.board_second_no_more_desc, resCallTitle, resCallDesc);
            } else if (cardsId.get(0) == 1) {
                showNoMorePopup(R.id.board_first_no_more, R.id.board_first_no_more_title,
                        R.id.board_first_no_more_desc, resCallTitle, resCallDesc);
            }
        }
    }

    /**
     * The "popup" is a view already in the layout that is only animated, not a separate window.
     * Its title and description texts are set first.
     */
    private void showNoMorePopup(int resPopup, int resTitleTextView, int resDescTextView,
            int resTitleString, int resDescString) {

        ((TextView) getView().findViewById(resTitleTextView)).setText(resTitleString);
        ((TextView) getView().findViewById(resDescTextView)).setText(resDescString);

        View popupView = getView().findViewById(resPopup);
        popupView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.no_more_bingo_popup_animation));
    }

    /**
     * The false daubs are recorded before choosing boards with the same rule as showNoMoreCalls.
     * The lose listener is attached to exactly one animation, so the false-call popup opens once.
     * With two boards and no bingo yet, the first board's message animates with no listener and
     * the second carries it.
     */
    private void startBadCall(String callType) {
        mGameHelper.setFalseDaubs();
        if (mBingoDataSource.getBingoModel().getCards().length == 1) {
            showBadCallAnimation(R.id.board_first_result, callType,mGameLoseAnimationListener );

        } else {
            BingoGameModel mBingoGameModel = mBingoDataSource.getBingoModel();
            List<Integer> cardsId = mBingoGameModel.getBingosCallsCards();

            if (cardsId.size() == 0) {
                showBadCallAnimation(R.id.board_first_result, callType,null );
                showBadCallAnimation(R.id.board_second_result, callType,mGameLoseAnimationListener );
            } else if (cardsId.get(0) == 0) {
                showBadCallAnimation(R.id.board_second_result, callType,mGameLoseAnimationListener );
            } else if (cardsId.get(0) == 1) {
                showBadCallAnimation(R.id.board_first_result, callType,mGameLoseAnimationListener );
            }
        }
    }

    /**
     * Highlights the whole row lineNumber on that card's board with the marked background, showing
     * the verified line.
     */
    private void markBoardCorrectLine(int cardId, int lineNumber) {
        BingoBoardView boardView = mGameHelper.getBoardViewByCardId(cardId);

        boardView.setRowTilesBackgroundState(lineNumber, R.drawable.board_item_marked_shape);
    }

    /**
     * Logs the false-call analytics event and plays the invalid-call sound before handing the text
     * to showTextAnimation as an invalid call.
     */
    private void showBadCallAnimation(int textViewRes, String callType,Animation.AnimationListener animationListener) {
        String text;

        if (callType.equals("LINE")) {
            text = getString(R.string.false_line).toUpperCase();
            analyticsGameFalseEvent("line");
        } else {
            text = getString(R.string.false_bingo).toUpperCase();
            analyticsGameFalseEvent("bingo");
        }
        mSoundManager.play(R.raw.sfx_juego_invalido);
        showTextAnimation(callType,textViewRes, text, animationListener,false);
    }



    /**
     * Any status other than "LINE" gets the bingo hit text. Analytics and sound for good calls are
     * handled by the caller.
     */
    private void showGoodCallAnimation(int textViewRes, String callType,Animation.AnimationListener animationListener) {
        String message;
        if (callType.equals("LINE")) {
            message = getString(R.string.hit_line).toUpperCase();
        } else {
            message = getString(R.string.hit_bingo).toUpperCase();
        }

        showTextAnimation(callType,textViewRes, message, animationListener,true);
    }

    /**
     * The text is refitted to the call text width so long messages fit. Its colour is one of two
     * fixed values, for valid or false calls. Fill-after is turned off only for a valid line;
     * other messages keep the animation resource's own setting. clearAnimation first replaces any
     * message still animating on this view.
     */
    private void showTextAnimation(String callType,int textViewRes, String message,
            final Animation.AnimationListener animationListener,boolean isCallValid) {

        OutlineTextView textView = (OutlineTextView) getView().findViewById(textViewRes);
        textView.setText(message);
        textView.refitText(getResources().getDimensionPixelSize(R.dimen.call_text_width));
        textView.setTextColor(isCallValid ? Color.parseColor("#1d8f00"):Color.parseColor("#b80d05"));

        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.game_text_animation);

        if(isCallValid && callType.equals("LINE")){
            anim.setFillAfter(false);
        }

        if (animationListener != null) {
            anim.setAnimationListener(animationListener);
        }


        textView.clearAnimation();
        textView.startAnimation(anim);
        getView().invalidate();
    }

    /**
     * Order matters. The guard and button disabling come first, then the popup's dismiss listener
     * is cleared before dismissing so this method is not re-entered. Then analytics, timer
     * cancellation and the end sound run, and the daubs are snapshotted on the UI thread for the
     * reward task. The bingo model is captured as final for use in the background step.
     */
    private void onGameFinished() {
        if (isGameFinished) {
            return;
        }
        isGameFinished = true;
        getView().findViewById(R.id.bingo_button).setEnabled(false);
        getView().findViewById(R.id.line_button).setEnabled(false);
        if (mPopupFalseCall != null) {
            mPopupFalseCall.setOnDismissListener(null);
            mPopupFalseCall.dismiss();
            mPopupFalseCall = null;
        }

        final BingoGameModel bingoModel = mBingoDataSource.getBingoModel();
        final List<DaubsOutputDTO> daubsDTO = new ArrayList<DaubsOutputDTO>();
        CardDTO[] cards;


        analyticsGameConnectionSummary();
        analyticsStuckBallsAmount();
        mGameHelper.cancelPowerUpTimer();
        mBingoDataSource.cancelSimulatorTimer();
        mBingoDataSource.cancelReconnectorTimer();
        mSoundManager.play(R.raw.sfx_round_over);
        cards = bingoModel.getCards();

        for (CardDTO card : cards) {
            BingoBoardView cardView = mGameHelper.getBoardViewByCardId(card.getId());
            daubsDTO.add(new DaubsOutputDTO(card.getId(), cardView.getDaubs()));

        }
        new AuthDialogErrorManagedAsyncTask<GameFragment, Void>(
                getString(com.drabenex.bingocrack.lite.R.string.loading)) {
            @Override
            public Void doInBackground() throws Exception {
                // Checking and setting the flag inside the task keeps rewards from being posted
                // twice. Whether any lounges were unlocked decides the boolean passed to
                // getDashboard.
                if (!rewardsClaimed) {
                    rewardsClaimed = true;
                    PlayerDTO playerDTO = mBingoDataSource.postRewards(bingoModel.getLoungeId(),
                            bingoModel.getRoomId(), daubsDTO);

                    if (playerDTO.getUnlocked_lounges().length != 0) {
                        mBingoDataSource.getDashboard(false);
                    } else {
                        mBingoDataSource.getDashboard(true);
                    }
                }
                return null;
            }

            // The rate dialog is offered only when the rater allows it and the player did not
            // level up, and it opens once the end animation finishes. Its three buttons then log
            // the end event and call onGameFinished on the callbacks. Otherwise the end event is
            // logged now and the callbacks are notified when the animation ends.
            @Override
            protected void onPostExecute(GameFragment fragment, Void result) {
                final BingoGameModel bingoModel = mBingoDataSource.getBingoModel();
                final Animation endGameAnimation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.end_game_animation);
                if (mAppRaterManager.showRateDialog(getActivity()) && !bingoModel.isLevelUp()) {
                    final ThreeVerticalButtonsDialogFragment mRateDialog =
                            ThreeVerticalButtonsDialogFragment.newFragment(
                                    String.format(getString(R.string.please_rate),
                                            getString(com.drabenex.bingocrack.lite.R.string.app_name)),
                                    getString(R.string.rate_2),
                                    getString(com.drabenex.bingocrack.lite.R.string.no_thanks),
                                    getString(R.string.remind_me_later), null);

                    mRateDialog.setTargetFragment(GameFragment.this, 0);

                    endGameAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRateDialog.show(getFragmentManager(),
                                    "rateApp");
                        }
                    });
                } else {
                    analyticsGameEndedEvent();
                    endGameAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mCallbacks.onGameFinished();
                        }
                    });
                }

                // If bingos remain and not every ball was drawn, the game content animates out at
                // once. Otherwise the game-over text plays first, then a 1000 ms delay, then the
                // end animation. For example, 75 balls with 75 called takes the game-over path.
                int totalBalls = bingoModel.getBalls().length;
                int calledBalls = bingoModel.getCalledBalls().length;
                if (mGameInfoHelper.getBingosLeft() > 0 && totalBalls > calledBalls) {
                    getView().findViewById(R.id.game_content).startAnimation(endGameAnimation);
                } else {
                    TextView reatyGo = (TextView) getView().findViewById(R.id.ingame_message_text);
                    reatyGo.setText(R.string.game_over);

                    Animation anim = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.game_text_animation);
                    anim.setFillAfter(false);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getView().findViewById(R.id.game_content)
                                            .startAnimation(endGameAnimation);
                                }
                            }, 1000);
                        }
                    });
                    reatyGo.startAnimation(anim);
                }

                super.onPostExecute(fragment, result);
            }

            @Override
            protected void onException(GameFragment currentHost, Exception exception) {
                // Error code 305 gets a short reward-error toast instead of the default error
                // display, and then leaves the room through stopConnectionAndExit. Other errors
                // only go to super.
                if (exception instanceof BaseAPIException) {
                    if (((BaseAPIException) exception).getCode() == 305) {
                        setShowError(false);
                        Toast.makeText(getActivity(), GameFragment.this.getString(
                                R.string.rewards_error), Toast.LENGTH_SHORT).show();
                        stopConnectionAndExit();
                    }

                }
                super.onException(currentHost, exception);
            }
        }.execute(this);

    }

    /**
     * The dialog cannot be dismissed by back or outside taps; it closes only when a ball arrives
     * or through its cancel button. The params mark it as the reconnect dialog so onCancel takes
     * the exit path.
     */
    private void showReconnectDialog() {
        if (isFragmentActive()) {
            Bundle params = new Bundle();
            params.putString(DIALOG, RECONNECT_DIALOG);
            mReconnectDialog =
                    LoadingCancelDialogFragment.newFragment(
                            this.getActivity().getString(R.string.checking_connection),
                            this.getActivity().getString(com.drabenex.bingocrack.lite.R.string.cancel), params);

            mReconnectDialog.setTargetFragment(this, 0);
            mReconnectDialog.setCancelable(false);
            mReconnectDialog.show(getFragmentManager(), "no_internet_dialog");
        }
    }

    /**
     * Both checks are needed: dismissing while detached would fail, and a null reference means
     * nothing is open.
     */
    private void removeReconnectDialog() {
        if (isFragmentActive() && mReconnectDialog != null) {
            mReconnectDialog.dismiss();
            mReconnectDialog = null;
        }
    }

    /**
     * Fragment.getString throws IllegalStateException when the fragment is not attached to an
     * activity. A successful lookup of any string therefore means the fragment is attached. Only
     * that exception is caught.
     */
    protected boolean isFragmentActive() {
        String loadingText = null;
        try {
            loadingText = getString(com.drabenex.bingocrack.lite.R.string.loading);
        } catch (IllegalStateException e) {
        }
        return loadingText != null;
    }

    /**
     * Accepting goes to onAccept, which leaves the game. Cancelling goes to onCancel, which,
     * seeing EXIT_DIALOG, only logs.
     */
    private void showExitDialog() {
        Bundle params = new Bundle();
        params.putString(DIALOG, EXIT_DIALOG);
        AcceptCancelDialogFragment dialog =
                AcceptCancelDialogFragment.newFragment(getString(R.string.exit),
                        getString(R.string.exit_confirm_txt), getString(R.string.exit),
                        getString(com.drabenex.bingocrack.lite.R.string.cancel), true, params);

        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "exit_game_dialog");

    }

    /**
     * The event connection and timers are stopped on the UI thread. The room is then removed, the
     * saved room cleared and the dashboard refreshed in the background. Navigation to the
     * dashboard happens whether the task succeeds or fails. getSafeString is used for the message
     * because this path can start while the fragment is detaching.
     */
    private void stopConnectionAndExit() {
        if (isFragmentActive()) {
            analyticsGameConnectionSummary();
            analyticsStuckBallsAmount();
            mEventsManager.disconnect();
            mGameHelper.cancelPowerUpTimer();
            mBingoDataSource.cancelReconnectorTimer();
            mBingoDataSource.cancelSimulatorTimer();

            new AuthDialogErrorManagedAsyncTask<GameFragment, Void>(
                    getSafeString(com.drabenex.bingocrack.lite.R.string.loading)) {
                @Override
                public Void doInBackground() throws Exception {
                    mBingoDataSource.removeRoom();
                    mBingoDataSource.savePlayingRoomInfo(-1L, false, 0);
                    mBingoDataSource.getDashboard(false);
                    return null;
                }

                @Override
                protected void onPostExecute(GameFragment fragment, Void result) {
                    super.onPostExecute(fragment, result);
                    GameFragment.this.mCallbacks.onGoToDashboard();
                }

                @Override
                protected void onException(GameFragment currentHost, Exception exception) {
                    // Code 305 suppresses only the default error display; navigation still happens
                    // after super.onException.
                    if (exception instanceof BaseAPIException) {
                        if (((BaseAPIException) exception).getCode() == 305) {
                            setShowError(false);
                        }
                    }
                    super.onException(currentHost, exception);
                    GameFragment.this.mCallbacks.onGoToDashboard();
                }

            }.execute(this);

        }
    }

    /**
     * Falls back to the application context when the fragment's own lookup throws, and to an empty
     * string if that also fails.
     */
    public String getSafeString(int res) {
        String string;
        try {
            string = getString(res);
        } catch (Exception e) {
            try {
                string = getApplicationContext().getString(res);
            } catch (Exception e1) {
                string = "";
            }
        }
        return string;
    }

    /**
     * Always consumes the back press. An open chat overlay is closed first; otherwise the exit
     * confirmation is shown.
     */
    @Override
    public boolean onBackPressed() {
        if (mSocketChatFragment != null) {
            mSocketChatFragment.onBackPressed();
            mSocketChatFragment = null;
        } else {

            showExitDialog();
        }
        return true;
    }

    /**
     * Both methods do nothing, so calls made through mCallbacks have no effect while these dummies
     * are in use.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onGameFinished() {

            }

            @Override
            public void onGoToDashboard() {

            }
        };
    }

    /**
     * Only the exit dialog is an AcceptCancelDialogFragment here, so accept means leave.
     * mReconnectDialog is cleared as well, and the chat is stopped after the exit task is started.
     */
    @Override
    public void onAccept(Bundle params) {
        mReconnectDialog = null;
        Logger.d("CANCEL", "exit dialog");
        stopConnectionAndExit();
        mSocketChat.stopChat();
    }

    /**
     * Any cancel whose params do not say EXIT_DIALOG, including the reconnect dialog's cancel
     * button, is treated as giving up on reconnecting and leaves the room.
     */
    @Override
    public void onCancel(Bundle params) {

        String dialog = params.getString(DIALOG);
        if (dialog != null && dialog.equals(EXIT_DIALOG)) {
            Logger.d("CANCEL", "exit dialog");
        } else {
            mReconnectDialog = null;
            stopConnectionAndExit();
            mSocketChat.stopChat();
            Logger.d("CANCEL", "reconect dialog");
        }
    }

    /**
     * First rate-dialog button opens the app's market URL from the application object, then ends
     * the game flow like the other two buttons.
     */
    @Override
    public void onFirstButtonClick(Bundle params) {
        DrabenexGamesApplication app =
                (DrabenexGamesApplication) this.getActivity().getApplication();
        String marketURL = app.getMarketURL();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));

        analyticsGameEndedEvent();
        mCallbacks.onGameFinished();
    }

    /**
     * The second and third buttons differ only in what they tell AppRaterManager: "no thanks"
     * versus the time of the reminder click.
     */
    @Override
    public void onSecondButtonClick(Bundle params) {
        mAppRaterManager.noThanks();
        analyticsGameEndedEvent();
        mCallbacks.onGameFinished();
    }

    @Override
    public void onThirdButtonClick(Bundle params) {
        mAppRaterManager.setReminderClickedTime();
        analyticsGameEndedEvent();
        mCallbacks.onGameFinished();
    }

    /**
     * Returns false for every notification without acting on it.
     */
    @Override
    public boolean onNewNotification(Bundle data) {
        return false;
    }

    /**
     * Layout choice: when the model has no false daubs, BINGO75 games get the 75-ball bingo view,
     * other games the 90-ball line or bingo view depending on mCallType, and only the line case
     * shows the reminder text. When false daubs exist, the false-daubs view is used instead. The
     * popup is centered on this fragment's view, and dismissing it runs onGameFinished through
     * mDismissListener.
     */
    private void showBadCallPopup() {
        View contentView;
        LayoutInflater inflater =
                (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_false_bingo, null);

        if (mBingoDataSource.getBingoModel().getFalseDaubs() == null) {
            if (mBingoDataSource.getBingoModel()
                    .getBingoType()
                    .equals("BINGO75")) {
                inflater.inflate(R.layout.popup_bingos75,
                        (ViewGroup) contentView.findViewById(R.id.cards_container));

                ((TextView) contentView.findViewById(R.id.result_description)).setText(
                        R.string.false_bingo_txt);
            } else {
                if (mCallType.equals("LINE")) {
                    inflater.inflate(R.layout.popup_lines90,
                            (ViewGroup) contentView.findViewById(R.id.cards_container));

                    ((TextView) contentView.findViewById(R.id.result_title)).setText(
                            R.string.false_line);

                    ((TextView) contentView.findViewById(R.id.result_description)).setText(
                            R.string.false_line_txt);

                    contentView.findViewById(R.id.result_remember).setVisibility(View.VISIBLE);
                } else {
                    inflater.inflate(R.layout.popup_bingos90,
                            (ViewGroup) contentView.findViewById(R.id.cards_container));

                    ((TextView) contentView.findViewById(R.id.result_description)).setText(
                            R.string.false_bingo_txt);
                }
            }
        } else {
            inflater.inflate(R.layout.popup_false_daubs,
                    (ViewGroup) contentView.findViewById(R.id.cards_container));

            ((TextView) contentView.findViewById(R.id.result_description)).setText(
                    R.string.false_numbers);
        }

        mPopupFalseCall = new PopupBadCall(getActivity(), contentView,
                mBingoDataSource.getBingoModel().getFalseDaubs(),
                mBingoDataSource.getBingoModel().getTileMarkerResource());

        mPopupFalseCall.setOnDismissListener(mDismissListener);

        mPopupFalseCall.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Skipped without a model. Called from both end paths, onGameFinished and
     * stopConnectionAndExit.
     */
    private void analyticsStuckBallsAmount() {
        if (mBingoDataSource.getBingoModel() != null) {
            StuckBallsAmount event = new StuckBallsAmount();
            event.setAmount(mBingoDataSource.getBingoModel().getStuckBallsAmount());
            mAnalyticsLogger.tagEvent(event);
        }
    }

    /**
     * Records how many reconnects happened since afterInject cleared the count, and whether the
     * connection was still up when the game ended.
     */
    private void analyticsGameConnectionSummary() {
        GameConnectionSummaryEvent event = new GameConnectionSummaryEvent();
        event.setReconectsCount(mEventsManager.getReconectsCount());
        event.setEndGame(mEventsManager.isConnected());
        mAnalyticsLogger.tagEvent(event);
    }

    /**
     * The lounge is reported as "room_name_" plus the lounge id, so lounge 3 becomes
     * "room_name_3". The XP value comes from the cached dashboard.
     */
    private void analyticsGameValidEvent(String validType) {
        GameValidEvent validEvent = new GameValidEvent();
        BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
        DashboardDTO dashBoard = mBingoDataSource.getLoungesCache();

        validEvent.setLounge("room_name_" + bingoGameModel.getLoungeId());
        validEvent.setBingoType(bingoGameModel.getBingoType());
        validEvent.setValidType(validType);
        validEvent.setUserXpLevel(String.valueOf(dashBoard.getXp()));
        mAnalyticsLogger.tagEvent(validEvent);
    }

    /**
     * Same fields as the valid-call event, with the false type "line" or "bingo" supplied by
     * showBadCallAnimation.
     */
    private void analyticsGameFalseEvent(String falseType) {
        GameFalseEvent falseEvent = new GameFalseEvent();
        BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
        DashboardDTO dashBoard = mBingoDataSource.getLoungesCache();

        falseEvent.setLounge("room_name_" + bingoGameModel.getLoungeId());
        falseEvent.setBingoType(bingoGameModel.getBingoType());
        falseEvent.setFalseType(falseType);
        falseEvent.setUserXpLevel(String.valueOf(dashBoard.getXp()));
        mAnalyticsLogger.tagEvent(falseEvent);
    }

    /**
     * Logged once from the game-end branches and the rate dialog buttons, and skipped when the
     * model is gone. Counts and elapsed time are sent as strings.
     */
    private void analyticsGameEndedEvent() {
        if (mBingoDataSource.getBingoModel() != null) {
            BingoGameModel bingoGameModel = mBingoDataSource.getBingoModel();
            GameEndedEvent gameEnded = new GameEndedEvent();
            gameEnded.setBingoType(bingoGameModel.getBingoType());
            gameEnded.setCards(String.valueOf(bingoGameModel.getCards().length));
            gameEnded.setLounge("room_name_" + bingoGameModel.getLoungeId());
            gameEnded.setTimeElapsed(String.valueOf(bingoGameModel.getTotalGameTime()));
            gameEnded.setLines(String.valueOf(bingoGameModel.getLinesCalls()));
            gameEnded.setBingos(String.valueOf(bingoGameModel.getBingosCalls()));
            mAnalyticsLogger.tagEvent(gameEnded);
        }
    }

    /**
     * Clears the background and unbinds the view tree's drawables to release bitmaps. The try
     * block absorbs failures such as a missing view. A garbage collection is then requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImageView mBackgroundView =
                    (ImageView) getView().findViewById(com.drabenex.bingocrack.lite.R.id.background_image);
            mBackgroundView.setBackgroundResource(0);
        } catch (Exception e) {

        }
        ViewUtils.unbindDrawables(getView());
        System.gc();
    }

    /**
     * With enough coins, the cost is charged, the purchase is logged and the called balls are
     * autodaubed. The popup lists the numbers daubed this time, or a "nothing daubed" message if
     * the list is empty. Without enough coins, the attempt is logged, the button turns red with
     * white text, and a not-enough-coins popup is used. Every popup dismisses itself after 2000
     * ms.
     */
    private void autodaubCalledBalls() {
        int autodaubIngameCost;
        AutofillPopupFragment autofillPopupFragment;
        LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(mBingoDataSource.getBingoModel().getLoungeId());
        autodaubIngameCost = loungeDTO.getIngameAutodaubCost(mBingoDataSource.getBingoModel().getCardsQuantity());
        if (mBingoDataSource.enoughCoins(autodaubIngameCost)) {
            mGameHelper.chargePowerUp(autodaubIngameCost);
            mAnalyticsLogger.tagEvent(new BuyAutodaubIngameEvent());
            String footer = getResources().getString(R.string.automatically_daubed_02);
            mGameHelper.autodaubCalledBalls();
            List<String> lastDaubs = mGameHelper.getLastDaubs();
            if (lastDaubs.size() > 0) {
                autofillPopupFragment = (AutofillPopupFragment)
                        AutofillPopupFragment.getNewFragment(
                                getResources().getString(R.string.automatically_daubed_01),
                                footer, true);
                autofillPopupFragment.setPopupBody(lastDaubs);
            } else {
                autofillPopupFragment = (AutofillPopupFragment)
                        AutofillPopupFragment.getNewFragment(
                                getResources().getString(R.string.automatically_daubed_03),
                                footer, false);
            }

        } else { // if i don't have coins
            mAnalyticsLogger.tagEvent(new AttemptToBuyAutodaubIngameEvent());
            ((TextView) mAutodaubButton.findViewById(R.id.button_auto_daub_title_text))
                    .setTextColor(getResources().getColor(com.drabenex.bingocrack.lite.R.color.white));
            ((TextView) mAutodaubButton.findViewById(R.id.button_auto_daub_cost_text))
                    .setTextColor(getResources().getColor(com.drabenex.bingocrack.lite.R.color.white));
            mAutodaubButton.setBackgroundResource(R.drawable.button_states_red);
            autofillPopupFragment = (AutofillPopupFragment) AutofillPopupFragment.getNewFragment(
                    getResources().getString(R.string.not_enough_coins));
        }

        autofillPopupFragment.show(getFragmentManager(), "gameplay_autodaub_popup");

        final AutofillPopupFragment popupFragment = autofillPopupFragment;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupFragment.dismiss();
            }
        }, 2000);
    }

    /**
     * Passed to GameHelper so a power-up can trigger a BINGO call through fireCallTask.
     */
    public interface IOnBingoPowerUpListener {

        void onBingoPowerUp();
    }

    /**
     * onGoToDashboard follows stopConnectionAndExit; onGameFinished follows the end animation or a
     * rate-dialog button.
     */
    public interface Callbacks {

        void onGoToDashboard();

        void onGameFinished();
    }

    /**
     * Adapts a Runnable to an AnimationListener that runs it only when the animation ends. Start
     * and repeat are ignored.
     */
    private class BoardAnimationListener implements Animation.AnimationListener {
        private Runnable mRunnable;

        public BoardAnimationListener(Runnable runable) {
            this.mRunnable = runable;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mRunnable.run();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
