/*
 * Stand-in for the game's server: one game room and its events socket. Deals the cards (75-ball:
 * 5x5 column by column with a free centre; 90-ball: 3x9 column by column, 5 numbers a row), draws
 * the balls, runs the countdown and the calls on the room's socket.io namespace ("/room<id>":
 * game_status, time_rebooted, game_start, new_ball, all_winners, ended_game, chat_msg; it takes
 * new_user and chat) and checks LINE and BINGO calls against the balls called so far.
 */
package stubserver;

import com.corundumstudio.socketio.SocketIONamespace;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class Room {

    enum State { WAITING, PLAYING, ENDED }

    private static final String[] POWER_UPS = {"ME", "DME", "COE", "XPE", "BI"};
    private static final int BAD_CALL = 2001;
    private static final int NO_MORE_LINES = 2025;
    private static final int NO_MORE_BINGOS = 2026;
    private static final int GAME_ENDED = 404;

    /** The 75-ball winning shapes as card indexes (index = column * 5 + row): rows, columns, diagonals, corners. */
    private static final List<int[]> SHAPES_75 = new ArrayList<int[]>();
    static {
        for (int i = 0; i < 5; i++) {
            int[] row = new int[5];
            int[] column = new int[5];
            for (int j = 0; j < 5; j++) {
                row[j] = j * 5 + i;
                column[j] = i * 5 + j;
            }
            SHAPES_75.add(row);
            SHAPES_75.add(column);
        }
        SHAPES_75.add(new int[] {0, 6, 12, 18, 24});
        SHAPES_75.add(new int[] {4, 8, 12, 16, 20});
        SHAPES_75.add(new int[] {0, 4, 20, 24});
    }

    /** One user's place in the room: cards, what was paid, power-ups used and prizes won. */
    static final class Player {
        final Room room;
        final User user;
        final int[][] cards;
        final String[] powerUps = new String[20];
        final List<Set<Integer>> marked = new ArrayList<Set<Integer>>();
        /** {type, card index, numbers} of each power-up used. */
        final List<Object[]> usedPowerUps = new ArrayList<Object[]>();
        final Set<Integer> lineCards = new HashSet<Integer>();
        final Set<Integer> bingoCards = new HashSet<Integer>();
        final List<Integer> linePlaces = new ArrayList<Integer>();
        final List<Integer> bingoPlaces = new ArrayList<Integer>();
        int ticketsPaid;
        int coinsPaid;
        int wonCoins;
        int wonTickets;
        boolean left;
        boolean refunded;
        Map<String, Object> rewards;

        Player(Room room, User user, int cards) {
            this.room = room;
            this.user = user;
            this.cards = new int[cards][];
        }
    }

    final GameServer server;
    final long id;
    final BingoApi.Lounge lounge;
    final boolean ninety;
    final String channel;
    final String[] balls;
    int called;
    State state = State.WAITING;
    final Map<Long, Player> players = new LinkedHashMap<Long, Player>();
    final List<Map<String, Object>> winners = new ArrayList<Map<String, Object>>();
    private int mBingosWon;
    private int mLinesWon;
    private long mStartAt;
    private ScheduledFuture<?> mTask;
    private SocketIONamespace mNamespace;

    Room(GameServer server, long id, BingoApi.Lounge lounge, boolean ninety) {
        this.server = server;
        this.id = id;
        this.lounge = lounge;
        this.ninety = ninety;
        channel = "room" + id;
        List<Integer> order = pick(1, ninety ? 90 : 75, ninety ? 90 : 75, false);
        balls = new String[order.size()];
        for (int i = 0; i < balls.length; i++) {
            balls[i] = String.valueOf(order.get(i));
        }
        openNamespace();
        countDown();
    }

    Player join(User user, int cards) {
        Player player = new Player(this, user, cards);
        for (int i = 0; i < cards; i++) {
            player.cards[i] = ninety ? card90() : card75();
            player.marked.add(new HashSet<Integer>());
        }
        for (int i = 0; i < player.powerUps.length; i++) {
            player.powerUps[i] = POWER_UPS[server.random.nextInt(POWER_UPS.length)];
        }
        players.put(user.id, player);
        emit("game_status", status());
        return player;
    }

    void leave(Player player) {
        if (state == State.WAITING) {
            players.remove(player.user.id);
        }
        player.left = true;
        if (state == State.PLAYING && activePlayers() == 0) {
            end();
        } else {
            emit("game_status", status());
        }
    }

    /** The RoomDTO for one player: its cards, the ball order, and where the events socket is. */
    Map<String, Object> dto(Player player) {
        List<Object> cards = new ArrayList<Object>();
        for (int i = 0; i < player.cards.length; i++) {
            cards.add(Rest.map("id", i, "card", player.cards[i]));
        }
        long wait = state == State.WAITING ? Math.max(0, mStartAt - System.currentTimeMillis()) : 0;
        Map<String, Object> dto = Rest.map("id", id, "url", GameServer.HOST,
                "extra_ports", Collections.singletonList(server.getEventsPort()), "channel", channel,
                "seconds_to_start", (int) ((wait + 999) / 1000), "cards", cards, "power_ups", player.powerUps,
                "balls", balls, "time_between_balls", ballSeconds(server), "power_up_hits_to_use", 3);
        dto.putAll(status());
        return dto;
    }

    static int ballSeconds(GameServer server) {
        return Math.max(1, (server.ballIntervalMs + 999) / 1000);
    }

    Map<String, Object> status() {
        int cards = 0;
        for (Player player : players.values()) {
            cards += player.cards.length;
        }
        return Rest.map("bingos_left", Math.max(0, cards - mBingosWon),
                "lines_left", ninety ? Math.max(0, cards - mLinesWon) : 0,
                "total_players", activePlayers(), "total_cards", cards);
    }

    int activePlayers() {
        int count = 0;
        for (Player player : players.values()) {
            count += player.left ? 0 : 1;
        }
        return count;
    }

    void usePowerUp(Player player, String type, int card, Set<Integer> numbers) {
        player.usedPowerUps.add(new Object[] {type, card, numbers});
        if (("ME".equals(type) || "DME".equals(type)) && card >= 0 && card < player.cards.length) {
            player.marked.get(card).addAll(numbers);
        }
    }

    /** How many used power-ups of this type sit on a number that has been called. */
    int powerUpHits(Player player, String type) {
        Set<Integer> called = calledSet();
        int hits = 0;
        for (Object[] used : player.usedPowerUps) {
            if (type.equals(used[0]) && !Collections.disjoint(called, (Set<?>) used[2])) {
                hits++;
            }
        }
        return hits;
    }

    // calls

    /**
     * A call with daubs on numbers not called (nor marked by a power-up) answers the false daubs
     * with errorCode 2001; a call that completes nothing is error 2001; no lines or bingos left
     * give 2025 / 2026. Each card that completes a line (90-ball: a full row) or a bingo (75-ball:
     * a row, column, diagonal or the corners; 90-ball: the whole card) wins the next place.
     */
    Map<String, Object> call(Player player, String callType, JsonArray daubLists) {
        if (state != State.PLAYING || player.left) {
            throw new Rest.ApiError(400, GAME_ENDED, "The game has ended");
        }
        boolean bingo = "BINGO".equals(callType);
        Map<Integer, Set<Integer>> daubs = daubs(daubLists);
        Set<Integer> called = calledSet();
        List<Object> falseDaubs = new ArrayList<Object>();
        for (Map.Entry<Integer, Set<Integer>> card : daubs.entrySet()) {
            List<String> wrong = new ArrayList<String>();
            for (int number : card.getValue()) {
                if (!valid(player, card.getKey(), number, called)) {
                    wrong.add(String.valueOf(number));
                }
            }
            if (!wrong.isEmpty()) {
                falseDaubs.add(Rest.map("card_id", card.getKey(), "daubs", wrong));
            }
        }
        if (!falseDaubs.isEmpty()) {
            Map<String, Object> answer = Rest.map("errorCode", String.valueOf(BAD_CALL), "message", "False daubs",
                    "list", falseDaubs, "current_ball_index", called.size(), "all_winners", winners);
            answer.putAll(status());
            return answer;
        }
        if (!bingo && !ninety) {
            throw Rest.error(BAD_CALL, "No lines in 75-ball bingo");
        }
        if (left(bingo) < 1) {
            throw Rest.error(bingo ? NO_MORE_BINGOS : NO_MORE_LINES, bingo ? "No bingos left" : "No lines left");
        }
        List<Object> calls = new ArrayList<Object>();
        for (int card = 0; card < player.cards.length && left(bingo) > 0; card++) {
            Set<Integer> cardDaubs = daubs.containsKey(card) ? daubs.get(card) : new HashSet<Integer>();
            int line = bingo ? (bingo(player, card, cardDaubs, called) ? 0 : -1) : fullRow(player.cards[card], cardDaubs);
            if (line >= 0 && !(bingo ? player.bingoCards : player.lineCards).contains(card)) {
                win(player, card, bingo);
                calls.add(Rest.map("card_id", card, "status", callType, "line_number", line));
            }
        }
        if (calls.isEmpty()) {
            throw Rest.error(BAD_CALL, "Bad call");
        }
        emit("all_winners", winners);
        emit("game_status", status());
        Map<String, Object> answer = Rest.map("list", calls, "current_ball_index", called.size(), "all_winners", winners);
        answer.putAll(status());
        if (left(true) < 1) {
            end();
        }
        return answer;
    }

    /** Daubs that count: on the card and called, or marked there by a power-up. */
    int validDaubs(Player player, JsonArray daubLists) {
        Set<Integer> called = calledSet();
        int count = 0;
        for (Map.Entry<Integer, Set<Integer>> card : daubs(daubLists).entrySet()) {
            for (int number : card.getValue()) {
                count += valid(player, card.getKey(), number, called) ? 1 : 0;
            }
        }
        return count;
    }

    private boolean valid(Player player, int card, int number, Set<Integer> called) {
        if (card < 0 || card >= player.cards.length || number < 1) {
            return false;
        }
        boolean onCard = false;
        for (int cell : player.cards[card]) {
            onCard |= cell == number;
        }
        return onCard && (called.contains(number) || player.marked.get(card).contains(number));
    }

    private boolean bingo(Player player, int card, Set<Integer> daubs, Set<Integer> called) {
        int[] cells = player.cards[card];
        for (Object[] used : player.usedPowerUps) {
            if ("BI".equals(used[0]) && used[1].equals(card) && !Collections.disjoint(daubs, (Set<?>) used[2])
                    && !Collections.disjoint(called, (Set<?>) used[2])) {
                return true;
            }
        }
        if (ninety) {
            for (int cell : cells) {
                if (cell != -1 && !daubs.contains(cell)) {
                    return false;
                }
            }
            return true;
        }
        for (int[] shape : SHAPES_75) {
            boolean full = true;
            for (int index : shape) {
                full &= cells[index] == -1 || daubs.contains(cells[index]);
            }
            if (full) {
                return true;
            }
        }
        return false;
    }

    /** The first row (0-2) of a 90-ball card whose five numbers are all daubed, or -1. */
    private static int fullRow(int[] cells, Set<Integer> daubs) {
        for (int row = 0; row < 3; row++) {
            boolean full = true;
            for (int column = 0; column < 9; column++) {
                int cell = cells[column * 3 + row];
                full &= cell == -1 || daubs.contains(cell);
            }
            if (full) {
                return row;
            }
        }
        return -1;
    }

    private int left(boolean bingo) {
        return (Integer) status().get(bingo ? "bingos_left" : "lines_left");
    }

    /** Places and pays a winning card: the first place gets the lounge's top payout, later ones less; a line pays half. */
    private void win(Player player, int card, boolean bingo) {
        String callType = bingo ? "BINGO" : "LINE";
        int position = 1;
        for (Map<String, Object> winner : winners) {
            position += callType.equals(winner.get("call_type")) ? 1 : 0;
        }
        int coins = Math.max(lounge.coinsMin, lounge.coinsMax / position) / (bingo ? 1 : 2) * lounge.multiplicator;
        int tickets = Math.max(lounge.ticketsMin, lounge.ticketsMax / position) / (bingo ? 1 : 2) * lounge.multiplicator;
        player.wonCoins += coins;
        player.wonTickets += tickets;
        (bingo ? player.bingoCards : player.lineCards).add(card);
        (bingo ? player.bingoPlaces : player.linePlaces).add(position);
        if (bingo) {
            mBingosWon++;
        } else {
            mLinesWon++;
        }
        winners.add(Rest.map("facebook_id", player.user.facebookId, "username", player.user.username,
                "position", position, "call_type", callType,
                "payouts", Collections.singletonList(Arrays.asList((int) lounge.id, tickets, coins))));
    }

    /** The daubs of a call or rewards list ([{card_id, numbers, daubs}]) by card. */
    private static Map<Integer, Set<Integer>> daubs(JsonArray daubLists) {
        Map<Integer, Set<Integer>> daubs = new LinkedHashMap<Integer, Set<Integer>>();
        if (daubLists != null) {
            for (JsonElement element : daubLists) {
                JsonObject list = element.getAsJsonObject();
                Set<Integer> numbers = numbers(list.has("daubs") ? list.getAsJsonArray("daubs") : list.getAsJsonArray("numbers"));
                daubs.put(Rest.integer(list, "card_id"), numbers);
            }
        }
        return daubs;
    }

    static Set<Integer> numbers(JsonArray array) {
        Set<Integer> numbers = new HashSet<Integer>();
        if (array != null) {
            for (JsonElement number : array) {
                try {
                    numbers.add(Integer.parseInt(number.getAsString().trim()));
                } catch (NumberFormatException e) {
                    numbers.add(0);
                }
            }
        }
        return numbers;
    }

    private Set<Integer> calledSet() {
        Set<Integer> called = new HashSet<Integer>();
        for (int i = 0; i < this.called; i++) {
            called.add(Integer.parseInt(balls[i]));
        }
        return called;
    }

    /** All called balls, newest first: "12,5,60". */
    private String calledList() {
        StringBuilder list = new StringBuilder();
        for (int i = called - 1; i >= 0; i--) {
            list.append(balls[i]).append(i > 0 ? "," : "");
        }
        return list.toString();
    }

    // the game's clock

    private void countDown() {
        mStartAt = System.currentTimeMillis() + server.secondsToStart * 1000L;
        mTask = server.timer.schedule(() -> {
            synchronized (server) {
                begin();
            }
        }, server.secondsToStart * 1000L, TimeUnit.MILLISECONDS);
    }

    private void begin() {
        if (state != State.WAITING) {
            return;
        }
        if (activePlayers() == 0) {
            end();
        } else if (activePlayers() < server.minPlayers) {
            emit("time_rebooted", String.valueOf(server.secondsToStart));
            countDown();
        } else {
            state = State.PLAYING;
            emit("game_start");
            emit("game_status", status());
            mTask = server.timer.scheduleAtFixedRate(() -> {
                synchronized (server) {
                    nextBall();
                }
            }, server.ballIntervalMs, server.ballIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    private void nextBall() {
        if (state != State.PLAYING) {
            return;
        }
        if (called == balls.length) {
            end();
        } else {
            called++;
            emit("new_ball", calledList());
        }
    }

    void end() {
        if (state != State.ENDED) {
            state = State.ENDED;
            mTask.cancel(false);
            emit("ended_game");
        }
    }

    // the events socket

    private void openNamespace() {
        mNamespace = server.events.addNamespace("/" + channel);
        mNamespace.addConnectListener(client -> {
            synchronized (server) {
                client.sendEvent("game_status", status());
                if (state == State.PLAYING && called > 0) {
                    client.sendEvent("new_ball", calledList());
                } else if (state == State.ENDED) {
                    client.sendEvent("ended_game");
                }
            }
        });
        mNamespace.addEventListener("new_user", Object.class, (client, data, ack) -> {
            synchronized (server) {
                client.set("user", asMap(data));
                emit("game_status", status());
            }
        });
        mNamespace.addEventListener("chat", Object.class, (client, data, ack) -> {
            Map<?, ?> message = asMap(data);
            Object user = message.get("user") != null ? message.get("user") : client.get("user");
            emit("chat_msg", Rest.map("user", user, "message", message.get("message")));
        });
    }

    private void emit(String event, Object... args) {
        mNamespace.getBroadcastOperations().sendEvent(event, args);
    }

    private static Map<?, ?> asMap(Object data) {
        if (data instanceof Map) {
            return (Map<?, ?>) data;
        }
        return data instanceof String ? Rest.GSON.fromJson((String) data, Map.class) : new LinkedHashMap<Object, Object>();
    }

    // cards

    private int[] card75() {
        int[] card = new int[25];
        for (int column = 0; column < 5; column++) {
            List<Integer> numbers = pick(column * 15 + 1, column * 15 + 15, 5, true);
            for (int row = 0; row < 5; row++) {
                card[column * 5 + row] = numbers.get(row);
            }
        }
        card[12] = -1;
        return card;
    }

    /** Every column (1-9, 10-19, ..., 80-90) holds one to three numbers, top to bottom in order. */
    private int[] card90() {
        boolean[][] used;
        int[] perColumn;
        boolean allColumns;
        do {
            used = new boolean[9][3];
            perColumn = new int[9];
            for (int row = 0; row < 3; row++) {
                for (int column : pick(0, 8, 5, false)) {
                    used[column][row] = true;
                    perColumn[column]++;
                }
            }
            allColumns = true;
            for (int count : perColumn) {
                allColumns &= count > 0;
            }
        } while (!allColumns);
        int[] card = new int[27];
        Arrays.fill(card, -1);
        for (int column = 0; column < 9; column++) {
            List<Integer> numbers = pick(column == 0 ? 1 : column * 10, column == 8 ? 90 : column * 10 + 9,
                    perColumn[column], true);
            int next = 0;
            for (int row = 0; row < 3; row++) {
                if (used[column][row]) {
                    card[column * 3 + row] = numbers.get(next++);
                }
            }
        }
        return card;
    }

    private List<Integer> pick(int from, int to, int count, boolean sorted) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers, server.random);
        numbers = new ArrayList<Integer>(numbers.subList(0, count));
        if (sorted) {
            Collections.sort(numbers);
        }
        return numbers;
    }
}
