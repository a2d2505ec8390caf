/*
 * Stand-in for the game's server: the bingo side of its REST API (BingoClient's lounges, rooms,
 * calls, rewards, profile, products and ticket purchases, CommonClient's post-purchase, and
 * DailyBonusClient's daily bonus and jackpot). Error codes are the ones BingoException knows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Rest.Request;

final class BingoApi {

    // BingoException codes
    private static final int ROOM_NOT_FOUND = 305;
    private static final int NO_MORE_TICKETS = 2010;
    private static final int NO_MORE_COINS = 2011;

    private static final String[] POWER_UPS = {"ME", "DME", "COE", "XPE", "BI"};
    private static final int[] POWER_UP_COSTS = {5, 8, 3, 3, 15};
    /** Coin packs sold for money: product id, coins, price. */
    private static final Object[][] COIN_PACKS = {
            {"coins_500", 500, 0.99}, {"coins_1200", 1200, 1.99}, {"coins_3000", 3000, 4.99}, {"coins_7000", 7000, 9.99}};
    /** Ticket packs sold for coins: offer id, coins, tickets. */
    private static final int[][] TICKET_PACKS = {{1, 50, 5}, {2, 90, 10}, {3, 200, 25}};
    private static final long DAY = 24 * 3600 * 1000L;
    /** Daily bonus by day: coins, tickets. */
    private static final int[][] BONUS_REWARDS = {{50, 0}, {0, 3}, {100, 0}, {0, 5}, {250, 0}};
    private static final String[] JACKPOT_CODES = {"OWL", "RAY", "BALL", "COIN"};
    /** Three of a kind of JACKPOT_CODES[i] pays coins, tickets and xp. */
    private static final int[][] JACKPOT_PAYS = {{500, 5, 20}, {300, 3, 10}, {200, 2, 5}, {100, 1, 3}};
    private static final int JACKPOT_PRICE = 50;

    /** A lounge of the catalogue (ids 1-8, the app's LoungeFactory themes); dearer and richer as the id grows. */
    static final class Lounge {
        final long id;
        final int requiredLevel;
        final int unlockPrice;
        final int multiplicator = 1;
        final int xpPerDaub = 1;
        final int maxPlayers = 50;
        final int coinsMin;
        final int coinsMax;
        final int ticketsMin;
        final int ticketsMax;

        Lounge(int n) {
            id = n;
            requiredLevel = 1 + 2 * (n - 1);
            unlockPrice = 100 * (n - 1);
            coinsMin = 5 * n;
            coinsMax = 30 * n;
            ticketsMin = n / 2;
            ticketsMax = n + 2;
        }

        int cardCost(int cards) {
            return (int) id * cards;
        }

        int autodaubCost(int cards) {
            return (int) id * (10 + 8 * (cards - 1));
        }

        int ingameAutodaubCost(int cards) {
            return (int) id * (5 + 3 * (cards - 1));
        }

        boolean locked(User user) {
            return user.level < requiredLevel && !user.boughtLounges.contains(id);
        }
    }

    private final GameServer mServer;
    private final Map<Long, Lounge> mLounges = new LinkedHashMap<Long, Lounge>();
    private final Set<String> mOrders = new HashSet<String>();

    BingoApi(GameServer server) {
        mServer = server;
        for (int n = 1; n <= 8; n++) {
            mLounges.put((long) n, new Lounge(n));
        }
    }

    void register(Rest rest) {
        rest.add("GET", "/users/{u}/lounges", r -> dashboard(r, "true".equals(r.param("optimized"))));
        rest.add("POST", "/users/{u}/lounges/{l}", r -> {
            Lounge lounge = lounge(r);
            if (lounge.locked(r.user)) {
                pay(r.user, lounge.unlockPrice);
                r.user.boughtLounges.add(lounge.id);
            }
            return null;
        });
        rest.add("POST", "/users/{u}/lounges/{l}/rooms", this::joinRoom);
        rest.add("POST", "/users/{u}/lounges/{l}/rooms/{r}", r -> {
            Room.Player player = player(r);
            usePowerUps(player, r.body);
            if (player.room.state == Room.State.WAITING) {
                refund(player, player.ticketsPaid, player.coinsPaid);
            } else {
                settle(player, null);
            }
            player.room.leave(player);
            return null;
        });
        rest.add("GET", "/users/{u}/lounges/{l}/rooms/{r}", r -> {
            Room room = mServer.rooms.get(r.id("r"));
            Room.Player player = room != null ? room.players.get(r.user.id) : r.user.lastGame;
            if (player != null && player.rewards == null) {
                refund(player, r.number("tickets", 0), r.number("coins", 0));
                if (!player.left) {
                    player.room.leave(player);
                }
            }
            return null;
        });
        rest.add("POST", "/users/{u}/lounges/{l}/rooms/{r}/calls", r -> {
            Room.Player player = player(r);
            usePowerUps(player, r.body);
            return player.room.call(player, r.str("call_type"), list(r.body));
        });
        rest.add("POST", "/users/{u}/lounges/{l}/rooms/{r}/rewards", r -> {
            Room.Player player = player(r);
            usePowerUps(player, r.body);
            Map<String, Object> rewards = settle(player, list(r.body));
            if (!player.left) {
                player.room.leave(player);
            }
            return rewards;
        });
        rest.add("GET", "/users/{u}/profile", r -> {
            User user = r.user;
            Map<String, Object> profile = Rest.map("facebook_id", user.facebookId, "username", user.username,
                    "level", user.level, "xp", user.xp, "total_xp_for_level", User.xpForLevel(user.level));
            profile.putAll(user.stats);
            return profile;
        });

        // shop
        rest.add("GET", "/products", r -> {
            List<Object> coins = new ArrayList<Object>();
            for (Object[] pack : COIN_PACKS) {
                coins.add(Rest.map("productId", pack[0], "coins", pack[1], "price", pack[2]));
            }
            List<Object> tickets = new ArrayList<Object>();
            for (int[] pack : TICKET_PACKS) {
                tickets.add(Rest.map("id", pack[0], "coins", pack[1], "tickets", pack[2]));
            }
            return Rest.map("list", coins, "ticket_list", tickets);
        });
        rest.add("POST", "/users/{u}/tickets-purchase", r -> {
            for (int[] pack : TICKET_PACKS) {
                if (pack[0] == r.number("offer_id", -1)) {
                    pay(r.user, pack[1]);
                    r.user.tickets += pack[2];
                    return null;
                }
            }
            throw Rest.error(400, "No such offer");
        });
        rest.add("POST", "/users/{u}/post-purchase", this::confirmPurchase);

        // daily bonus
        rest.add("POST", "/users/{u}/daily-bonus", r -> {
            long now = System.currentTimeMillis();
            int day = bonusDay(r.user, now);
            if (!bonusDue(r.user, now) || Rest.integer(r.body, "day") != day) {
                throw Rest.error(400, "No daily bonus for that day");
            }
            int[] reward = BONUS_REWARDS[Math.min(day, BONUS_REWARDS.length) - 1];
            r.user.coins += reward[0];
            r.user.tickets += reward[1];
            r.user.bonusDay = day;
            r.user.bonusCollectedAt = now;
            return null;
        });
        rest.add("POST", "/users/{u}/jackpot", r -> spin(r.user, Rest.bool(r.body, "free_shot")));
    }

    // lobby

    private Map<String, Object> dashboard(Request r, boolean optimized) {
        User user = r.user;
        long now = System.currentTimeMillis();
        long toTicket = user.refillTickets(now, mServer.ticketRefillSeconds * 1000L);
        Map<String, Object> costs = new LinkedHashMap<String, Object>();
        for (int i = 0; i < POWER_UPS.length; i++) {
            costs.put(POWER_UPS[i], POWER_UP_COSTS[i]);
        }
        Map<String, Object> dashboard = Rest.map("time_to_ticket_bonus", toTicket,
                "time_between_ask_gift", 86400, "time_between_gift", 86400, "time", String.valueOf(now),
                "time_to_daily_bonus", bonusDue(user, now) ? 0 : user.bonusCollectedAt + DAY - now,
                "tickets", user.tickets, "coins", user.coins, "xp", user.xp, "level", user.level,
                "total_xp_for_level", User.xpForLevel(user.level), "xp_percent", user.xp * 100 / User.xpForLevel(user.level),
                "ticket_bonus_range_sec", mServer.ticketRefillSeconds, "ticket_level_xp_top", User.TICKET_TOP,
                "power_up_seconds_timeout", 15, "power_up_costs", costs, "assets_url", mServer.getBaseUrl() + "/assets",
                "version_status", mServer.isOutdated(r.exchange) ? "FORCE_UPDATE" : "OK", "daily_bonus", dailyBonus(user, now));
        if (!optimized) {
            List<Object> lounges = new ArrayList<Object>();
            for (Lounge lounge : mLounges.values()) {
                lounges.add(loungeDto(lounge, user));
            }
            dashboard.put("lounges", lounges);
        }
        return dashboard;
    }

    private Map<String, Object> loungeDto(Lounge lounge, User user) {
        Map<String, Object> powerUps = new LinkedHashMap<String, Object>();
        for (String type : POWER_UPS) {
            powerUps.put(type, cardCosts(powerUpCost(type, 1), powerUpCost(type, 2)));
        }
        Object ingameAutodaub = cardCosts(lounge.ingameAutodaubCost(1), lounge.ingameAutodaubCost(2));
        powerUps.put("AUTO", ingameAutodaub);
        int players = 0;
        for (Room room : mServer.rooms.values()) {
            players += room.lounge == lounge && room.state != Room.State.ENDED ? room.activePlayers() : 0;
        }
        return Rest.map("id", lounge.id, "room_id", 0, "card_costs", new int[] {lounge.cardCost(1), lounge.cardCost(2)},
                "payout_tickets", Rest.map("min", lounge.ticketsMin, "max", lounge.ticketsMax),
                "payout_coins", Rest.map("min", lounge.coinsMin, "max", lounge.coinsMax),
                "xp_per_daub", lounge.xpPerDaub, "accept_power_ups", true, "power_ups", powerUps,
                "ingame_autodaub", ingameAutodaub,
                "autodaub_costs", new int[] {lounge.autodaubCost(1), lounge.autodaubCost(2)},
                "autodaub_cost", lounge.autodaubCost(1), "multiplicator", lounge.multiplicator,
                "payed", user.boughtLounges.contains(lounge.id), "locked", lounge.locked(user),
                "required_level", lounge.requiredLevel, "unlock_coins_price", lounge.unlockPrice,
                "quantity_players", Rest.map("min", mServer.minPlayers, "max", lounge.maxPlayers),
                "time_between_balls", Room.ballSeconds(mServer), "total_players", players,
                "assets_version", "1", "temporal_theme", false, "bingo_prob_factor_75", 0.5);
    }

    private static List<Object> cardCosts(int oneCard, int twoCards) {
        List<Object> costs = new ArrayList<Object>();
        costs.add(Rest.map("card", 1, "cost", oneCard));
        costs.add(Rest.map("card", 2, "cost", twoCards));
        return costs;
    }

    private static int powerUpCost(String type, int cards) {
        for (int i = 0; i < POWER_UPS.length; i++) {
            if (POWER_UPS[i].equals(type)) {
                return POWER_UP_COSTS[i] * cards;
            }
        }
        return 0;
    }

    // rooms

    /** Takes the tickets (and the autodaub coins) and seats the player in the lounge's waiting room of that type. */
    private Object joinRoom(Request r) {
        Lounge lounge = lounge(r);
        User user = r.user;
        int cards = Rest.integer(r.body, "cards_quantity");
        boolean ninety = "BINGO90".equals(r.str("bingo_type"));
        if (cards < 1 || cards > 2 || lounge.locked(user)) {
            throw Rest.error(400, lounge.locked(user) ? "Lounge locked" : "One or two cards");
        }
        long now = System.currentTimeMillis();
        user.refillTickets(now, mServer.ticketRefillSeconds * 1000L);
        int tickets = lounge.cardCost(cards);
        int coins = Rest.bool(r.body, "autodaub") ? lounge.autodaubCost(cards) : 0;
        if (user.tickets < tickets) {
            throw Rest.error(NO_MORE_TICKETS, "Not enough tickets");
        }
        if (user.coins < coins) {
            throw Rest.error(NO_MORE_COINS, "Not enough coins");
        }
        Room room = null;
        for (Room open : mServer.rooms.values()) {
            if (open.state == Room.State.WAITING && open.lounge == lounge && open.ninety == ninety
                    && open.activePlayers() < lounge.maxPlayers) {
                room = open;
            }
        }
        if (room == null) {
            room = new Room(mServer, mServer.nextRoomId++, lounge, ninety);
            mServer.rooms.put(room.id, room);
        } else if (room.players.containsKey(user.id)) {
            Room.Player old = room.players.get(user.id);
            refund(old, old.ticketsPaid, old.coinsPaid);
        }
        user.coins -= coins;
        user.spendTickets(tickets, now);
        Room.Player player = room.join(user, cards);
        player.ticketsPaid = tickets;
        player.coinsPaid = coins;
        user.lastGame = player;
        return room.dto(player);
    }

    private void refund(Room.Player player, int tickets, int coins) {
        if (!player.refunded) {
            player.refunded = true;
            player.user.tickets += Math.min(tickets, player.ticketsPaid);
            player.user.coins += Math.min(coins, player.coinsPaid);
        }
    }

    /** Power-ups used since the last request cost coins; ME and DME mark their numbers as daubed. */
    private void usePowerUps(Room.Player player, JsonObject body) {
        int cards = player.cards.length;
        if (body != null && body.has("power_ups") && body.get("power_ups").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("power_ups")) {
                JsonObject used = element.getAsJsonObject();
                String type = Rest.str(used, "power_up");
                charge(player.user, powerUpCost(type, cards));
                player.room.usePowerUp(player, type, Rest.integer(used, "card_id"),
                        Room.numbers(used.has("numbers") ? used.getAsJsonArray("numbers") : null));
            }
        }
        charge(player.user, Rest.integer(body, "autodaub_hits") * player.room.lounge.ingameAutodaubCost(cards));
    }

    /**
     * Pays the player once: the prizes won, +5 coins per COE and +2 XP per XPE power-up hit, XP per
     * valid daub; then levels up. Answers the PlayerDTO.
     */
    private Map<String, Object> settle(Room.Player player, JsonArray daubs) {
        if (player.rewards == null) {
            Room room = player.room;
            User user = player.user;
            int coins = player.wonCoins + 5 * room.powerUpHits(player, "COE");
            int xp = room.validDaubs(player, daubs) * room.lounge.xpPerDaub + 2 * room.powerUpHits(player, "XPE");
            user.coins += coins;
            user.tickets += player.wonTickets;
            String kind = room.ninety ? "90" : "75";
            user.count("total_games_played", 1);
            user.count("bingos_played_" + kind, 1);
            user.count("bingos_made_" + kind, player.bingoPlaces.size());
            user.count("lines", player.linePlaces.size());
            List<Integer> places = new ArrayList<Integer>(player.bingoPlaces);
            places.addAll(player.linePlaces);
            String[] placeStats = {"first_place_wins", "second_place_wins", "third_place_wins"};
            for (int place : places) {
                if (place <= 3) {
                    user.count(placeStats[place - 1], 1);
                }
            }
            user.count("won_coins", coins);
            user.count("won_tickets", player.wonTickets);
            user.record("top_win_coins", coins);
            user.record("top_win_tickets", player.wonTickets);
            player.rewards = Rest.map("won_coins", coins, "won_tickets", player.wonTickets, "won_xp", xp,
                    "lines", player.linePlaces, "bingos", player.bingoPlaces);
            player.rewards.putAll(addXp(user, xp));
            player.rewards.put("current_level", user.level);
        }
        return player.rewards;
    }

    /** Adds XP; each level reached pays 50 coins per level and opens the lounges of that level. */
    private Map<String, Object> addXp(User user, int xp) {
        int levelUpCoins = 0;
        List<Long> unlocked = new ArrayList<Long>();
        user.xp += xp;
        while (user.xp >= User.xpForLevel(user.level)) {
            user.xp -= User.xpForLevel(user.level);
            user.level++;
            levelUpCoins += 50 * user.level;
            for (Lounge lounge : mLounges.values()) {
                if (lounge.requiredLevel == user.level && !user.boughtLounges.contains(lounge.id)) {
                    unlocked.add(lounge.id);
                }
            }
        }
        user.coins += levelUpCoins;
        return Rest.map("level_up_coins", levelUpCoins, "unlocked_lounges", unlocked);
    }

    private Lounge lounge(Request r) {
        Lounge lounge = mLounges.get(r.id("l"));
        if (lounge == null) {
            throw Rest.error(400, "No such lounge");
        }
        return lounge;
    }

    private Room.Player player(Request r) {
        Room room = mServer.rooms.get(r.id("r"));
        Room.Player player = room == null || room.lounge.id != r.id("l") ? null : room.players.get(r.user.id);
        if (player == null) {
            throw Rest.error(ROOM_NOT_FOUND, "No such room");
        }
        return player;
    }

    private static JsonArray list(JsonObject body) {
        return body != null && body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : null;
    }

    private static void pay(User user, int coins) {
        if (user.coins < coins) {
            throw Rest.error(NO_MORE_COINS, "Not enough coins");
        }
        user.coins -= coins;
    }

    private static void charge(User user, int coins) {
        user.coins = Math.max(0, user.coins - coins);
    }

    // shop

    /** Confirms a store purchase (TransactionInfo): a new order adds its coin pack. */
    private Object confirmPurchase(Request r) {
        String order = r.str("order_id");
        boolean duplicate = order != null && !mOrders.add(order);
        for (Object[] pack : COIN_PACKS) {
            if (!duplicate && pack[0].equals(r.str("product_id"))) {
                r.user.coins += (Integer) pack[1];
            }
        }
        return Rest.map("list", Collections.singletonList(Rest.map("orderId", order, "duplicate", duplicate)));
    }

    // daily bonus

    private static boolean bonusDue(User user, long now) {
        return user.bonusCollectedAt == 0 || now - user.bonusCollectedAt >= DAY;
    }

    /** Days collected in a row: the next day's bonus if the last one was collected less than two days ago, else day 1. */
    private static int bonusDay(User user, long now) {
        return user.bonusCollectedAt != 0 && now - user.bonusCollectedAt < 2 * DAY ? user.bonusDay + 1 : 1;
    }

    private Map<String, Object> dailyBonus(User user, long now) {
        if (!mServer.dailyBonusOffered || !bonusDue(user, now)) {
            return null;
        }
        List<Object> payTable = new ArrayList<Object>();
        for (int i = 0; i < JACKPOT_CODES.length; i++) {
            String code = JACKPOT_CODES[i];
            payTable.add(Rest.map("result", new String[] {code, code, code},
                    "rewards", new int[] {JACKPOT_PAYS[i][0], JACKPOT_PAYS[i][1]}, "xp", JACKPOT_PAYS[i][2]));
        }
        return Rest.map("time_since", user.bonusCollectedAt == 0 ? 0 : now - user.bonusCollectedAt,
                "day", bonusDay(user, now),
                "rewards_per_day", Rest.map("total_days", BONUS_REWARDS.length, "rewards", BONUS_REWARDS),
                "jackpot", Rest.map("price", JACKPOT_PRICE, "free_shots_left", now - user.freeShotAt >= DAY ? 1 : 0,
                        "pay_table", payTable));
    }

    /** One free spin a day, else the spin costs JACKPOT_PRICE coins; three of a kind pays. */
    private Object spin(User user, boolean free) {
        long now = System.currentTimeMillis();
        if (free) {
            if (now - user.freeShotAt < DAY) {
                throw Rest.error(400, "No free spin left");
            }
            user.freeShotAt = now;
        } else {
            pay(user, JACKPOT_PRICE);
        }
        String[] result = new String[3];
        for (int i = 0; i < result.length; i++) {
            result[i] = JACKPOT_CODES[mServer.random.nextInt(JACKPOT_CODES.length)];
        }
        int[] rewards = {0, 0};
        int xp = 0;
        for (int i = 0; i < JACKPOT_CODES.length; i++) {
            if (result[0].equals(JACKPOT_CODES[i]) && result[1].equals(result[0]) && result[2].equals(result[0])) {
                rewards = new int[] {JACKPOT_PAYS[i][0], JACKPOT_PAYS[i][1]};
                xp = JACKPOT_PAYS[i][2];
            }
        }
        user.coins += rewards[0];
        user.tickets += rewards[1];
        addXp(user, xp);
        return Rest.map("result", result, "rewards", rewards, "xp", xp);
    }
}
