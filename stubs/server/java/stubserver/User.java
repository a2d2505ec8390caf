/*
 * Stand-in for the game's server: one player account as the stand-in keeps it in memory (login
 * data, balance, level, bonus and gift state, profile counters) and its UserDTO view.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class User {

    static final int TICKET_TOP = 15;

    /** A gift or a request for one, in the receiver's inbox. */
    static final class Gift {
        final long id;
        final User sender;
        final String type;
        final boolean ask;
        boolean read;

        Gift(long id, User sender, String type, boolean ask) {
            this.id = id;
            this.sender = sender;
            this.type = type;
            this.ask = ask;
        }
    }

    final long id;
    String email;
    String username;
    String password;
    boolean guest;
    String facebookId;
    String facebookName;
    boolean fbShowName = true;
    boolean fbShowPicture = true;
    JsonElement gender;
    JsonElement birthdate;
    JsonElement nationality;
    final Set<String> devices = new HashSet<String>();

    int coins = 200;
    int tickets = TICKET_TOP;
    int level = 1;
    int xp;
    long ticketClock = System.currentTimeMillis();
    final Set<Long> boughtLounges = new HashSet<Long>();
    Room.Player lastGame;

    int bonusDay;
    long bonusCollectedAt;
    long freeShotAt;
    long resetPasswordAt;

    final Set<Long> favorites = new LinkedHashSet<Long>();
    final List<Gift> gifts = new ArrayList<Gift>();
    /** ProfileDTO counters by their field names (won_coins, bingos_made_75, ...). */
    final Map<String, Integer> stats = new HashMap<String, Integer>();

    User(long id) {
        this.id = id;
    }

    static int xpForLevel(int level) {
        return 50 + 25 * (level - 1);
    }

    void count(String stat, int amount) {
        Integer old = stats.get(stat);
        stats.put(stat, (old == null ? 0 : old) + amount);
    }

    void record(String stat, int value) {
        Integer old = stats.get(stat);
        stats.put(stat, Math.max(old == null ? 0 : old, value));
    }

    int stat(String stat) {
        Integer value = stats.get(stat);
        return value == null ? 0 : value;
    }

    /** Gives back one ticket per refill period passed while below the top; returns ms to the next one. */
    long refillTickets(long now, long periodMs) {
        if (tickets >= TICKET_TOP) {
            ticketClock = now;
            return 0;
        }
        long periods = (now - ticketClock) / periodMs;
        if (periods > 0) {
            tickets = (int) Math.min(TICKET_TOP, tickets + periods);
            ticketClock += periods * periodMs;
            if (tickets >= TICKET_TOP) {
                ticketClock = now;
                return 0;
            }
        }
        return periodMs - (now - ticketClock);
    }

    void spendTickets(int amount, long now) {
        if (tickets >= TICKET_TOP) {
            ticketClock = now;
        }
        tickets -= amount;
    }

    /** The UserDTO the login and users paths answer with. */
    Map<String, Object> dto() {
        return Rest.map("id", id, "email", email, "username", username, "has_pass", password != null,
                "photo_url", null, "facebook_id", facebookId, "facebook_name", facebookName,
                "fb_show_name", fbShowName, "fb_show_picture", fbShowPicture, "is_app_user", true,
                "gender", gender, "birthdate", birthdate, "nationality", nationality);
    }
}
