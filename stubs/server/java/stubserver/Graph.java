/*
 * Stand-in for Facebook's Graph API, the sign-in service: not Facebook, a plain in-memory answer to
 * GET /{version}/me and /{version}/me/friends for the access tokens of the accounts added to it
 * (GameServer.addFacebookAccount, addFacebookFriend); a friend is "installed" when a player of the
 * game server is linked to it. Other Graph calls (app events, settings) get Graph's error form. The
 * SDK reaches it through its domain setting (https://graph.<domain>, see GameServer.getFacebookDomain).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Graph implements HttpHandler {

    private static final class Account {
        final String id;
        final String name;
        final String email;

        Account(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    private final GameServer mServer;
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    /** Each Facebook id's friends: their ids and names, in the order they were added. */
    private final Map<String, Map<String, String>> mFriends = new HashMap<String, Map<String, String>>();

    Graph(GameServer server) {
        mServer = server;
    }

    synchronized void add(String accessToken, String facebookId, String name, String email) {
        mAccounts.put(accessToken, new Account(facebookId, name, email));
    }

    synchronized void befriend(String facebookId, String friendId, String name) {
        if (!mFriends.containsKey(facebookId)) {
            mFriends.put(facebookId, new LinkedHashMap<String, String>());
        }
        mFriends.get(facebookId).put(friendId, name);
    }

    /** The Facebook id the token was issued for, or null when Facebook does not know it. */
    synchronized String idOf(String accessToken) {
        Account account = mAccounts.get(accessToken);
        return account == null ? null : account.id;
    }

    synchronized String emailOf(String accessToken) {
        Account account = mAccounts.get(accessToken);
        return account == null ? null : account.email;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        Rest.readQuery(exchange, params);
        Object answer;
        int status = 200;
        String path = exchange.getRequestURI().getPath();
        // the game server's lock before this one's, in the order its REST handlers take them
        synchronized (mServer) {
            synchronized (this) {
                Account account = mAccounts.get(params.get("access_token"));
                if (account != null && path.endsWith("/me")) {
                    answer = Rest.map("id", account.id, "name", account.name, "email", account.email);
                } else if (account != null && path.endsWith("/me/friends")) {
                    List<Object> friends = new ArrayList<Object>();
                    if (mFriends.containsKey(account.id)) {
                        for (Map.Entry<String, String> friend : mFriends.get(account.id).entrySet()) {
                            friends.add(Rest.map("id", friend.getKey(), "name", friend.getValue(),
                                    "installed", mServer.byFacebookId(friend.getKey()) != null));
                        }
                    }
                    answer = Rest.map("data", friends);
                } else {
                    status = 400;
                    answer = Rest.map("error", Rest.map("message", "Invalid OAuth access token.", "type", "OAuthException",
                            "code", 190));
                }
            }
        }
        Rest.send(exchange, status, answer);
    }
}
