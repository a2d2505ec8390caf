/*
 * Application-wide hub between the socket connection and UI listeners. connect opens the socket
 * through EventConnectionManager, and each incoming event is turned into a BingoEvent by the
 * factory. That event is cached as the latest value for its name and posted to every listener
 * registered for that name, so late registrations get the cached value at once. It also keeps an
 * ordered port list in shared preferences, with the last port that connected first. afterInject
 * must run before any other call, because it creates the maps, the handler and the connection
 * manager.
 */
package com.drabenex.bingocrack.datasource.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.drabenex.bingocrack.analytics.diagnostic.PortFailedEvent;
import com.drabenex.bingocrack.analytics.diagnostic.PortSuccessEvent;
import com.drabenex.bingocrack.datasource.dto.ChatMessageSDTO;
import com.drabenex.bingocrack.datasource.dto.GameStatusDTO;
import com.drabenex.bingocrack.datasource.dto.SocialUserSDTO;
import com.drabenex.bingocrack.datasource.dto.WinnerDTO;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class BingoEventsManager {

    private static final String PREF_FILE_NAME = "eventsmanager_preferences";

    public static final String NEW_BALL = "new_ball";
    public static final String BINGOS_LEFT = "bingos_left";
    public static final String LINES_LEFT = "lines_left";
    public static final String TOTAL_CARDS = "total_cards";
    public static final String TOTAL_PLAYERS = "total_players";
    public static final String ALL_WINNERS = "all_winners";
    public static final String GAME_STATUS = "game_status";
    public static final String CHAT_MESSAGES = "chat_msg";
    public static final String CHAT = "chat";
    public static final String ENDED_GAME = "ended_game";
    public static final String GAME_START = "game_start";
    public static final String ERROR = "error";
    public static final String TIME_REBOOTED = "time_rebooted";
    public static final String NEW_USER = "new_user";
    public static final String INTERNET_DISCONNECTED = "internet_disconnected";

    @RootContext
    Context mContext;

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    public static final String LIST_KEY = "list";

    public EventConnectionManager mEventConnectionManager;

    /**
     * Listeners per event name; a name gets its list on first registration, and each listener
     * appears at most once in it.
     */
    private HashMap<String, List<IEventListener<?>>> mListenersByEvent;

    /**
     * Latest event per name, replayed to new listeners; cleared by connect and disconnect but kept
     * across reconect.
     */
    private HashMap<String, BingoEvent<?>> mEvents;

    private String mEventsChannel;

    private String mEventsUrl;

    /**
     * Ports in try order, most recently successful first; the connection manager receives this
     * same list and indexes into it while retrying.
     */
    private List<Integer> mPreferedPorts;

    private Handler mHandler;

    /**
     * Counts reconect calls since the last clearReconectsCounts; nothing in this class resets it
     * on its own.
     */
    private int mReconectsCount = 0;

    @AfterInject
    protected void afterInject() {
        mEventConnectionManager = new EventConnectionManager();
        mListenersByEvent = new HashMap<String, List<IEventListener<?>>>();
        mEvents = new HashMap<String, BingoEvent<?>>();
        // The no-argument Handler binds to the Looper of the thread that creates it, so queued
        // listener calls run on the thread that ran afterInject.
        mHandler = new Handler();
        restorePorts();
    }

    private void restorePorts() {

        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String json = settings.getString(LIST_KEY, null);
        mPreferedPorts = new ArrayList<Integer>();
        if (json != null) {
            // Read as a JSON int array such as "[8080,9000]", in the format savePorts writes under
            // LIST_KEY.
            int[] array = new Gson().fromJson(json, int[].class);
            for (int i : array) {
                mPreferedPorts.add(i);
            }
        }

    }

    private void savePorts() {
        int[] array = new int[mPreferedPorts.size()];
        for (int i = 0; i < mPreferedPorts.size(); i++) {
            array[i] = mPreferedPorts.get(i);
        }
        String json = new Gson().toJson(array);

        SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(LIST_KEY, json).commit();

    }

    /**
     * Keeps saved ports that are still offered, in their saved order, drops the rest and appends
     * new ones. For example, saved [8080, 9000, 7000] with offered [7000, 8080, 6000] becomes
     * [8080, 7000, 6000].
     */
    private void reArrangePorts(List<Integer> ports) {
        Logger.d("EventsManager", "Saved ports: " + mPreferedPorts);

        // Remove old ports
        for (int i = 0; i < mPreferedPorts.size(); i++) {
            int savedPort = mPreferedPorts.get(i);
            if (!contains(savedPort, ports)) {
                mPreferedPorts.remove(i);
                // Step back so the element that shifted into slot i is checked too.
                i--;
            }
        }

        for (int port : ports) {
            if (!contains(port, mPreferedPorts)) {
                mPreferedPorts.add(port);
            }
        }
        Logger.d("EventsManager", "New ports: " + mPreferedPorts);
    }

    private static boolean contains(int value, List<Integer> array) {
        for (int i : array) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suscribes the given listenerObject to the given event. A listener when invoked will receive
     * the event data. If the event was already received, the listener is invoked at once with its
     * last value.
     *
     * @param listenerObject The object to be invoked when event is invocated
     * @param eventID The id of the event
     */
    @SuppressWarnings("unchecked")
    public <T> void register(IEventListener<T> listenerObject, String eventID) {
        List<IEventListener<?>> listeners = mListenersByEvent.get(eventID);
        if (listeners == null) {
            listeners = new ArrayList<IEventListener<?>>();
            mListenersByEvent.put(eventID, listeners);
        }

        if (!listeners.contains(listenerObject)) {
            listeners.add(listenerObject);
        }

        // Unchecked cast: the listener must be typed as the factory builds this event, or a
        // ClassCastException appears where it uses the value.
        BingoEvent<T> event = (BingoEvent<T>) mEvents.get(eventID);
        if (event != null) {
            // This replay runs directly on the calling thread, unlike live events, which are
            // posted through the handler.
            listenerObject.onNewEvent(event.getValue());
        }
    }

    /**
     * Unregister the listener previously registered for eventID.
     *
     * @param listenerObject The object
     * @param eventID The id of the event
     */
    public void unregister(IEventListener<?> listenerObject, String eventID) {
        List<IEventListener<?>> listeners = mListenersByEvent.get(eventID);

        if (null != listeners) {
            listeners.remove(listenerObject);
        }
    }

    /**
     * Connects to events server trying the given ports, clearing the stored events.
     *
     */
    public void connect(String eventsUrl, String eventsChannel, List<Integer> ports) {
        mEventsUrl = eventsUrl;
        mEventsChannel = eventsChannel;
        // Ports are reordered before connecting because the connection tries them from index 0 of
        // mPreferedPorts.
        reArrangePorts(ports);
        // true drops events cached from the previous connection, so new listeners are not replayed
        // old values.
        connect(true);
    }

    public void clearReconectsCounts() {
        mReconectsCount = 0;
    }

    public int getReconectsCount() {
        return mReconectsCount;
    }

    public void reconect() {
        // Unlike connect with a URL, this reuses the last URL, channel and port order and keeps
        // the cached events.
        mReconectsCount++;
        connect(false);
    }

    private void connect(boolean cleanEvents) {
        if (cleanEvents) {
            mEvents.clear();
        }

        mEventConnectionManager.disconnect();
        // Trying starts at index 0. On a socket error before connecting, the manager reports
        // onConnectFailed and moves to the next port; after the last port it sends "error", which
        // reaches ERROR listeners with a null value.
        mEventConnectionManager.connect(mEventsUrl, mEventsChannel, mPreferedPorts, 0, new IEventConnectionListener() {

            @Override
            public void onEvent(String eventName, Object[] arguments) {
                startEvent(eventName, arguments);
            }

            @Override
            public void onConnected(int port) {
                PortSuccessEvent event = new PortSuccessEvent();
                event.setPort(String.valueOf(port));
                mAnalyticsLogger.tagEvent(event);

                // remove(Integer) deletes by value, whereas remove(int) would delete by index.
                // Moving the port to the front and saving it makes it the first one tried next
                // time, e.g. [8080, 7000] connecting on 7000 becomes [7000, 8080].
                mPreferedPorts.remove(Integer.valueOf(port));
                mPreferedPorts.add(0, port);
                savePorts();
                Logger.d("Socked", "Conectado");
            }

            @Override
            public void onConnectFailed(int port) {
                PortFailedEvent event = new PortFailedEvent();
                event.setPort(String.valueOf(port));
                mAnalyticsLogger.tagEvent(event);
                Logger.d("Socked", "No se pudo conectar");
            }
        });
    }

    public void startEvent(final String eventName, final Object[] arguments) {

            // Simulamos que si no llega el evento de que empezo el juego pero ya nos
            // llegaron bolillas, entonces en automatico lanzamos el evento de que el
            // juego ya empezo
            if (eventName.equals(NEW_BALL) && mEvents.get(GAME_START) == null) {
                Logger.d("EventsManager", "Simulando evento game start");
                // The factory has no branch for GAME_START, so this event carries a null value;
                // once cached, it keeps this block from running again until the events are
                // cleared.
                startEvent(GAME_START, null);
            }
            BingoEvent<?> event = BingoEventFactory.createEvent(eventName, arguments);
            // The event is cached before notifying, so a listener that registers later gets this
            // value replayed.
            mEvents.put(eventName, event);

            List<IEventListener<?>> listeners = mListenersByEvent.get(eventName);
            if (listeners != null) {
                for (IEventListener<?> listener : listeners) {
                    // Each listener is called later through the handler, not within this call.
                    sendEvent((IEventListener<Object>) listener, event.getValue());
                }

            }
    }

    public void simulateWinners(List<WinnerDTO> winners) {
        if (null != winners) {
            // Enviamos la lista de winners como simulacion del evento de winners
            Winners win = new Winners();
            win.setWinners(winners);
            // The Winners object is passed directly; the factory recognises the type and uses it
            // without parsing.
            final Object[] arguments = new Object[] {
                    win, null
            };
            startEvent(ALL_WINNERS, arguments);
            Logger.d("SIMULACION", "Evento Winners");
        }

    }

    public void simulateGameStatus(String event, GameStatusDTO gameInfo) {
        final Object[] arguments = new Object[] {
                gameInfo, null
        };

        startEvent(event, arguments);
        Logger.d("SIMULACION", "Evento " + event);
    }

    public void simulateIntEvent(String event, int gameInfo) {
        // The value goes as a string because the factory's integer branch casts the first argument
        // to String and parses it.
        final Object[] arguments = new Object[] {
                String.valueOf(gameInfo), null
        };

        startEvent(event, arguments);
        Logger.d("SIMULACION", "Evento " + event);
    }

    protected <T> void sendEvent(final IEventListener<T> listener, final T value) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                listener.onNewEvent(value);
            }
        });
    }

    public void disconnect() {
        mEvents.clear();
        mEventConnectionManager.disconnect();
    }

    public boolean isConnected() {
        return mEventConnectionManager.isConnected();
    }

    public boolean sendMessage(ChatMessageSDTO message) {
        return mEventConnectionManager.sendEvent(CHAT, message);
    }

    public void registerChatUser(SocialUserSDTO user) {
        // The result is ignored, so a user registered while disconnected is never sent.
        mEventConnectionManager.sendEvent(NEW_USER, user);
    }

    /**
     * Receives the latest value of one event; T must match what the factory builds for that event
     * name.
     */
    public interface IEventListener<T> {
        public void onNewEvent(T value);
    }
}
