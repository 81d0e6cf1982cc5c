// The stand-in for the app's backend, used by the tests and by the start (StartApp).
// A plain JDK HttpServer with Gson on 127.0.0.1:PORT. Its state lives in memory, seeded from
// data.json (the classpath resource /backend/data.json) each time start() is called.
// To add a path: write a handler method `Reply name(Req req)` and register it in the constructor
// with route("METHOD /path/{param}", this::name).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int PORT = 8931;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String id, first_name, last_name, email, password, avatar, description;
        boolean hasFacebook, ninjaMode;
        List<JsonObject> sync = new ArrayList<>();
    }

    static class FacebookAccount {
        String token, first_name, last_name, email, user;
    }

    /** A request: path parameters, query and form fields (decoded), and the raw body. */
    record Req(HttpExchange exchange, Map<String, String> params, Map<String, String> query,
               Map<String, String> form, String body) {
        String form(String name) {
            return form.get(name);
        }
    }

    record Reply(int status, JsonElement body) {
    }

    interface Handler {
        Reply handle(Req req);
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, FacebookAccount> facebook = new LinkedHashMap<>();
    private final Map<String, String> validTokens = new HashMap<>();   // token -> user id
    private final Map<String, String> issuedTokens = new HashMap<>();  // every token ever issued -> user id
    private int nextId = 1000;
    private volatile JsonObject maintenance;

    private BackendServer() throws IOException {
        data = load();
        for (User u : GSON.fromJson(data.get("users"), User[].class)) {
            if (u.sync == null) u.sync = new ArrayList<>();
            users.put(u.id, u);
        }
        for (FacebookAccount a : GSON.fromJson(data.get("facebook"), FacebookAccount[].class)) {
            facebook.put(a.token, a);
        }

        route("POST /login", this::login);
        route("POST /login/facebook", this::loginFacebook);
        route("POST /login/guest", this::loginGuest);
        route("POST /signup", this::signup);
        route("POST /user/data", this::userData);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
    }

    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While message is non-null every request answers 503 with error code 50 (the app's maintenance popup). */
    public void setMaintenance(String title, String message) {
        JsonObject error = obj("code", 50, "title", title, "message", message);
        maintenance = message == null ? null : obj("errors", array(error));
    }

    // ---- paths

    private Reply login(Req req) {
        User u = byEmail(req.form("email"));
        if (u == null || u.password == null || !u.password.equals(req.form("password"))) {
            return error(401, 1, "Wrong e-mail or password");
        }
        return session(u, false);
    }

    private Reply loginFacebook(Req req) {
        FacebookAccount fb = facebook.get(req.form("accessToken"));
        if (fb == null) return error(401, 3, "Invalid facebook token");
        String email = blank(req.form("email")) ? null : req.form("email").trim();
        if (fb.email == null) fb.email = email;
        User u = users.get(fb.user);
        boolean created = false;
        if (u == null) {
            if (fb.email == null) {
                JsonObject e = obj("code", 2, "source", "facebook", "message", "Facebook gave no e-mail");
                return new Reply(502, obj("errors", array(e)));
            }
            u = byEmail(fb.email);
            if (u == null) {
                u = newUser(fb.first_name, fb.last_name, fb.email, null);
                created = true;
            }
            fb.user = u.id;
        }
        u.hasFacebook = true;
        return session(u, created);
    }

    private Reply loginGuest(Req req) {
        User u = newUser("Guest", "", "", null);
        u.ninjaMode = true;
        return session(u, true);
    }

    private Reply signup(Req req) {
        for (String field : List.of("name", "email", "password")) {
            if (blank(req.form(field))) return error(400, 4, "Missing field: " + field);
        }
        String email = req.form("email").trim();
        if (byEmail(email) != null) return error(409, 50, "This e-mail is already registered");
        String name = req.form("name").trim();
        int space = name.indexOf(' ');
        String first = space < 0 ? name : name.substring(0, space);
        String last = space < 0 ? "" : name.substring(space + 1).trim();
        return session(newUser(first, last, email, req.form("password")), true);
    }

    /** Renews a session from an issued token (valid or expired) or a linked facebook token. */
    private Reply userData(Req req) {
        String old = token(req.exchange());
        User u = users.get(issuedTokens.get(old));
        if (u == null) {
            FacebookAccount fb = facebook.get(req.form("accessToken"));
            if (fb != null) u = users.get(fb.user);
        }
        if (u == null) return unauthorized();
        validTokens.remove(old);
        return session(u, false);
    }

    // ---- users, tokens, sessions

    /** The user id of the request's valid `MidaLor: MidaLor <token>` header, else null. */
    String user(HttpExchange ex) {
        synchronized (this) {
            return validTokens.get(token(ex));
        }
    }

    static Reply unauthorized() {
        return error(401, 401, "Invalid token");
    }

    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("MidaLor");
        if (h == null) return null;
        h = h.trim();
        if (h.startsWith("MidaLor ")) h = h.substring("MidaLor ".length()).trim();
        return h.isEmpty() || h.equals("null") ? null : h;
    }

    private User byEmail(String email) {
        if (blank(email)) return null;
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private User newUser(String first, String last, String email, String password) {
        User u = new User();
        u.id = "u" + nextId++;
        u.first_name = first;
        u.last_name = last == null ? "" : last;
        u.email = email;
        u.password = password;
        u.avatar = "";
        u.description = "";
        users.put(u.id, u);
        return u;
    }

    /** Issues a fresh token for the user and answers the SessionData JSON. */
    private Reply session(User u, boolean created) {
        String token = UUID.randomUUID().toString();
        validTokens.put(token, u.id);
        issuedTokens.put(token, u.id);
        JsonObject settings = obj("hasFacebook", u.hasFacebook, "hasFavorites", false, "newUser", created,
                "dashboard", false, "ninjaMode", u.ninjaMode, "defaultChannel", "",
                "tokens", obj("facebook", u.hasFacebook, "midalor", true));
        JsonObject sessionData = obj("type", "user", "first_name", u.first_name, "last_name", u.last_name,
                "userid", u.id, "idtoken", token, "avatar", nz(u.avatar), "email", nz(u.email),
                "description", nz(u.description), "settings", settings, "feedlyConnect", false,
                "facebookConnect", u.hasFacebook, "linkedinConnect", false, "twitterConnect", false);
        JsonObject response = obj("sessionData", sessionData, "message", "ok",
                "sync", GSON.toJsonTree(u.sync), "type", 0);
        return new Reply(200, obj("errors", new JsonArray(), "response", response));
    }

    // ---- routing and plumbing

    private void route(String spec, Handler handler) {
        String[] parts = spec.split(" ", 2);
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(parts[1]);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(parts[1].substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(parts[1].substring(last)));
        routes.add(new Route(parts[0], Pattern.compile(regex.toString()), names, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            JsonObject down = maintenance;
            reply = down != null ? new Reply(503, down) : handle(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, 500, String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(reply.body()).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        for (Route r : routes) {
            Matcher m = r.pattern().matcher(path);
            if (!r.method().equals(method) || !m.matches()) continue;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < r.names().size(); i++) params.put(r.names().get(i), m.group(i + 1));
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Req req = new Req(ex, params, decode(ex.getRequestURI().getRawQuery()), decode(body), body);
            synchronized (this) {
                return r.handler().handle(req);
            }
        }
        return error(404, 404, "No such path: " + method + " " + path);
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("[")) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return map;
    }

    private static JsonObject load() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("resource /backend/data.json is not on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
    }

    static Reply error(int status, int code, String message) {
        return new Reply(status, obj("errors", array(obj("code", code, "message", message))));
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** obj("key", value, ...): values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement j ? j
                    : v instanceof Number n ? new JsonPrimitive(n)
                    : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
