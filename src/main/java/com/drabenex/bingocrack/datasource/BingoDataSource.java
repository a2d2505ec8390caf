/*
 * Holds the client-side state of a bingo session and the calls that change it. A full getDashboard
 * loads the cached dashboard and lounge index, and an optimized one patches that cache. getRoom
 * connects the event socket and builds the game model. Socket events then drive the listeners:
 * game_start charges the cached balance and starts listening for balls, and each newer ball list
 * restarts a local simulator that emits the next ball if the server goes quiet. Room costs saved
 * in SharedPreferences let validateRoomSpent refund a game that was left unfinished.
 */
package com.drabenex.bingocrack.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import com.drabenex.bingocrack.analytics.priority1.BuyAutodaubEvent;
import com.drabenex.bingocrack.analytics.priority1.UnlockLoungeEvent;
import com.drabenex.bingocrack.datasource.dto.CallListDTO;
import com.drabenex.bingocrack.datasource.dto.CallOutputDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.DaubsOutputDTO;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.datasource.dto.PowerUpListOutputDTO;
import com.drabenex.bingocrack.datasource.dto.ProfileDTO;
import com.drabenex.bingocrack.datasource.dto.RewardsOutputDTO;
import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.drabenex.bingocrack.datasource.dto.RoomOutputDTO;
import com.drabenex.bingocrack.datasource.errorhandler.BingoErrorHandler;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager;
import com.drabenex.bingocrack.datasource.events.BingoEventsManager.IEventListener;
import com.drabenex.bingocrack.dynamiccontent.DynamicContentManager;
import com.drabenex.bingocrack.lite.R;
import com.drabenex.bingocrack.model.BingoGameModel;
import com.drabenex.bingocrack.model.loungeconfig.ILoungeConfig;
import com.drabenex.bingocrack.model.loungeconfig.LoungeFactory;
import com.drabenex.bingocrack.ui.dashboard.tutorial.TutorialManager;
import com.drabenex.bingocrack.ui.shop.dto.BingoProductListDTO;
import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.tools.api.datasource.APIDataSource.IAuthRequestRunnable;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;

/**
 * The annotation makes this a singleton, so the caches, model, timers and listener registrations
 * below are shared by every caller in the process.
 */
@EBean(scope = EBean.Scope.Singleton)
public class BingoDataSource extends DrabenexGamesDataSource {
    /**
     * In milliseconds; used both as the tick interval of the ticket-bonus timer and as the amount
     * each tick removes from the cached countdown.
     */
    public static final int ONE_SECOND = 1000;

    public static final String BINGO_TYPE_75 = "BINGO75";
    public static final String BINGO_TYPE_90 = "BINGO90";

    /**
     * File and keys written by both savePlayingRoomInfo overloads and read back by
     * validateRoomSpent.
     */
    private static final String PREF_FILE_NAME = "bingodatasource_preferences";
    private static final String ROOMID = "roomId";
    private static final String TICKETS_SPENT = "tickets_spent";
    private static final String COINS_SPENT = "coins_spent";

    /**
     * Gets its RestTemplate in afterInject and its root URL in refreshBaseURL, so both must run
     * before any request goes through it.
     */
    @RestService
    protected BingoClient mApiClient;
    @Bean
    protected BingoEventsManager mBingoEventsManager;
    @Bean
    protected SocketChat mSocketChat;
    @Bean
    protected URLManager mURLManager;
    @Bean
    protected DynamicContentManager mDynamicContentManager;
    @Bean
    protected AnalyticsLogger mAnalyticsLogger;
    @Bean
    protected TutorialManager mTutorialManager;

    /**
     * A full getDashboard replaces this object, and an optimized one copies selected fields into
     * it. Local actions (game start, unlocking, the ticket timer) change coins and tickets here
     * directly, so the UI shows spending before the server is asked again.
     */
    private DashboardDTO mDashboardDTOCache;
    private BingoGameModel mBingoModel;
    /**
     * Rebuilt only by a full getDashboard and holding only lounges that LoungeFactory knows. Any
     * other id gives null from getLoungeById.
     */
    private Map<Long, LoungeDTO> mLoungesById;
    private CountDownTimer mTimer;
    private CountDownTimer mTimerBallsSimulator;
    private CountDownTimer mReconnectorTimer;// As soon as it is able to start, it will start calling on timer to reconnect socket

    /**
     * These are not read in this class. cleanCache resets them, with previousXpPercent going back
     * to 1 rather than 0.
     */
    public int previousTickets = 0;
    public int previousCoins = 0;
    public int previousXp = 0;
    public int previousXpPercent = 1;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates this
     * singleton. Posting mRunnableTimer through it starts the CountDownTimer on that looper even
     * when getDashboard runs on a background thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnableTimer = new Runnable() {
        @Override
        public void run() {
            startTimer();
        }
    };

    /**
     * Interval between reconnection attempts made by mReconnectorTimer.
     */
    long TIME_TO_RECONNECT = 8000;// in millis

    /**
     * Charges the cached balance when the server starts the game, then registers the ball
     * listener, so ball events before the start are ignored. Any exception, such as a missing
     * model or a lounge absent from mLoungesById, ends the handler early and silently skips the
     * remaining steps.
     */
    private IEventListener<Void> mGameStartListener = new IEventListener<Void>() {

        @Override
        public void onNewEvent(Void data) {
            try {
                mTutorialManager.incrementGamesPlayed(mContext);
                LoungeDTO loungeDTO = getLoungeById(mBingoModel.getLoungeId());
                if (mBingoModel.isAutodaub()) {
                    mDashboardDTOCache.setCoins(mDashboardDTOCache.getCoins() - loungeDTO.getAutodaub_cost(mBingoModel.getCardsQuantity()));
                    analyticsBuyAutodaubEvent();
                }
                // Card costs are indexed by card count minus one; with 3 cards the ticket price is
                // getCard_costs()[2].
                mDashboardDTOCache.setTickets(mDashboardDTOCache.getTickets() - loungeDTO.getCard_costs()[mBingoModel.getCards().length - 1]);
                mBingoModel.setGameStartTime(System.currentTimeMillis());
                mBingoEventsManager.register(mNewBallListener, "new_ball");
            } catch (Exception e) {
            }
        }
    };

    public BingoGameModel getBingoModel() {
        return mBingoModel;
    }

    /**
     * A list longer than the one already stored means real progress from the server. The reconnect
     * loop then stops and the simulator restarts, so the next local ball comes one full interval
     * after this one. A null stored list counts as zero balls.
     */
    private IEventListener<String[]> mNewBallListener = new IEventListener<String[]>() {

        @Override
        public void onNewEvent(String[] calledBalls) {
            if (calledBalls.length > (mBingoModel.getCalledBalls() == null ? 0 : mBingoModel.getCalledBalls().length)) {
                stopReconnectTimer();
                startBallsSimulator();
            }
            getBingoModel().setCalledBalls(calledBalls);
        }
    };

    /**
     * Stops both timers but leaves the ball listener registered; only cancelSimulatorTimer removes
     * it.
     */
    private IEventListener<Void> mEndGameListener = new IEventListener<Void>() {

        @Override
        public void onNewEvent(Void data) {
            mSocketChat.onGameEnded();
            stopTimerSilmulator();
            stopReconnectTimer();
        }
    };

    /**
     * On a socket error, shows a toast through mContext and drops the event connection.
     */
    private IEventListener<?> mErrorListener = new IEventListener<Void>() {

        @Override
        public void onNewEvent(Void data) {
            Toast.makeText(mContext, R.string.error_connection, Toast.LENGTH_LONG).show();
            mBingoEventsManager.disconnect();
        }
    };

    /**
     * Restarts the ticket-bonus countdown from the cached time_to_ticket_bonus. Each tick lowers
     * the cached value by a second so readers see the remaining time. At the end one ticket is
     * granted locally, and if tickets are still below ticket_level_xp_top the next wait is set and
     * the timer restarts. For example, a range of 600 s gives 600*1000-1000 = 599000 ms. Reaching
     * the cap ends the chain.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(mDashboardDTOCache.getTime_to_ticket_bonus(), BingoDataSource.ONE_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                mDashboardDTOCache.setTime_to_ticket_bonus(mDashboardDTOCache.getTime_to_ticket_bonus() - ONE_SECOND);
            }

            @Override
            public void onFinish() {
                mDashboardDTOCache.setTime_to_ticket_bonus(0);
                mDashboardDTOCache.setTickets(mDashboardDTOCache.getTickets() + 1);
                if (mDashboardDTOCache.getTickets() < mDashboardDTOCache.getTicket_level_xp_top()) {
                    mDashboardDTOCache.setTime_to_ticket_bonus(mDashboardDTOCache.getTicket_bonus_range_sec() * ONE_SECOND - ONE_SECOND);
                    startTimer();
                }
            }
        }.start();
    }

    /**
     * Runs once after injection, so each listener is registered a single time for the life of the
     * singleton.
     */
    @AfterInject
    public void afterInject() {
        mApiClient.setRestTemplate(getRestTemplate());
        mBingoEventsManager.register(mGameStartListener, "game_start");
        mBingoEventsManager.register(mEndGameListener, "ended_game");
        mBingoEventsManager.register(mErrorListener, "error");
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        return new BingoErrorHandler();
    }

    @Override
    public void refreshBaseURL() {
        mApiClient.setRootUrl(mURLManager.getBaseURL());
    }

    /**
     * Despite the name, returns the whole dashboard cache, which is null until a full getDashboard
     * has run.
     */
    public DashboardDTO getLoungesCache() {
        return mDashboardDTOCache;
    }

    /**
     * Drops the caches and the ticket timer only. The simulator, the reconnect timer and the
     * listener registrations are left as they are.
     */
    public void cleanCache() {
        mDashboardDTOCache = null;
        mBingoModel = null;
        mLoungesById = null;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        previousTickets = 0;
        previousCoins = 0;
        previousXp = 0;
        previousXpPercent = 1;
    }

    /**
     * Returns false when no dashboard has been loaded yet.
     */
    public boolean enoughCoins(int quantity) {
        boolean found = false;
        if (mDashboardDTOCache != null) {
            found = mDashboardDTOCache.getCoins() >= quantity;
        }
        return found;
    }

    /**
     * Returns null before the first full dashboard load and for lounges that were filtered out
     * there.
     */
    public LoungeDTO getLoungeById(long loungeId) {
        LoungeDTO loungeDTO = null;
        if (mLoungesById != null) {
            loungeDTO = mLoungesById.get(loungeId);
        }
        return loungeDTO;
    }

    /**
     * With optimized false, the lounges are filtered and indexed and the response becomes the new
     * cache. With optimized true, only the listed fields are copied into the existing cache, so a
     * full load must have happened first. The returned object is the server response and not the
     * cache.
     */
    public DashboardDTO getDashboard(final boolean optimized) {
        DashboardDTO dashboardDTO = doAuthenticatedRequest(new IAuthRequestRunnable<DashboardDTO>() {
            @Override
            public DashboardDTO run() {
                return mApiClient.getDashboard(mCredentialsManager.getUserId(), optimized);
            }
        });

        if (!optimized) {
            LoungeDTO loungeDTO;
            ILoungeConfig loungeConfig;
            mLoungesById = new HashMap<Long, LoungeDTO>();
            List<LoungeDTO> completeLoungesDTO = new ArrayList<LoungeDTO>();
            List<LoungeDTO> loungesDTO = dashboardDTO.getLounges();

            // Keeps a lounge only if LoungeFactory has a config for its id. The kept lounge gets
            // that config and goes into both the index and the filtered list, and the list
            // replaces the response's lounges.
            for (int i = 0; i < loungesDTO.size(); i++) {
                loungeDTO = loungesDTO.get(i);
                loungeConfig = LoungeFactory.getLoungeConfigById(loungeDTO.getId());

                if (loungeConfig != null) {
                    loungeDTO.setLoungeConfig(loungeConfig);
                    mLoungesById.put(loungeDTO.getId(), loungeDTO);
                    completeLoungesDTO.add(loungeDTO);
                }
            }
            dashboardDTO.setLounges(completeLoungesDTO);
            mDashboardDTOCache = dashboardDTO;
        }// TODO lounges ahora se ignoran, si es necesario revisar
        else {
            // Lounges and time_to_ticket_bonus are not among the copied fields, so they keep their
            // cached values.
            mDashboardDTOCache.setTime(dashboardDTO.getTime());
            mDashboardDTOCache.setVersion_status(dashboardDTO.getVersion_status());
            mDashboardDTOCache.setCoins(dashboardDTO.getCoins());
            mDashboardDTOCache.setTickets(dashboardDTO.getTickets());
            mDashboardDTOCache.setXp(dashboardDTO.getXp());
            mDashboardDTOCache.setXp_percent(dashboardDTO.getXp_percent());
            mDashboardDTOCache.setLevel(dashboardDTO.getLevel());
            mDashboardDTOCache.setTotal_xp_for_level(dashboardDTO.getTotal_xp_for_level());
            mDashboardDTOCache.setTicket_bonus_range_sec(dashboardDTO.getTicket_bonus_range_sec());
            mDashboardDTOCache.setTicket_level_xp_top(dashboardDTO.getTicket_level_xp_top());
            mDashboardDTOCache.setPower_up_seconds_timeout(dashboardDTO.getPower_up_seconds_timeout());
        }

        // The timer is posted through the Handler rather than started here. It restarts from the
        // cached time_to_ticket_bonus, which the optimized path does not refresh.
        if (mDashboardDTOCache.getTickets() < mDashboardDTOCache.getTicket_level_xp_top()) {
            mHandler.post(mRunnableTimer);
        }

        return dashboardDTO;
    }

    /**
     * Besides fetching the room, this connects the event socket to the room's url, channel and
     * ports and replaces mBingoModel with a model built from the response, including all the
     * room's balls and the interval between them.
     */
    public RoomDTO getRoom(final long loungeId, final boolean autodaub,
            final int cardsQuantity, final String bingoType) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<RoomDTO>() {
            @Override
            public RoomDTO run() {
                RoomDTO roomDTO = mApiClient.getRoom(mCredentialsManager.getUserId(), loungeId,
                        new RoomOutputDTO(autodaub, cardsQuantity, bingoType));
                mBingoEventsManager.connect(roomDTO.getUrl(), roomDTO.getChannel(),
                        roomDTO.getPorts());
                mBingoModel = new BingoGameModel(loungeId, roomDTO.getId(), autodaub, bingoType,
                        roomDTO.getCards(), roomDTO.getPower_ups(), roomDTO.getBalls(),
                        roomDTO.getTime_between_balls(), roomDTO.getPower_up_hits_to_use(), cardsQuantity);
                Logger.d("BALLS INTERVAL", "" + roomDTO.getTime_between_balls());
                return roomDTO;
            }
        });
    }

    /**
     * After the server call, the cached lounge with this id is marked unlocked and its unlock
     * price is taken from the cached coins. An id missing from the cache leaves the cost at 0;
     * with duplicate ids, the last match's price is used.
     */
    public void unblockLounge(final long loungeId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.unblockLounge(mCredentialsManager.getUserId(), loungeId);
                LoungeDTO lounge;
                int unlockCost = 0;
                List<LoungeDTO> lounges = mDashboardDTOCache.getLounges();
                for (int i = 0; i < lounges.size(); i++) {
                    lounge = lounges.get(i);
                    if (lounge.getId() == loungeId) {
                        unlockCost = lounge.getUnlock_coins_price();
                        lounge.setLocked(false);
                    }
                }
                mDashboardDTOCache.setCoins(mDashboardDTOCache.getCoins() - unlockCost);
                return null;
            }
        });
    }

    /**
     * The request reads the model's lounge, room, used power-ups and autodaub hits, so it must run
     * before the ball listener is removed, the simulator stopped and the model set to null.
     */
    public void removeRoom() {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.removeRoom(mCredentialsManager.getUserId(),
                        mBingoModel.getLoungeId(),
                        mBingoModel.getRoomId(),
                        new PowerUpListOutputDTO(mBingoModel.getAndCleanUsedPowerUps(),
                                mBingoModel.getAndCleanAPIAutodaubIngameHits()));
                return null;
            }
        });
        cancelSimulatorTimer();
        mBingoModel = null;
        Logger.d("debug", "SETEANDO BINGO MODEL EN NULL: removeroom");
    }

    /**
     * Sends 0 for the lounge and room ids when no model exists, which is the case when
     * validateRoomSpent calls this after a restart.
     */
    public void restoreCoinsTickets(final int ticketsToRestore, final int CoinsToRestore) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                long loungeId = mBingoModel == null ? 0 : mBingoModel.getLoungeId();
                long roomId = mBingoModel == null ? 0 : mBingoModel.getRoomId();

                mApiClient.restoreTicketsCoins(mCredentialsManager.getUserId(), loungeId, roomId,
                        ticketsToRestore, CoinsToRestore);
                return null;
            }
        });
    }

    /**
     * A non-null error code means the server rejected the daubs, and its list is stored as false
     * daubs. Otherwise the winners and game status from the response are replayed as local events,
     * so listeners update without waiting for the socket.
     */
    public CallListDTO call(final String callType, final List<DaubsOutputDTO> daubsDTO) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<CallListDTO>() {
            @Override
            public CallListDTO run() {
                CallListDTO callListDTO = mApiClient
                        .call(mCredentialsManager.getUserId(), mBingoModel.getLoungeId(),
                                mBingoModel.getRoomId(),
                                new CallOutputDTO(callType, mBingoModel.getAndCleanUsedPowerUps(),
                                        mBingoModel.getAndCleanAPIAutodaubIngameHits(), daubsDTO));
                if (callListDTO.getErrorCode() != null) {
                    mBingoModel.setFalseDaubs(callListDTO.getList());
                } else {
                    mBingoEventsManager.simulateWinners(callListDTO.getAll_winners());
                    mBingoEventsManager.simulateGameStatus("game_status", new GameStatusDTO(
                            callListDTO.getBingos_left(), callListDTO.getLines_left(),
                            callListDTO.getTotal_players(), callListDTO.getTotal_cards()));
                }
                return callListDTO;
            }
        });
    }

    /**
     * Unlike the other requests, this is not wrapped in doAuthenticatedRequest and sends no user
     * id.
     */
    public BingoProductListDTO getProductList() {
        return mApiClient.getProductList();
    }

    /**
     * Follows the purchase with an optimized refresh so the cached tickets match the server; this
     * needs a prior full dashboard load.
     */
    public void buyTickets(final int offerId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.buyTickets(mCredentialsManager.getUserId(), offerId);
                getDashboard(true);
                return null;
            }
        });
    }

    /**
     * The output DTO and the current level are taken before the request. Level-up is true only
     * when the returned level is greater, for example 4 against 3.
     */
    public PlayerDTO postRewards(final long loungeId, final long roomId,
            final List<DaubsOutputDTO> daubsListDTO) {
        final RewardsOutputDTO rewardsOutputDTO = new RewardsOutputDTO(daubsListDTO, mBingoModel.getAndCleanUsedPowerUps(),
                mBingoModel.getAndCleanAPIAutodaubIngameHits());

        final int currentLevel = mDashboardDTOCache.getLevel();

        PlayerDTO playerDTO = doAuthenticatedRequest(new IAuthRequestRunnable<PlayerDTO>() {
            @Override
            public PlayerDTO run() {
                PlayerDTO playerDTO = mApiClient.getRewards(mCredentialsManager.getUserId(),
                        loungeId, roomId, rewardsOutputDTO);

                mBingoModel.setResultPlayerDTO(playerDTO);
                mBingoModel.setLevelUp(playerDTO.getCurrent_level() > currentLevel);

                return playerDTO;
            }
        });
        // The cached level has not been refreshed at this point, so analyticsUnlockLounge compares
        // against the same pre-request level.
        analyticsUnlockLounge(playerDTO);

        return playerDTO;
    }

    public ProfileDTO getProfile() {
        return doAuthenticatedRequest(new IAuthRequestRunnable<ProfileDTO>() {
            @Override
            public ProfileDTO run() {
                return mApiClient.getProfile(mCredentialsManager.getUserId());
            }
        });
    }

    /**
     * @postcondition mTimerBallsSimulator != null
     */
    private void startBallsSimulator() {
        stopTimerSilmulator();

        // Duration and interval are both the ball interval, so this acts as a one-shot delay, and
        // all the work happens in onFinish after one interval.
        mTimerBallsSimulator = new CountDownTimer(mBingoModel.getIntervalToCallBalls(),
                mBingoModel.getIntervalToCallBalls()) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // With no internet, the periodic reconnect loop starts and listeners are told that
                // the connection dropped.
                if (!isConnected()) {
                    Logger.d("DataSource", "No hay internet");

                    startReconnectorTimer();
                    mBingoEventsManager.startEvent("internet_disconnected", null);
                } else {
                    if (!mBingoEventsManager.isConnected()) {
                        Logger.d("Socket", "No esta conectado");

                        reconnectSocket();
                    }
                    // No more balls are emitted once every ball of the room has been called.
                    if (mBingoModel.getCalledBalls().length != mBingoModel.getBalls().length) {
                        String calledBalls = null;
                        String newBall;

                        int currentBall = mBingoModel.getCalledBalls() == null ? 0
                                : mBingoModel.getCalledBalls().length;

                        // Collects the called balls plus the next one, newest first. With 3
                        // called, currentBall is 3 and i runs from 0 to 3, taking balls[3],
                        // balls[2], balls[1] and balls[0], which gives "b3,b2,b1,b0".
                        for (int i = 0; i < mBingoModel.getBalls().length && i < currentBall + 1; i++) {
                            newBall = mBingoModel.getBalls()[currentBall - i];
                            if (calledBalls != null) {
                                calledBalls = calledBalls.concat(",").concat(newBall);
                            } else {
                                calledBalls = new String(newBall);
                            }
                        }

                        if (calledBalls != null) {
                            Object[] data = new Object[] { calledBalls, null };
                            Logger.d("SIMULACION", calledBalls);

                            // If this event reaches the ball listener as a longer list, the
                            // simulator restarts, so the balls keep coming one interval apart.
                            mBingoEventsManager.startEvent("new_ball", data);
                        }
                    }
                }
            }
        };

        mTimerBallsSimulator.start();
    }

    /**
     * Restarts the timer that tries to reconnect the socket every TIME_TO_RECONNECT millis.
     * @postcondition mReconnectorTimer != null
     */
    private void startReconnectorTimer() {
        stopReconnectTimer();

        // A Long.MAX_VALUE duration means it never really finishes; it stops only through
        // stopReconnectTimer, called by the ball listener, the end-game listener,
        // cancelReconnectorTimer or a restart of this method.
        mReconnectorTimer = new CountDownTimer(Long.MAX_VALUE, TIME_TO_RECONNECT) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d("RECONNECTOR", "TICK");
                reconnectSocket();
            }

            @Override
            public void onFinish() {

            }

        };

        mReconnectorTimer.start();
    }

    /**
     * Reconnects the socket if internet is available; otherwise stops the balls simulator
     * and fires an "internet_disconnected" event.
     */
    public void reconnectSocket() {
        if (isConnected()) {
            Logger.d("RECONNECTOR", "INTERNET UP");
            mBingoEventsManager.reconect();
        } else {
            stopTimerSilmulator();
            mBingoEventsManager.startEvent("internet_disconnected", null);
        }
    }

    /**
     * Safe to call when no timer is running; it does nothing in that case.
     */
    private void stopReconnectTimer() {
        if (mReconnectorTimer != null) {
            mReconnectorTimer.cancel();
            mReconnectorTimer = null;
        }
    }

    /**
     * @postcondition mTimerBallsSimulator == null
     */
    private void stopTimerSilmulator() {
        if (mTimerBallsSimulator != null) {
            mTimerBallsSimulator.cancel();
            mTimerBallsSimulator = null;
        }
    }

    /**
     * Removing the ball listener means later ball events no longer restart the simulator. This is
     * undone only when the next game_start registers it again.
     */
    public void cancelSimulatorTimer() {
        mBingoEventsManager.unregister(mNewBallListener, "new_ball");
        stopTimerSilmulator();

    }

    public void cancelReconnectorTimer() {
        stopReconnectTimer();
    }

    /**
     * Overwrites only the room id; any tickets and coins saved earlier remain and would be
     * refunded by validateRoomSpent.
     */
    public void savePlayingRoomInfo(long roomId) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        prefs.edit().putLong(ROOMID, roomId).commit();

    }

    /**
     * Recomputes the charges made by the game_start listener. The ticket cost is indexed by the
     * model's card count, while the autodaub cost uses the cardsQuantity argument. With no model,
     * zeros are stored.
     */
    public void savePlayingRoomInfo(long roomId, boolean autodaub, int cardsQuantity) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        LoungeDTO loungeDTO;
        int coins = 0;
        int tickets = 0;

        if (mBingoModel != null) {
            loungeDTO = getLoungeById(mBingoModel.getLoungeId());

            if (autodaub) {
                coins = loungeDTO.getAutodaub_cost(cardsQuantity);
            }
            tickets = loungeDTO.getCard_costs()[mBingoModel.getCards().length - 1];
        }

        prefs.edit().putLong(ROOMID, roomId).putInt(TICKETS_SPENT, tickets).putInt(COINS_SPENT, coins).commit();
    }

    public interface ICoinsUpdated {
        public void onUpdate();
    }

    public void validateRoomSpent(final ICoinsUpdated callBack) {
        // A saved roomId means a game was left unfinished; restore what was spent on it
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing room id reads as -1, so the refund runs only when a positive id was saved.
        // Nothing here removes the saved values afterwards.
        final long roomId = prefs.getLong(ROOMID, -1);
        final int ticketsSpent = prefs.getInt(TICKETS_SPENT, 0);
        final int coinsSpent = prefs.getInt(COINS_SPENT, 0);

        if (roomId > 0) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Exceptions from the refund or the refresh are swallowed, so onPostExecute
                    // still runs the callback on the main thread.
                    try {
                        restoreCoinsTickets(ticketsSpent, coinsSpent);
                        getDashboard(true);
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    callBack.onUpdate();
                }
            }.execute();
            // The callback runs once the restore task has finished and the dashboard is reloaded.
        }
    }

    /**
     * Called from the game_start listener each time autodaub is charged.
     */
    private void analyticsBuyAutodaubEvent() {
        BuyAutodaubEvent event = new BuyAutodaubEvent();
        mAnalyticsLogger.tagEvent(event);
    }

    private void analyticsUnlockLounge(PlayerDTO playerDTO) {
        // Unlocked lounge ids missing from mLoungesById are skipped, because getLoungeById()
        // returns null for unknown ids.
        if (playerDTO.getCurrent_level() > mDashboardDTOCache.getLevel()) {
            // Only checked when the returned level is higher than the cached one. Each known
            // lounge produces one event named "room_name_" followed by its id.
            long[] unlockedLounges = playerDTO.getUnlocked_lounges();
            for (int i = 0; i < unlockedLounges.length; i++) {
                UnlockLoungeEvent event = new UnlockLoungeEvent();
                LoungeDTO dto = getLoungeById(unlockedLounges[i]);
                if (dto == null) {
                    continue;
                }
                event.setLounge("room_name_" + dto.getId());

                mAnalyticsLogger.tagEvent(event);
            }
        }
    }

}
