/*
 * Stand-in for the game's server: accounts and the social side of its REST API (paths of
 * HttpsLoginClient, LoginClient, HttpsCookieLoginClient and the users/gifts/friends paths of
 * CommonClient). Error codes are the ones the app's LoginException and CommonException know.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Rest.Request;

final class AccountApi {

    // LoginException codes
    private static final int USER_EXISTS = 201;
    private static final int INVALID_EMAIL = 211;
    private static final int NO_SUCH_USER = 301;
    private static final int NO_SUCH_EMAIL = 303;
    private static final int HAS_PASSWORD = 602;
    private static final int WRONG_PASSWORD = 604;
    private static final int WRONG_ACCESS_TOKEN = 607;
    private static final int ALREADY_LINKED = 609;
    private static final int RESET_RECENTLY = 610;
    private static final int FORCE_UPDATE = 614;
    private static final int CAN_BE_MERGED = 2013;

    private static final long HOUR = 3600 * 1000L;

    private final GameServer mServer;

    AccountApi(GameServer server) {
        mServer = server;
    }

    void register(Rest rest) {
        rest.add("POST", "/login", this::login);
        rest.add("POST", "/users", this::signUp);
        rest.add("POST", "/social-login", this::socialLogin);
        rest.add("POST", "/social-users", this::socialUsers);
        rest.add("POST", "/reset-password", r -> {
            User user = byEmail(r.str("email"));
            if (user == null) {
                throw Rest.error(NO_SUCH_EMAIL, "No account with that e-mail");
            }
            long now = System.currentTimeMillis();
            if (now - user.resetPasswordAt < HOUR) {
                throw Rest.error(RESET_RECENTLY, "Password reset recently");
            }
            user.resetPasswordAt = now;
            return null;
        });
        rest.add("GET", "/search", r -> userList(byEmail(r.param("email"))));
        rest.add("POST", "/users/{u}/logout", r -> {
            Iterator<Long> owners = mServer.sessions.values().iterator();
            while (owners.hasNext()) {
                if (owners.next() == r.user.id) {
                    owners.remove();
                }
            }
            return null;
        });
        rest.add("POST", "/users/{u}/devices", r -> {
            addDevice(r.user, r.body);
            return null;
        });
        rest.add("PUT", "/users/{u}", this::updateProfile);
        rest.add("POST", "/users/{u}/account-link", r -> {
            String email = checkNewEmail(r.str("email"), r.user);
            r.user.email = email;
            r.user.password = r.str("password");
            r.user.guest = false;
            return Rest.login(r, mServer, r.user);
        });
        rest.add("POST", "/users/{u}/link", this::link);
        rest.add("DELETE", "/users/{u}/link", r -> {
            r.user.facebookId = null;
            r.user.facebookName = null;
            return null;
        });
        rest.add("POST", "/users/{u}/check-social-account", r -> {
            User linked = mServer.byFacebookId(r.str("id"));
            if (linked == null) {
                throw Rest.error(NO_SUCH_USER, "No account linked to that social id");
            }
            return linked.dto();
        });

        // users and friends (CommonClient)
        rest.add("GET", "/users/{id}", r -> existing(r.id("id")).dto());
        rest.add("GET", "/users/{u}/users/{other}", r -> {
            User other = existing(r.id("other"));
            Map<String, Object> dto = other.dto();
            dto.put("is_favorite", r.user.favorites.contains(other.id));
            return dto;
        });
        rest.add("GET", "/users/{u}/favorites", r -> {
            List<Object> list = new ArrayList<Object>();
            for (long id : r.user.favorites) {
                Map<String, Object> dto = mServer.users.get(id).dto();
                dto.put("is_favorite", true);
                list.add(dto);
            }
            return Rest.map("list", list, "total", list.size());
        });
        rest.add("POST", "/users/{u}/favorites", r -> {
            r.user.favorites.add(existing(Rest.integer(r.body, "id")).id);
            return null;
        });
        rest.add("DELETE", "/users/{u}/favorites/{other}", r -> {
            r.user.favorites.remove(r.id("other"));
            return null;
        });
        rest.add("POST", "/users/{u}/invites", r -> {
            existing(Rest.integer(r.body, "id"));
            return null;
        });
        rest.add("GET", "/users/{u}/search", this::search);
        rest.add("GET", "/users/{u}/settings", r -> Rest.map("fb_show_picture", r.user.fbShowPicture));
        rest.add("POST", "/users/{u}/settings", r -> {
            if (r.body != null && r.body.has("fb_show_picture")) {
                r.user.fbShowPicture = Rest.bool(r.body, "fb_show_picture");
            }
            return null;
        });
        rest.add("GET", "/ads", r -> Rest.map("lastUpdateTime", System.currentTimeMillis(), "ttl", 86400,
                "mediationconf", new ArrayList<Object>()));

        // gifts (CommonClient)
        rest.add("GET", "/users/{u}/gifts", r -> {
            List<Object> gifts = new ArrayList<Object>();
            List<Object> asks = new ArrayList<Object>();
            for (User.Gift gift : r.user.gifts) {
                if (!gift.read) {
                    (gift.ask ? asks : gifts).add(Rest.map("id", gift.id, "sender", gift.sender.dto(),
                            "items", new Object[] {Rest.map("type", gift.type)}, "state", "UNREAD"));
                }
            }
            return Rest.map("gifts", gifts, "asks", asks);
        });
        rest.add("PUT", "/users/{u}/gifts/{gift}", r -> {
            for (User.Gift gift : r.user.gifts) {
                if (gift.id == r.id("gift") && !gift.read) {
                    accept(r.user, gift);
                    return null;
                }
            }
            throw Rest.error(400, "No such gift");
        });
        rest.add("POST", "/users/{u}/gifts", this::postGifts);
    }

    // login

    private Object login(Request r) {
        checkVersion(r);
        User user;
        String email = r.str("email");
        String username = r.str("username");
        if (Rest.bool(r.body, "guest")) {
            user = guestOfDevice(installationId(r.body));
            if (user == null) {
                user = mServer.newUser();
                user.guest = true;
                user.username = "Guest" + user.id;
            }
        } else if (email != null) {
            user = byEmail(email);
            if (user == null) {
                throw Rest.error(NO_SUCH_EMAIL, "No account with that e-mail");
            }
            checkPassword(user, r);
        } else if (username != null) {
            user = byUsername(username);
            if (user == null) {
                throw Rest.error(NO_SUCH_USER, "No such user");
            }
            checkPassword(user, r);
        } else {
            throw Rest.error(INVALID_EMAIL, "E-mail missing");
        }
        addDevice(user, r.body);
        return Rest.login(r, mServer, user);
    }

    /**
     * With a password it must match. Without one, an account that has a password accepts only a
     * device it was used on before (the app's silent relogin sends the e-mail alone).
     */
    private static void checkPassword(User user, Request r) {
        String password = r.str("password");
        if (password != null) {
            if (user.password != null && !user.password.equals(password)) {
                throw Rest.error(WRONG_PASSWORD, "Wrong password");
            }
        } else if (user.password != null && !user.devices.contains(installationId(r.body))) {
            throw Rest.error(HAS_PASSWORD, "Password required");
        }
    }

    private Object signUp(Request r) {
        checkVersion(r);
        String email = checkNewEmail(r.str("email"), null);
        String username = r.str("username");
        if (username != null && byUsername(username) != null) {
            throw Rest.error(USER_EXISTS, "Username taken");
        }
        User user = mServer.newUser();
        user.email = email;
        user.username = username != null ? username : email.substring(0, email.indexOf('@')) + user.id;
        user.password = r.str("password");
        addDevice(user, r.body);
        return Rest.login(r, mServer, user);
    }

    /** Social login: the account linked to that network id. */
    private Object socialLogin(Request r) {
        checkVersion(r);
        User user = mServer.byFacebookId(checkToken(r.body));
        if (user == null) {
            throw Rest.error(NO_SUCH_USER, "No account linked to that social id");
        }
        addDevice(user, r.body.getAsJsonObject("user_info"));
        return Rest.login(r, mServer, user);
    }

    /**
     * Social sign-up: a new account for the network id, unless the network's e-mail already has one;
     * that one is linked when the body brings its password, else the app is told it can be merged.
     */
    private Object socialUsers(Request r) {
        checkVersion(r);
        String socialId = checkToken(r.body);
        JsonObject info = r.body.getAsJsonObject("user_info");
        User user = mServer.byFacebookId(socialId);
        String email = Rest.str(info, "email") != null ? Rest.str(info, "email")
                : mServer.graph.emailOf(Rest.str(r.body, "access_token"));
        String password = Rest.str(info, "password");
        if (user == null && byEmail(email) != null) {
            user = byEmail(email);
            if (password == null) {
                throw Rest.error(CAN_BE_MERGED, "An account has that e-mail");
            } else if (!password.equals(user.password)) {
                throw Rest.error(WRONG_PASSWORD, "Wrong password");
            }
            user.facebookId = socialId;
        } else if (user == null) {
            user = mServer.newUser();
            user.facebookId = socialId;
            user.email = email;
            user.username = "Player" + user.id;
        }
        addDevice(user, info);
        return Rest.login(r, mServer, user);
    }

    private Object link(Request r) {
        String socialId = checkToken(r.body);
        User linked = mServer.byFacebookId(socialId);
        if (linked != null && linked != r.user) {
            if (!"true".equals(r.param("keep"))) {
                throw Rest.error(ALREADY_LINKED, "Already linked to another account");
            }
            linked.facebookId = null;
        }
        r.user.facebookId = socialId;
        if (r.user.email == null && r.str("email") != null && byEmail(r.str("email")) == null) {
            r.user.email = r.str("email");
        }
        return r.user.dto();
    }

    private Object updateProfile(Request r) {
        User user = r.user;
        String username = r.str("username");
        if (username != null && !username.equals(user.username)) {
            if (byUsername(username) != null) {
                throw Rest.error(USER_EXISTS, "Username taken");
            }
            user.username = username;
        }
        String email = r.str("email");
        if (email != null && !email.equals(user.email)) {
            user.email = checkNewEmail(email, user);
            user.guest = false;
        }
        if (r.str("new_password") != null) {
            user.password = r.str("new_password");
        }
        if (r.body != null && r.body.has("gender")) {
            user.gender = r.body.get("gender");
        }
        if (r.body != null && r.body.has("birthdate")) {
            user.birthdate = r.body.get("birthdate");
        }
        if (r.body != null && r.body.has("nationality")) {
            user.nationality = r.body.get("nationality");
        }
        return null;
    }

    private Object search(Request r) {
        List<User> found = new ArrayList<User>();
        String facebookId = r.param("facebook_id");
        if (facebookId != null) {
            if (mServer.byFacebookId(facebookId) != null) {
                found.add(mServer.byFacebookId(facebookId));
            }
        } else {
            String username = lower(r.param("username"));
            String email = lower(r.param("email"));
            for (User user : mServer.users.values()) {
                if (user != r.user && (contains(user.username, username) || contains(user.email, email))
                        && found.size() < 20) {
                    found.add(user);
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (User user : found) {
            Map<String, Object> dto = user.dto();
            dto.put("is_favorite", r.user.favorites.contains(user.id));
            list.add(dto);
        }
        return Rest.map("list", list, "total", list.size());
    }

    // gifts

    /** SEND and ASK go to the accounts linked to the receivers' Facebook ids. */
    private Object postGifts(Request r) {
        boolean ask = "ASK".equals(r.str("action"));
        if (!ask && !"SEND".equals(r.str("action"))) {
            throw Rest.error(400, "Gifts are sent or asked for here");
        }
        String type = r.str("type") != null ? r.str("type") : "TICKET";
        if (r.body != null && r.body.has("receivers") && r.body.get("receivers").isJsonArray()) {
            for (JsonElement facebookId : r.body.getAsJsonArray("receivers")) {
                User receiver = mServer.byFacebookId(facebookId.getAsString());
                if (receiver != null && receiver != r.user) {
                    receiver.gifts.add(new User.Gift(mServer.nextGiftId++, r.user, type, ask));
                }
            }
        }
        return null;
    }

    /** A gift of tickets adds one ticket; accepting an ask sends the asker what was asked for. */
    private void accept(User user, User.Gift gift) {
        gift.read = true;
        if (gift.ask) {
            gift.sender.gifts.add(new User.Gift(mServer.nextGiftId++, user, gift.type, false));
        } else if ("TICKET".equals(gift.type)) {
            user.tickets++;
        }
    }

    // lookups

    private User existing(long id) {
        User user = mServer.users.get(id);
        if (user == null) {
            throw Rest.error(NO_SUCH_USER, "No such user");
        }
        return user;
    }

    private User byEmail(String email) {
        for (User user : mServer.users.values()) {
            if (email != null && email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User byUsername(String username) {
        for (User user : mServer.users.values()) {
            if (username.equalsIgnoreCase(user.username)) {
                return user;
            }
        }
        return null;
    }

    private User guestOfDevice(String installationId) {
        for (User user : mServer.users.values()) {
            if (user.guest && installationId != null && user.devices.contains(installationId)) {
                return user;
            }
        }
        return null;
    }

    private String checkNewEmail(String email, User owner) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Rest.error(INVALID_EMAIL, "Invalid e-mail");
        }
        User other = byEmail(email);
        if (other != null && other != owner) {
            throw Rest.error(USER_EXISTS, "E-mail already registered");
        }
        return email;
    }

    /** Logins of an app older than the server's minimum version are refused. */
    private void checkVersion(Request r) {
        if (mServer.isOutdated(r.exchange)) {
            throw Rest.error(FORCE_UPDATE, "This version must be updated");
        }
    }

    /** The network id, when Facebook (the Graph stand-in) issued the token for it. */
    private String checkToken(JsonObject body) {
        String socialId = Rest.str(body, "id");
        if (socialId == null || !socialId.equals(mServer.graph.idOf(Rest.str(body, "access_token")))) {
            throw Rest.error(WRONG_ACCESS_TOKEN, "Invalid access token");
        }
        return socialId;
    }

    private static void addDevice(User user, JsonObject holder) {
        String installationId = installationId(holder);
        if (installationId != null) {
            user.devices.add(installationId);
        }
    }

    /** The installation id of a body's user_device (or of a DeviceInfo body itself). */
    private static String installationId(JsonObject holder) {
        if (holder != null && holder.has("user_device") && holder.get("user_device").isJsonObject()) {
            holder = holder.getAsJsonObject("user_device");
        }
        return Rest.str(holder, "installation_id");
    }

    private static Map<String, Object> userList(User user) {
        List<Object> list = new ArrayList<Object>();
        if (user != null) {
            list.add(user.dto());
        }
        return Rest.map("list", list, "total", list.size());
    }

    private static String lower(String text) {
        return text == null || text.isEmpty() ? null : text.toLowerCase();
    }

    private static boolean contains(String value, String part) {
        return value != null && part != null && value.toLowerCase().contains(part);
    }
}
