/*
 * Runs the waiting screen shown before a bingo game starts: a countdown, the bingos, lines,
 * players and cards left, animated card images, and a chat button with an unread badge. Arguments
 * from getNewFragment seed the counts and the countdown. Server events registered in onResume and
 * dropped in onPause update the counts, restart the countdown or hand control to the game through
 * Callbacks. The lifecycle methods, both CountDownTimers and the event listeners share the flags
 * mGameStarted, mConnectionStopped, mCountdownRestarted and mPauseTime. Together these flags
 * decide whether to return to the lobby, begin the game, or remove the room and disconnect.
 */
package com.drabenex.bingocrack.ui.dashboard.waitgame;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.BingoDataSource;
import com.drabenex.bingocrack.datasource.SocketChat;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.sounds.SoundManager;
import com.drabenex.bingocrack.ui.IBundleConstants;
import com.drabenex.bingocrack.ui.animations.FadeInFadeOutAnimation;
import com.drabenex.bingocrack.ui.chat.SocketChatFragment;
import com.drabenex.bingocrack.ui.dashboard.DashBoardHelper;
import com.drabenex.bingocrack.ui.game.IOnBackPressedListener;
import com.drabenex.gamescommon.apprater.AppRaterManager;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.CustomLinearButton;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class WaitGameFragment extends NavigationFragment<WaitGameFragment.Callbacks> implements IBundleConstants, IOnBackPressedListener {

    /**
     * Argument keys. lounge_id, bingo_type and seconds_to_start are written as literals both in
     * getNewFragment and where they are read, so a rename must change both places.
     */
    private static final String ROOM_ID_KEY = "room_id";
    private static final String BINGOS_LEFT_KEY = "bingos_left";
    private static final String LINES_LEFT_KEY = "lines_left";
    private static final String CARDS_KEY = "total_cards";
    private static final String PLAYERS_KEY = "total_players_left";

    @Bean
    ErrorMapper mErrorMapper;

    @Bean
    SocketChat mSocketChat;

    @Bean
    BingoEventsManager mEventsManager;

    @Bean
    AppRaterManager mAppRaterManager;

    @Bean
    SoundManager mSoundManager;

    @Bean
    DynamicContentManager mDynamicContentManager;

    @Bean
    BingoDataSource mBingoDataSource;


    /**
     * mTimer counts down to the game start, and mRemoveRoomTimer is the 3-second grace period that
     * begins when that countdown finishes without a game_start.
     */
    private CountDownTimer mTimer, mRemoveRoomTimer;
    private FadeInFadeOutAnimation mBingosCardAnimation, mLinesCardAnimation;
    private ImageView mBingosCard, mLinesCard;
    private SocketChatFragment mSocketChatFragment;

    /**
     * mPauseTime is -1 while resumed; onPause sets it to 0, and each countdown tick while paused
     * adds one until the room is dropped.
     */
    private int mBingosLeft, mLinesLeft, mPlayers, mCards, mPauseTime;
    /**
     * mCountdownRestarted is true between a time_rebooted event and the end of its warning
     * animation; mConnectionStopped makes stopConnection run once and sends onResume straight to
     * the lobby.
     */
    private boolean mCountdownRestarted, mConnectionStopped;

    private boolean mGameStarted;
    private TextView mChatUnreadTotal;
    private ImageView mChatImage;
    /**
     * Makes sure startChat is called only on the first game_status event.
     */
    private boolean isChatStarted = false;

    /**
     * A retained instance keeps its timers and fields across configuration changes, so the
     * countdown carries on when the view is rebuilt.
     */
    public WaitGameFragment() {
        this.setRetainInstance(true);
    }

    /**
     * -1 means the countdown has not yet been read from the arguments; after that, onTick keeps it
     * current so a rebuilt view resumes from the last tick.
     */
    private long mMiliSecondsToStart = -1;
    private SocketChat.ISocketChatEvents mSocketChatEvewntListener = new SocketChat.ISocketChatEvents() {
        @Override
        public void onNewMessage(int unreadMessages) {
            // The badge changes only while the chat panel is closed, because open messages are
            // already on screen.
            if (mSocketChatFragment == null) {
                setChatButtonUnreadTotal(unreadMessages);
            }
        }
    };


    /**
     * For example, secondsToStart 30 becomes a 30000 ms countdown in onCreateView.
     */
    public static Fragment getNewFragment(long loungeId, long roomId, String bingoType, int secondsToStart,
                                          int bingosLeft, int linesLeft, int totalCards, int totalPlayers) {
        Fragment fragment = new WaitGameFragment_();
        Bundle args = new Bundle();
        args.putLong("lounge_id", loungeId);
        args.putLong(ROOM_ID_KEY, roomId);
        args.putString("bingo_type", bingoType);
        args.putInt("seconds_to_start", secondsToStart);
        args.putInt(BINGOS_LEFT_KEY, bingosLeft);
        args.putInt(LINES_LEFT_KEY, linesLeft);
        args.putInt(CARDS_KEY, totalCards);
        args.putInt(PLAYERS_KEY, totalPlayers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the lounge cache or bingo model the screen cannot be built, so the fragment pops
        // itself; onCreateView repeats the check and skips setup in that case.
        if (mBingoDataSource.getLoungesCache() == null || mBingoDataSource.getBingoModel() == null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are re-registered only while still waiting; if the connection was dropped during
        // a pause or the game already began, the user is sent to the lobby instead.
        if (!mConnectionStopped && !mGameStarted) {
            refreshBingosAndLines();
            refreshPlayersAndCards();
            mEventsManager.register(mGameStatusListener, "game_status");
            mEventsManager.register(mGameStartListener, "game_start");
            mEventsManager.register(mTimeRebootedListener, "time_rebooted");
            mEventsManager.register(mErrorListener, "error");
        } else {
            mCallbacks.onWaitGameLobbySelected();
        }
        // -1 marks the fragment as in the foreground, so onTick stops counting paused ticks and
        // the grace timer's onFinish may navigate.
        mPauseTime = -1;

        mSocketChat.addListener(mSocketChatEvewntListener);
    }


    private void setChatButtonUnreadTotal(int unreadMessages) {
        // Zero resets the icon and clears the label; the chat button passes 0 when clicked.
        if (unreadMessages == 0) {
            mChatImage.setImageResource(R.drawable.chat_off);
            mChatUnreadTotal.setText("");
        } else {
            mChatImage.setImageResource(R.drawable.chat_on);
            mChatUnreadTotal.setText(String.valueOf(unreadMessages));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // These are the same listener and event pairs onResume registers. Events sent while paused
        // are missed, and onResume redraws from the cached fields.
        mEventsManager.unregister(mGameStatusListener, "game_status");
        mEventsManager.unregister(mGameStartListener, "game_start");
        mEventsManager.unregister(mTimeRebootedListener, "time_rebooted");
        mEventsManager.unregister(mErrorListener, "error");
        // Starts the paused-tick counter that onTick uses to decide when to drop the room.
        mPauseTime = 0;

        mSocketChat.removeListener(mSocketChatEvewntListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so later ticks do not touch a destroyed fragment.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Leaving before the game starts removes the room and disconnects; once the game has
        // started, the connection is left open.
        if (!mGameStarted) {
            stopConnection();
        }
        stopRemoveRoomTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wait_game_fragment, container, false);

        // Both info blocks reuse the child id image_info_animation, so each lookup is scoped to
        // its parent block.
        mBingosCard = (ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.image_info_animation);
        mLinesCard = (ImageView) view.findViewById(R.id.lines_info).findViewById(R.id.image_info_animation);

        if (mBingoDataSource.getLoungesCache() == null || mBingoDataSource.getBingoModel() == null) {
            getFragmentManager().popBackStack();
        } else {
            Bundle args = getArguments();

            LoungeDTO loungeDTO = mBingoDataSource.getLoungeById(args.getLong("lounge_id"));
            if (loungeDTO != null) {

                CustomFontTextView themeNameTextView = (CustomFontTextView) view.findViewById(R.id.theme_name_textview);
                ImageView themeNameImageView = (ImageView) view.findViewById(R.id.theme_name_image);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(displayMetrics);
                int densityDpi = displayMetrics.densityDpi;

                // The lounge theme title is set up only on screens that are not low density.
                if (densityDpi != DisplayMetrics.DENSITY_LOW) {
                    DashBoardHelper.setLoungeTextViewProperties(getActivity(), themeNameImageView, themeNameTextView, loungeDTO.getLoungeConfig(), mDynamicContentManager);
                }

                ((ImageView) view.findViewById(com.drabenex.bingocrack.lite.R.id.background_image)).setImageBitmap(loungeDTO.getLoungeConfig().getBackgroundBitmap(mDynamicContentManager));
                view.findViewById(R.id.lobby_button).setOnClickListener(mLobbyButtonListener);

                Bundle bundle = getArguments();

                mBingosLeft = bundle.getInt(BINGOS_LEFT_KEY);
                mLinesLeft = bundle.getInt(LINES_LEFT_KEY);
                mCards = bundle.getInt(CARDS_KEY);
                mPlayers = bundle.getInt(PLAYERS_KEY);

                // Read only on the first build; later builds keep the value saved by onTick.
                if (mMiliSecondsToStart == -1) {
                    mMiliSecondsToStart = getArguments().getInt("seconds_to_start") * 1000;
                }
                startTimer(view);
            }

            CustomLinearButton chatButton = (CustomLinearButton) view.findViewById(R.id.button_socket_chat);
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChatButtonUnreadTotal(0);
                    // Opens at most one chat panel, and only once the socket is ready;
                    // onBackPressed clears the reference so the panel can be reopened.
                    if (mSocketChatFragment == null && mSocketChat.isReady()) {
                        mSocketChatFragment = SocketChatFragment.getNewFragment();
                         getActivity().getSupportFragmentManager().beginTransaction().add(R.id.chat_container, mSocketChatFragment, "SocketChatFragment").commit();

                    }
                }
            });

            // setChatButtonUnreadTotal needs these views; they are set here before onResume adds
            // the socket listener that calls it.
            mChatUnreadTotal = (TextView) chatButton.findViewById(R.id.label);
            mChatImage = (ImageView) chatButton.findViewById(R.id.button);
 
            // Order matters: loadAnimations needs the card views already found, and
            // startAnimations needs the animations it builds.
            loadInformation(view);
            loadAnimations(view);
            startAnimations();
        }

        return view;
    }

    private void loadInformation(View view) {
        ((ImageView) view.findViewById(R.id.lines_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_3x9);

        // BINGO75 hides the lines block and uses 5x5 images; any other type gets the 3x9 bingo and
        // line images.
        if (mBingoDataSource.getBingoModel().getBingoType().equals("BINGO75")) {
            view.findViewById(R.id.lines_info).setVisibility(View.GONE);
            view.findViewById(R.id.line_bingo_separator).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_5x5);
            mBingosCard.setImageResource(R.drawable.time_animacion_5x5_5);

            ((ImageView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_icon_5x5);
        } else {
            mBingosCard.setImageResource(R.drawable.time_animacion_3x9_bingo);
            ((ImageView) view.findViewById(R.id.bingos_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_animacion_3x9);
            mLinesCard.setImageResource(R.drawable.time_animacion_3x9_linea_3);

            ((ImageView) view.findViewById(R.id.cards_info).findViewById(R.id.item_info_image)).setImageResource(R.drawable.time_icon_3x9);
        }
    }


    private void loadAnimations(View view) {
        // Frame lists for FadeInFadeOutAnimation: five 5x5 frames for a BINGO75 bingo card,
        // otherwise one bingo frame plus three line frames.
        List<Integer> mBingosCardAnimationResourcesList = new ArrayList<>();
        List<Integer> mLinesCardAnimationResourcesList = new ArrayList<>();

        if (mBingoDataSource.getBingoModel().getBingoType().equals("BINGO75")) {
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_1);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_2);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_3);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_4);
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_5x5_5);
        } else {
            mBingosCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_bingo);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_1);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_2);
            mLinesCardAnimationResourcesList.add(R.drawable.time_animacion_3x9_linea_3);
            mLinesCardAnimation = new FadeInFadeOutAnimation(view, mLinesCard, mLinesCardAnimationResourcesList);
        }
        mBingosCardAnimation = new FadeInFadeOutAnimation(view, mBingosCard, mBingosCardAnimationResourcesList);
    }

    private void startAnimations() {
        mBingosCardAnimation.start();

        // mLinesCardAnimation is created only in the non-BINGO75 branch of loadAnimations.
        if (mBingoDataSource.getBingoModel().getBingoType().equals("BINGO90")) {
            mLinesCardAnimation.start();
        }
    }

    /**
     * Shows the current value at once and cancels any earlier timer so a restart does not leave
     * two running. It then ticks every second from mMiliSecondsToStart.
     */
    private void startTimer(final View view) {
        final TextView timeTextView = (TextView) view.findViewById(R.id.seconds_textview);
        refreshSecondsToStart(timeTextView, mMiliSecondsToStart);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(mMiliSecondsToStart, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved so a rebuilt view or a restart resumes from the latest remaining time.
                mMiliSecondsToStart = millisUntilFinished;
                if (mPauseTime != -1 && !mGameStarted) {
                    mPauseTime++;

                    // While paused, the room is dropped on the third paused tick, or sooner if 3
                    // seconds or less remain. For example, pausing with 10 s left raises
                    // mPauseTime to 1, 2 and 3 over the next ticks, and the third drops it; the
                    // guard in stopConnection prevents repeats.
                    if (mPauseTime == 3 || millisUntilFinished <= 3000) {
                        Logger.d("debug", "STOP CONNECTION EN: waitgamefragment start timer");
                        mBingoDataSource.savePlayingRoomInfo(-1, false, 0);
                        stopConnection();
                    }
                }

                // The cast applies to the millis before the division, so any value from 3000 to
                // 3999 gives 3 and plays the three-second sound; 3500 becomes 3.
                if ((int) millisUntilFinished / 1000 == 3) {
                    mSoundManager.play(R.raw.sfx_3_segundos);
                }

                refreshSecondsToStart(timeTextView, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // While a time_rebooted restart is pending, reaching zero does not start the grace
                // period.
                if (!mCountdownRestarted) {
                    startRemoveRoomTimer();
                }
            }
        };

        mTimer.start();
    }

    /**
     * If no game_start arrives within 3 seconds after the countdown ends, the fragment returns to
     * the lobby, but only when resumed; while paused the finish does nothing.
     */
    private void startRemoveRoomTimer() {
        if (!mGameStarted) {
            mRemoveRoomTimer = new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mPauseTime == -1) {

                        mGameStarted = false;
                        mCallbacks.onWaitGameLobbySelected();
                        mRemoveRoomTimer = null;
                    }
                }
            };
            mRemoveRoomTimer.start();
        }
    }

    /**
     * Called from game_start, time_rebooted and onDestroy. It clears the restart flag and cancels
     * a running grace timer; when none exists, it marks the game as started instead.
     */
    private void stopRemoveRoomTimer() {
        mCountdownRestarted = false;
        if (mRemoveRoomTimer != null) {
            mRemoveRoomTimer.cancel();
            mRemoveRoomTimer = null;
        } else {
            mGameStarted = true;
        }
    }

    private void refreshSecondsToStart(TextView textView, long milisecondsToStart) {
        // Integer division truncates, so 2999 ms shows as 2.
        textView.setText(String.valueOf(milisecondsToStart / 1000));
    }

    private void refreshBingosAndLines() {
        // Status events can arrive after the fragment is detached, so nothing is drawn without an
        // activity.
        if (getActivity() != null) {
            ((TextView) getView().findViewById(R.id.bingos_info).findViewById(R.id.item_info_text)).
                    setText((mBingosLeft == 1) ? getSafeString(R.string.bingo) : getSafeString(R.string.bingo_plural));
            ((TextView) getView().findViewById(R.id.bingos_info).findViewById(R.id.item_info_number)).setText(String.valueOf(mBingosLeft));
            // The lines block is filled only for BINGO90, and the type is read from the arguments
            // here rather than from the model.
            if (getArguments().getString("bingo_type").equals("BINGO90")) {
                ((TextView) getView().findViewById(R.id.lines_info).findViewById(R.id.item_info_number)).setText(String.valueOf(mLinesLeft));
                ((TextView) getView().findViewById(R.id.lines_info).findViewById(R.id.item_info_text)).
                        setText((mLinesLeft == 1) ? getSafeString(R.string.line) : getSafeString(R.string.line_plural));
            }
        }
    }

    private void refreshPlayersAndCards() {
        ((TextView) getView().findViewById(R.id.players_info).findViewById(R.id.item_info_text)).
                setText((mPlayers == 1) ? getSafeString(R.string.player) : getSafeString(R.string.player_plural));
        ((TextView) getView().findViewById(R.id.players_info).findViewById(R.id.item_info_number)).setText(String.valueOf(mPlayers));
        ((TextView) getView().findViewById(R.id.cards_info).findViewById(R.id.item_info_text)).
                setText((mCards == 1) ? getSafeString(R.string.card) : getSafeString(R.string.card_plural));
        ((TextView) getView().findViewById(R.id.cards_info).findViewById(R.id.item_info_number)).setText(String.valueOf(mCards));
    }

    /**
     * Returns an empty string when both lookups fail, so labels go blank instead of throwing while
     * the fragment is detached.
     */
    public String getSafeString(int res) {
        String safeString = "";
        try {
            safeString = getResources().getString(res);
        } catch (final Exception ex) {
            try { // getResources falla
                safeString = getApplicationContext().getString(res);
            } catch (final Exception ex2) {
            }
        }
        return safeString;
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onWaitGameLobbySelected() {
            }

            @Override
            public void onBeginGame() {
            }
        };
    }

    /**
     * Cached counts always update, but views are redrawn only while added; the first non-null
     * status also starts the chat.
     */
    private BingoEventsManager.IEventListener<GameStatusDTO> mGameStatusListener = new BingoEventsManager.IEventListener<GameStatusDTO>() {
        @Override
        public void onNewEvent(GameStatusDTO gameStatus) {
            if (gameStatus != null) {
                mBingosLeft = gameStatus.getBingos_left();
                mLinesLeft = gameStatus.getLines_left();
                mPlayers = gameStatus.getTotal_players();
                mCards = gameStatus.getTotal_cards();

                if (isAdded()) {
                    refreshBingosAndLines();
                    refreshPlayersAndCards();
                }

                if (!isChatStarted) {
                    isChatStarted = true;
                    mSocketChat.startChat();
                }

            }
        }
    };

    /**
     * Marking the game as started stops onDestroy from removing the room and makes onResume go to
     * the lobby. The final counts are stored in the model before onBeginGame so the next screen
     * can read them.
     */
    private BingoEventsManager.IEventListener<Void> mGameStartListener = new BingoEventsManager.IEventListener<Void>() {
        @Override
        public void onNewEvent(Void value) {
            stopRemoveRoomTimer();
            mGameStarted = true;
            mBingoDataSource.getBingoModel().setGameStartBingos(mBingosLeft);
            mBingoDataSource.getBingoModel().setGameStartLines(mLinesLeft);
            mBingoDataSource.getBingoModel().setGameStartPlayers(mPlayers);
            mBingoDataSource.getBingoModel().setGameStartCards(mCards);
            mCallbacks.onBeginGame();
        }
    };

    /**
     * Handles a server restart of the countdown by showing a not-enough-players warning, then
     * restarting the timer when that warning ends.
     */
    private BingoEventsManager.IEventListener<Integer> mTimeRebootedListener = new BingoEventsManager.IEventListener<Integer>() {
        @Override
        public void onNewEvent(Integer secondsToStart) {
            Logger.d("ON_NEW_EVENT", "TimeRebooted:" + secondsToStart);
            // The new countdown value; startTimer at the end of the warning animation restarts
            // counting from it.
            mMiliSecondsToStart = secondsToStart * 1000;
            mSoundManager.play(R.raw.sfx_reinicio_tiempo);
            stopRemoveRoomTimer();
            // Must be set after stopRemoveRoomTimer, which clears this flag.
            mCountdownRestarted = true;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.not_enough_players_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // mGameStarted stays true until the animation ends, so onTick does not drop
                    // the room when paused and onDestroy skips stopConnection.
                    mGameStarted = true;
                    // The countdown is hidden while the warning animation plays.
                    getView().findViewById(R.id.game_start_textview).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.seconds_textview).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getView().findViewById(R.id.game_start_textview).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.seconds_textview).setVisibility(View.VISIBLE);
                    // A game_start during the animation clears mCountdownRestarted and keeps the flag.
                    if (mCountdownRestarted) {
                        mCountdownRestarted = false;
                        mGameStarted = false;
                    }
                    // Restarts the countdown, cancelling the previous timer.
                    startTimer(getView());
                    ((TextView) getView().findViewById(R.id.not_enough_players_textview)).setVisibility(View.INVISIBLE);
                }
            });

            ((TextView) getView().findViewById(R.id.not_enough_players_textview)).setText(R.string.not_enough_players);
            ((TextView) getView().findViewById(R.id.not_enough_players_textview)).startAnimation(animation);
        }
    };

    /**
     * Plays the back sound, leaves for the lobby and saves the same cleared room info that onTick
     * saves before dropping the room.
     */
    private View.OnClickListener mLobbyButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoundManager.play(R.raw.sfx_boton_back);
            mCallbacks.onWaitGameLobbySelected();
            mBingoDataSource.savePlayingRoomInfo(-1, false, 0);
        }
    };

    /**
     * On a server error the fragment goes to the lobby and cancels the grace timer so its onFinish
     * cannot navigate a second time.
     */
    private BingoEventsManager.IEventListener<?> mErrorListener = new BingoEventsManager.IEventListener<Void>() {
        @Override
        public void onNewEvent(Void value) {
            mCallbacks.onWaitGameLobbySelected();
            if (mRemoveRoomTimer != null) {
                mRemoveRoomTimer.cancel();
                mRemoveRoomTimer = null;
            }
        }
    };

    /**
     * Runs once per instance: removeRoom runs in the background while disconnect is called right
     * after the task starts, without waiting for it. The set flag also makes onResume go to the
     * lobby.
     */
    private void stopConnection() {
        if (!mConnectionStopped) {
            mConnectionStopped = true;
            new AuthDialogErrorManagedAsyncTask<WaitGameFragment, Void>() {

                @Override
                public Void doInBackground() throws Exception {
                    mBingoDataSource.removeRoom();
                    return null;
                }

                @Override
                protected void onPostExecute(WaitGameFragment currentHost, Void result) {
                    super.onPostExecute(currentHost, result);
                }

                @Override
                protected void onException(WaitGameFragment currentHost, Exception exception) {
                    super.onException(currentHost, exception);
                }
            }.execute(this);
            mEventsManager.disconnect();
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the chat panel is open: the panel is closed and its
        // reference cleared so the chat button can open a new one. Returning false leaves back
        // handling to the host.
        boolean result = false;
        if (mSocketChatFragment!=null){
            mSocketChatFragment.onBackPressed();
            result = true;
            mSocketChatFragment = null;
        }
        return result;
    }

    /**
     * Implemented by the host to switch to the lobby or to the game screen.
     */
    public interface Callbacks {
        void onWaitGameLobbySelected();

        void onBeginGame();
    }

}
