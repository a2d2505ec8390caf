/*
 * Stand-in for Facebook's Graph API, the sign-in service: not Facebook, a plain in-memory answer to
 * GET /{version}/me for the access tokens of the accounts added to it (GameServer.addFacebookAccount).
 * Other Graph calls (app events, settings) get Graph's error form. The SDK reaches it through its
 * domain setting (https://graph.<domain>, see GameServer.getFacebookDomain).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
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

    private final Map<String, Account> mAccounts = new HashMap<String, Account>();

    synchronized void add(String accessToken, String facebookId, String name, String email) {
        mAccounts.put(accessToken, new Account(facebookId, name, email));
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
        synchronized (this) {
            Account account = mAccounts.get(params.get("access_token"));
            if (account != null && exchange.getRequestURI().getPath().endsWith("/me")) {
                answer = Rest.map("id", account.id, "name", account.name, "email", account.email);
            } else {
                status = 400;
                answer = Rest.map("error", Rest.map("message", "Invalid OAuth access token.", "type", "OAuthException",
                        "code", 190));
            }
        }
        Rest.send(exchange, status, answer);
    }
}
