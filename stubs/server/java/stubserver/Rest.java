/*
 * Stand-in for the game's server: the HTTP side of it. Routes "METHOD /path/{param}" to handlers,
 * reads JSON bodies, query strings and the session cookie, writes JSON answers, and turns errors
 * into 4xx answers with a {"code":N,"message":"..."} body (what the app's BaseAPIException reads).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Rest implements HttpHandler {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new Gson();
    private static final String SESSION = "session";

    interface Handler {
        Object handle(Request request);
    }

    /** An error answer: HTTP status plus the app's error code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError error(int code, String message) {
        return new ApiError(400, code, message);
    }

    static final class Request {
        final HttpExchange exchange;
        final Map<String, String> params = new HashMap<String, String>();
        JsonObject body;
        User user;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String param(String name) {
            return params.get(name);
        }

        long id(String name) {
            return Long.parseLong(params.get(name));
        }

        int number(String name, int otherwise) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        String str(String field) {
            return Rest.str(body, field);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<String>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final GameServer mServer;
    private final List<Route> mRoutes = new ArrayList<Route>();

    Rest(GameServer server) {
        mServer = server;
        new AccountApi(server).register(this);
        new BingoApi(server).register(this);
    }

    /** A path with {u} belongs to that user: the request must carry that user's session cookie. */
    void add(String method, String template, Handler handler) {
        mRoutes.add(new Route(method, template, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(exchange);
        } catch (ApiError e) {
            status = e.status;
            result = map("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = map("code", 500, "message", String.valueOf(e));
        }
        send(exchange, status, result);
    }

    /** Answers with the result as JSON (no body when null) and closes the exchange. */
    static void send(HttpExchange exchange, int status, Object result) throws IOException {
        if (result == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(result).getBytes(UTF8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(GameServer.API_PATH.length());
        Request request = new Request(exchange);
        String text = new String(readAll(exchange.getRequestBody()), UTF8).trim();
        if (text.startsWith("{")) {
            request.body = GSON.fromJson(text, JsonObject.class);
        }
        readQuery(exchange, request.params);
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.params.put(route.names.get(i), decode(m.group(i + 1)));
                }
                synchronized (mServer) {
                    if (request.params.containsKey("u")) {
                        request.user = sessionUser(exchange);
                        if (request.user == null || request.user.id != request.id("u")) {
                            throw new ApiError(403, 403, "Session expired");
                        }
                    }
                    return route.handler.handle(request);
                }
            }
        }
        throw new ApiError(404, 404, "No such path: " + exchange.getRequestMethod() + " " + path);
    }

    /** The query string's parameters, decoded. */
    static void readQuery(HttpExchange exchange, Map<String, String> params) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private User sessionUser(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION) && mServer.sessions.containsKey(pair[1])) {
                    return mServer.users.get(mServer.sessions.get(pair[1]));
                }
            }
        }
        return null;
    }

    /** Opens a session for the user: its cookie goes out in Set-Cookie, and the user's DTO is the answer. */
    static Object login(Request request, GameServer server, User user) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, user.id);
        request.exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + token + "; Path=/; HttpOnly");
        return user.dto();
    }

    // JSON helpers

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static int integer(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String decode(String text) throws IOException {
        return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
