/*
 * Stand-in for the game's server, for the tests and the start command: not the real server, a plain
 * in-memory program that lets the app's own code run. It serves the app's REST API (the @Rest
 * clients BingoClient, CommonClient, LoginClient, HttpsLoginClient, HttpsCookieLoginClient,
 * DailyBonusClient), the dynamic lounges' content and Facebook's Graph (Graph) on JDK's
 * HttpServer and runs each game room on a socket.io events socket (netty-socketio), both on
 * 127.0.0.1 only, on free ports.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Start it, point the app's base URL (URLManager) at {@link #getBaseUrl()}, stop it. All state is
 * in memory and guarded by this object's monitor: REST handlers, room timers and socket listeners
 * all run synchronized on it.
 */
public class GameServer {

    static final String HOST = "127.0.0.1";
    static final String API_PATH = "/api";

    final Map<Long, User> users = new HashMap<Long, User>();
    final Map<String, Long> sessions = new HashMap<String, Long>();
    final Map<Long, Room> rooms = new HashMap<Long, Room>();
    final Graph graph = new Graph(this);
    Random random = new Random();
    long nextUserId = 1;
    long nextRoomId = 1;
    long nextGiftId = 1;

    int secondsToStart = 15;
    int ballIntervalMs = 4000;
    int minPlayers = 1;
    int ticketRefillSeconds = 600;
    boolean dailyBonusOffered = true;
    String minimumVersion;
    boolean dynamicLounge;

    HttpServer http;
    SocketIOServer events;
    ScheduledExecutorService timer;
    private ExecutorService httpThreads;
    private int eventsPort;

    public synchronized void start() throws IOException {
        timer = Executors.newSingleThreadScheduledExecutor();
        httpThreads = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        http.createContext(API_PATH, new Rest(this));
        http.createContext(Assets.PATH, new Assets());
        http.createContext("/", graph);
        http.setExecutor(httpThreads);
        http.start();

        Configuration config = new Configuration();
        config.setHostname(HOST);
        eventsPort = freePort();
        config.setPort(eventsPort);
        events = new SocketIOServer(config);
        events.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            httpThreads.shutdownNow();
            timer.shutdownNow();
            events.stop();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getEventsPort() {
        return eventsPort;
    }

    /** The root URL of the REST API, e.g. http://127.0.0.1:40123/api (the clients append "/users/..."). */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getPort() + API_PATH;
    }

    /**
     * The domain to give the Facebook SDK (FacebookSdk.setFacebookDomain): its Graph calls, to
     * https://graph.<domain>, come to this server, where they need https carried over to http.
     */
    public String getFacebookDomain() {
        return "localhost:" + getPort();
    }

    /** Seconds a new room waits before its game starts (also the restart after "not enough players"). */
    public synchronized void setSecondsToStart(int seconds) {
        secondsToStart = seconds;
    }

    /** Milliseconds between two called balls. */
    public synchronized void setBallIntervalMs(int ms) {
        ballIntervalMs = ms;
    }

    /** Players a room needs to start; with fewer it sends time_rebooted and counts down again. */
    public synchronized void setMinPlayers(int players) {
        minPlayers = players;
    }

    /** Seconds after which a player below the ticket top gets one ticket back. */
    public synchronized void setTicketRefillSeconds(int seconds) {
        ticketRefillSeconds = seconds;
    }

    /** Whether the dashboard offers the daily bonus once a day (on by default). */
    public synchronized void setDailyBonusOffered(boolean offered) {
        dailyBonusOffered = offered;
    }

    /**
     * Apps older than this version (the one in the Eter-Agent header each request carries) must
     * update: their logins fail with 614 and their dashboard says FORCE_UPDATE. Null: none.
     */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /** Whether the lobby offers lounge 9, whose theme the app downloads as an assets.zip (off by default). */
    public synchronized void setDynamicLounge(boolean offered) {
        dynamicLounge = offered;
    }

    /** Makes cards and ball orders repeatable. */
    public synchronized void setRandomSeed(long seed) {
        random = new Random(seed);
    }

    /** Registers an e-mail account (password may be null) and returns its user id. */
    public synchronized long addUser(String email, String password) {
        User user = newUser();
        user.email = email;
        user.username = email.substring(0, email.indexOf('@') > 0 ? email.indexOf('@') : email.length());
        user.password = password;
        return user.id;
    }

    /** Ends every session, as the server does when sessions expire: old cookies then get 403. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized void setBalance(long userId, int coins, int tickets) {
        User user = users.get(userId);
        user.coins = coins;
        user.tickets = tickets;
    }

    /** Experience points within the user's current level. */
    public synchronized void setXp(long userId, int xp) {
        users.get(userId).xp = xp;
    }

    public synchronized int getCoins(long userId) {
        return users.get(userId).coins;
    }

    public synchronized int getTickets(long userId) {
        return users.get(userId).tickets;
    }

    boolean isOutdated(HttpExchange exchange) {
        if (minimumVersion == null) {
            return false;
        }
        String agent = exchange.getRequestHeaders().getFirst("Eter-Agent");
        String[] fields = agent == null ? new String[0] : agent.split("(?<!\\\\)\\|");
        if (fields.length < 7) {
            return true;
        }
        String[] version = fields[6].split("\\D+");
        String[] minimum = minimumVersion.split("\\D+");
        for (int i = 0; i < minimum.length; i++) {
            int part = i < version.length && !version[i].isEmpty() ? Integer.parseInt(version[i]) : 0;
            if (part != Integer.parseInt(minimum[i])) {
                return part < Integer.parseInt(minimum[i]);
            }
        }
        return false;
    }

    /**
     * Links the user to a Facebook account, as a social login or link does; its picture stays
     * hidden (fb_show_picture off), since Facebook's pictures are not here.
     */
    public synchronized void linkFacebook(long userId, String facebookId, String name) {
        User user = users.get(userId);
        user.facebookId = facebookId;
        user.facebookName = name;
        user.fbShowPicture = false;
    }

    /** A Facebook account that Facebook's Graph (the stand-in) knows by its access token. */
    public void addFacebookAccount(String accessToken, String facebookId, String name, String email) {
        graph.add(accessToken, facebookId, name, email);
    }

    /** Makes friendId, named name, a friend of the Facebook account facebookId on Facebook. */
    public void addFacebookFriend(String facebookId, String friendId, String name) {
        graph.befriend(facebookId, friendId, name);
    }

    /** Puts a ticket from the sender in the receiver's inbox, or with ask the sender's request for one. */
    public synchronized void addGift(long fromUserId, long toUserId, boolean ask) {
        users.get(toUserId).gifts.add(new User.Gift(nextGiftId++, users.get(fromUserId), "TICKET", ask));
    }

    /** Gifts and asks in the user's inbox not yet accepted. */
    public synchronized int getUnreadGifts(long userId) {
        int unread = 0;
        for (User.Gift gift : users.get(userId).gifts) {
            unread += gift.read ? 0 : 1;
        }
        return unread;
    }

    User byFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (facebookId != null && facebookId.equals(user.facebookId)) {
                return user;
            }
        }
        return null;
    }

    User newUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    /** Starts the stand-in for manual use and prints its base URL; stops on Ctrl+C. */
    public static void main(String[] args) throws Exception {
        final GameServer server = new GameServer();
        server.start();
        System.out.println("Game server stand-in: " + server.getBaseUrl()
                + " (events socket port " + server.getEventsPort() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
