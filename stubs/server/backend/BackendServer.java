// The stand-in for the app's backend, used by the tests and by the start (StartApp).
// A plain JDK HttpServer with Gson on 127.0.0.1:PORT. Its state lives in memory, seeded from
// data.json (the classpath resource /backend/data.json) each time start() is called.
// To add a path: write a handler method `Reply name(Req req)` and register it in the constructor
// with route("METHOD /path/{param}", this::name); a path that needs the signed-in user takes
// `Reply name(Req req, User u)` and registers as authed(this::name) (no valid token: 401).
// The content (content projects, formulas, EvvaViks, posts, authors, comments, pages) is in data.json;
// the handlers below only index, filter, page and render it, and keep the per-user state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int PORT = 8931;
    /** The base of every URL in data.json that points at this server. */
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** Posts per feed page. */
    static final int PAGE = 5;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static {
        System.setProperty("java.awt.headless", "true");  // the PNGs (images, QR codes) are drawn off-screen
    }

    static class User {
        String id, first_name, last_name, email, password, avatar, description;
        boolean hasFacebook, ninjaMode;
        List<JsonObject> sync = new ArrayList<>();
        /** Followed content project ids; post ids the user liked, read, bookmarked; favourite formula ids. */
        Set<String> follows = new LinkedHashSet<>(), liked = new LinkedHashSet<>(), read = new LinkedHashSet<>(),
                bookmarked = new LinkedHashSet<>(), favorites = new LinkedHashSet<>();

        /** As the app's SessionData.getFullName(): the comments screen compares it with a comment's from name. */
        String fullName() {
            return first_name + (blank(last_name) ? "" : " " + last_name);
        }
    }

    static class FacebookAccount {
        String token, first_name, last_name, email, user;
    }

    static class Comment {
        String id, postId, user, message;
        long unix;
    }

    /** A request: path parameters, query and form fields (decoded), and the raw body. */
    record Req(HttpExchange exchange, Map<String, String> params, Map<String, String> query,
               Map<String, String> form, String body) {
        String form(String name) {
            return form.get(name);
        }

        String param(String name) {
            return params.get(name);
        }

        String method() {
            return exchange.getRequestMethod();
        }
    }

    /** A JSON reply, or (raw != null) bytes of the given content type. */
    record Reply(int status, JsonElement body, String type, byte[] raw) {
        Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }
    }

    interface Handler {
        Reply handle(Req req);
    }

    interface UserHandler {
        Reply handle(Req req, User user);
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
    private final Map<String, JsonObject> projects, formulas, categories, evvaViks, authors, posts;
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Integer> pings = new HashMap<>();           // trigger id -> pings
    private final Map<String, Set<String>> vouchers = new HashMap<>();    // trigger id -> e-mails served
    private int nextId = 1000;
    private volatile JsonObject maintenance;
    private volatile String refused;
    private volatile int refusedStatus;
    private volatile String answer;

    private BackendServer() throws IOException {
        data = load();
        for (User u : GSON.fromJson(data.get("users"), User[].class)) {
            if (u.sync == null) u.sync = new ArrayList<>();
            users.put(u.id, u);
        }
        for (FacebookAccount a : GSON.fromJson(data.get("facebook"), FacebookAccount[].class)) {
            facebook.put(a.token, a);
        }
        projects = index("contentProjects", "id");
        formulas = index("formulas", "idformula");
        categories = index("categories", "id");
        evvaViks = index("evvaViks", "id");
        authors = index("authors", "id");
        posts = index("posts", "id");
        for (Comment c : GSON.fromJson(data.get("comments"), Comment[].class)) comments.add(c);

        route("POST /login", this::login);
        route("POST /login/facebook", this::loginFacebook);
        route("POST /login/guest", this::loginGuest);
        route("POST /signup", this::signup);
        route("POST /user/data", this::userData);
        route("POST /notify/read", this::notifyRead);

        route("GET /contentProjects", authed(this::contentProjects));
        route("GET /contentProjects/{id}/home", authed(this::contentProjectHome));
        route("POST /contentProjects/follow/{x}", authed(this::follow));
        route("DELETE /contentProjects/follow/{x}", authed(this::follow));
        route("GET /contentProjects/share/{hash}", this::sharePage);
        route("GET /qrcode/{file}", this::qrcode);

        route("GET /formulas/categories", authed(this::categories));
        route("GET /formulas/categories/{id}", authed(this::categoryFormulas));
        route("GET /formulas/favorites", authed(this::favoriteFormulas));
        route("POST /formulas/{id}/favorites", authed(this::favorite));
        route("DELETE /formulas/{id}/favorites", authed(this::favorite));
        route("POST /evvaVik/{id}", authed(this::evvaVik));

        route("POST /feed", authed(this::feed));
        route("GET /pipeline", authed(this::pipeline));
        route("PUT /actions/{action}/{id}", authed(this::action));
        route("POST /actions/{action}/{id}", authed(this::action));
        route("DELETE /actions/{action}/{id}", authed(this::action));

        route("GET /comments/posts/{id}", authed(this::comments));
        route("POST /comments", authed(this::addComment));
        route("PUT /comments/{id}", authed(this::changeComment));
        route("DELETE /comments/{id}", authed(this::changeComment));

        route("GET /brands/ping/{trigger}", authed(this::ping));
        route("POST /brands/voucher/{trigger}", authed(this::voucher));
        route("POST /browsing/url/bookmark", authed(this::browsingBookmark));
        route("GET /expand/twitter/{id}", this::twitterExpand);
        route("POST /metadata", this::metadata);
        route("GET /pages/{file}", this::page);
        route("GET /img/{file}", this::image);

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

    /** While route ("METHOD /path", a prefix) is non-null, the requests it starts answer status (error code = status). */
    public void refuse(String route, int status) {
        answer = null;
        refused = route;
        refusedStatus = status;
    }

    /** As refuse, but the requests answer status with the body as it is ("" for none); refuse(null, 0) ends it. */
    public void answer(String route, int status, String body) {
        answer = body;
        refusedStatus = status;
        refused = route;
    }

    /** How many times the app pinged a brand trigger's analytics URL. */
    public synchronized int pings(String idTrigger) {
        return pings.getOrDefault(idTrigger, 0);
    }

    /** The user follows a content project from elsewhere (the web). */
    public synchronized void follow(String userId, String projectId) {
        users.get(userId).follows.add(projectId);
    }

    /** A new post, the newest of all: a copy of the post under a new id. */
    public synchronized void newPost(String copyOf, String id) {
        JsonObject post = posts.get(copyOf).deepCopy();
        post.addProperty("id", id);
        post.add("created", obj("unix", System.currentTimeMillis() / 1000));
        posts.put(id, post);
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

    /** Marks a sync notification read: form data={"id":...} (or an array of such). The app sends no token here. */
    private Reply notifyRead(Req req) {
        JsonElement d = json(req.form("data"));
        Set<String> ids = new HashSet<>();
        for (JsonElement e : d == null ? new JsonArray() : d.isJsonArray() ? d.getAsJsonArray() : array(d)) {
            if (e.isJsonObject()) ids.add(str(e.getAsJsonObject(), "id"));
        }
        String only = user(req.exchange());
        boolean removed = false;
        for (User u : users.values()) {
            if (only == null || only.equals(u.id)) removed |= u.sync.removeIf(s -> ids.contains(str(s, "id")));
        }
        return removed ? success() : error(404, 404, "No such notification");
    }

    // ---- content projects

    private Reply contentProjects(Req req, User u) {
        JsonArray out = new JsonArray();
        for (String id : u.follows) if (projects.containsKey(id)) out.add(projectInfo(id));
        return ok(out);
    }

    private Reply contentProjectHome(Req req, User u) {
        JsonObject cp = projects.get(req.param("id"));
        if (cp == null) return error(404, 404, "No such content project");
        JsonArray out = new JsonArray();
        for (JsonElement c : list(cp, "components")) out.add(component(c.getAsJsonObject(), u));
        return ok(out);
    }

    /** POST follows, DELETE unfollows; x is a project id or its share hash (the last part of the QR text). */
    private Reply follow(Req req, User u) {
        String x = req.param("x"), id = null;
        for (JsonObject p : projects.values()) {
            if (x.equals(str(p, "id")) || x.equals(str(p, "shareHash"))) id = str(p, "id");
        }
        if (id == null) return error(404, 404, "No such content project");
        if (req.method().equals("DELETE")) u.follows.remove(id);
        else u.follows.add(id);
        return ok(obj("success", true, "id", id, "following", u.follows.contains(id)));
    }

    /** The page the QR text points at: <BASE>/contentProjects/share/<hash>. */
    private Reply sharePage(Req req) {
        for (JsonObject p : projects.values()) {
            if (req.param("hash").equals(str(p, "shareHash"))) {
                return html(200, str(p, "name"), "<p>" + str(p, "description") + "</p><p>Scan this code with Hubit to follow it.</p>");
            }
        }
        return html(404, "Not found", "<p>This share link is not valid.</p>");
    }

    private Reply qrcode(Req req) {
        JsonObject p = projects.get(stripExtension(req.param("file")));
        if (p == null) return error(404, 404, "No such content project");
        try {
            BitMatrix m = new QRCodeWriter().encode(shareUrl(p), BarcodeFormat.QR_CODE, 0, 0);
            int scale = 6;
            return png(m.getWidth() * scale, m.getHeight() * scale, (x, y) -> m.get(x / scale, y / scale) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shareUrl(JsonObject project) {
        return BASE + "/contentProjects/share/" + str(project, "shareHash");
    }

    /** A followed project as /contentProjects lists it (RealistCategories.ReadListItem). */
    private JsonObject projectInfo(String id) {
        JsonObject p = projects.get(id).deepCopy();
        p.remove("components");
        p.remove("shareHash");
        p.add("actions", obj("qrcode", BASE + "/qrcode/" + id + ".png"));
        return p;
    }

    /**
     * A home component (SelvatraItem). {"ref": id} gives the post itself, or a formula or a content project
     * under the component's own fields (a project keeps its own id); "components" are resolved the same way; a carousel-top gets the first page of
     * its query as "posts" and itself as "formula".
     */
    private JsonObject component(JsonObject c, User u) {
        String ref = str(c, "ref");
        if (ref != null && posts.containsKey(ref)) return post(ref, u);
        JsonObject item = new JsonObject();
        if (ref != null && formulas.containsKey(ref)) item = formulaItem(ref);
        if (ref != null && projects.containsKey(ref)) {
            item = merge(projectInfo(ref), obj("component", "content-project", "qrcode", BASE + "/qrcode/" + ref + ".png"));
        }
        merge(item, c.deepCopy());
        item.remove("ref");
        if (ref != null && projects.containsKey(ref)) item.addProperty("id", ref);  // the app opens /contentProjects/{id}/home
        if (c.has("components")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : list(c, "components")) list.add(component(e.getAsJsonObject(), u));
            item.add("components", list);
        }
        putIfAbsent(item, "component", "unknown");
        item.add("queryExpression", natures(item.get("queryExpression")));
        if ("carousel-top".equals(str(item, "previewTemplate"))) {
            JsonObject formula = merge(item.deepCopy(), obj("component", "formula", "previewTemplate", "square-corporate"));
            JsonArray first = new JsonArray();
            for (JsonObject p : select(item.getAsJsonArray("queryExpression"), u)) if (first.size() < PAGE) first.add(p);
            item.add("formula", formula);
            item.add("posts", first);
        }
        return item;
    }

    /** A formula as a SelvatraItem (component "formula", id = idformula, with queryExpression and evvaVik). */
    private JsonObject formulaItem(String id) {
        JsonObject f = merge(formulas.get(id).deepCopy(), obj("id", id, "component", "formula"));
        f.add("queryExpression", natures(f.get("queryExpression")));
        return f;
    }

    // ---- formulas and EvvaVik

    private Reply categories(Req req, User u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : categories.values()) out.add(c.deepCopy());
        return ok(out);
    }

    private Reply categoryFormulas(Req req, User u) {
        String id = req.param("id");
        if (!categories.containsKey(id)) return error(404, 404, "No such category");
        return ok(readList(f -> id.equals(str(f, "category")), u));
    }

    private Reply favoriteFormulas(Req req, User u) {
        return ok(readList(f -> u.favorites.contains(str(f, "idformula")), u));
    }

    /** Formulas as ReadList.ReadListItem, with the user's favourite flag. */
    private JsonArray readList(Predicate<JsonObject> which, User u) {
        JsonArray out = new JsonArray();
        for (JsonObject f : formulas.values()) {
            if (which.test(f)) out.add(merge(f.deepCopy(), obj("favorite", u.favorites.contains(str(f, "idformula")))));
        }
        return out;
    }

    /** POST marks a formula favourite, DELETE unmarks it. */
    private Reply favorite(Req req, User u) {
        String id = req.param("id");
        if (!formulas.containsKey(id)) return error(404, 404, "No such formula");
        if (req.method().equals("DELETE")) u.favorites.remove(id);
        else u.favorites.add(id);
        return ok(obj("success", true, "favorite", u.favorites.contains(id)));
    }

    /**
     * The filters of an EvvaVik: the posted query's NatureObjects (the formula's hidden base, kept so that an
     * edited filter still queries within the formula) followed by the EvvaVik's own, all unchecked.
     */
    private Reply evvaVik(Req req, User u) {
        JsonObject def = evvaViks.get(req.param("id"));
        if (def == null) return error(404, 404, "No such EvvaVik");
        JsonElement query = json(req.body());
        if (query == null || !query.isJsonArray()) return error(400, 4, "The body must be a JSON array of NatureObject");
        JsonArray filters = natures(query);
        filters.addAll(natures(def.get("filters")));
        return ok(obj("filters", filters, "explore", natures(def.get("explore")), "manager", natures(def.get("manager")),
                "isEdited", false));
    }

    /** NatureObjects with every field the app dereferences: filters, filtersTemplate, children. */
    private static JsonArray natures(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject n = merge(obj("isVisible", true, "name", "", "mqlField", "", "filtersTemplate", "list-text",
                    "nature", "filter", "operator", "or"), e.getAsJsonObject().deepCopy());
            n.add("filters", filters(n.get("filters")));
            out.add(n);
        }
        return out;
    }

    private static JsonArray filters(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject f = merge(obj("isVisible", true, "isChecked", false, "position", out.size()), e.getAsJsonObject().deepCopy());
            putIfAbsent(f, "id", f.get("value"));
            putIfAbsent(f, "name", f.get("value"));
            f.add("children", filters(f.get("children")));
            out.add(f);
        }
        return out;
    }

    // ---- feed, pipeline and the post actions

    private Reply feed(Req req, User u) {
        JsonElement query = json(req.body());
        if (query == null || !query.isJsonArray()) return error(400, 4, "The body must be a JSON array of NatureObject");
        return page(select(query.getAsJsonArray(), u), req.query().get("until"));
    }

    private Reply pipeline(Req req, User u) {
        List<JsonObject> saved = new ArrayList<>();
        for (String id : ordered()) if (u.bookmarked.contains(id)) saved.add(post(id, u));
        return page(saved, req.query().get("until"));
    }

    /** The public posts (no ownerId) that match the query, newest first, rendered for the user. */
    private List<JsonObject> select(JsonArray query, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ordered()) {
            JsonObject p = post(id, u);
            if (!p.has("ownerId") && matches(p, query, 0)) out.add(p);
        }
        return out;
    }

    /**
     * The query rule. Every NatureObject must hold (AND); one without a checked filter holds for all posts.
     * Its values are the "value"s of its checked filters (a filter with children stands for its checked
     * children). mqlField is a dotted path into the post JSON ("source", "contentType", "author", "topics",
     * "tags.format.name", "entities.from.id", ...; arrays are flattened) and the post must hold one of the
     * values ("operator":"and": all of them; compared ignoring case). mqlField "formula": the values are
     * formula ids and the post must match one of those formulas' queryExpression.
     */
    private boolean matches(JsonObject post, JsonArray query, int depth) {
        for (JsonElement e : query) {
            if (!e.isJsonObject()) continue;
            JsonObject nature = e.getAsJsonObject();
            List<String> wanted = new ArrayList<>();
            checked(nature.get("filters"), wanted);
            if (wanted.isEmpty()) continue;
            String field = str(nature, "mqlField");
            List<String> values = values(post, field);
            Predicate<String> holds = "formula".equals(field)
                    ? v -> depth < 4 && formulas.containsKey(v) && matches(post, list(formulas.get(v), "queryExpression"), depth + 1)
                    : v -> values.stream().anyMatch(v::equalsIgnoreCase);
            boolean ok = "and".equalsIgnoreCase(str(nature, "operator"))
                    ? wanted.stream().allMatch(holds) : wanted.stream().anyMatch(holds);
            if (!ok) return false;
        }
        return true;
    }

    private static void checked(JsonElement filters, List<String> out) {
        if (filters == null || !filters.isJsonArray()) return;
        for (JsonElement e : filters.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            JsonElement children = f.get("children");
            if (children != null && children.isJsonArray() && children.getAsJsonArray().size() > 0) checked(children, out);
            else if (bool(f, "isChecked") && !blank(str(f, "value"))) out.add(str(f, "value"));
        }
    }

    private static List<String> values(JsonElement e, String path) {
        List<String> out = new ArrayList<>();
        if (!blank(path)) collect(e, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(JsonElement e, String[] keys, int i, List<String> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collect(x, keys, i, out);
        } else if (i == keys.length) {
            if (e.isJsonPrimitive()) out.add(e.getAsString());
        } else if (e.isJsonObject()) {
            collect(e.getAsJsonObject().get(keys[i]), keys, i + 1, out);
        }
    }

    /**
     * A page of PAGE posts after `until` (a post id: the previous page's paging.until) in the newest-first
     * order. errors: [] while more follow, [{code 15}] on the last page, [{code 13}] when there is nothing at all.
     */
    private Reply page(List<JsonObject> items, String until) {
        List<String> order = ordered();
        int from = 0;
        if (!blank(until)) {
            int at = order.indexOf(until);
            if (at < 0) return error(400, 4, "Unknown until: " + until);
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (order.indexOf(str(items.get(i), "id")) > at) {
                    from = i;
                    break;
                }
            }
        }
        List<JsonObject> page = items.subList(from, Math.min(from + PAGE, items.size()));
        JsonArray response = new JsonArray();
        page.forEach(response::add);
        JsonArray errors = new JsonArray();
        if (items.isEmpty()) errors.add(obj("code", 13, "message", "Nothing to show"));
        else if (from + PAGE >= items.size()) errors.add(obj("code", 15, "message", "End of results"));
        String next = page.isEmpty() ? until : str(page.get(page.size() - 1), "id");
        return new Reply(200, obj("response", response, "errors", errors, "paging", obj("until", next)));
    }

    /** Every post id, newest first (created.unix, then id). */
    private List<String> ordered() {
        List<String> ids = new ArrayList<>(posts.keySet());
        ids.sort(Comparator.comparingLong((String id) -> -posts.get(id).getAsJsonObject("created").get("unix").getAsLong())
                .thenComparing(id -> id));
        return ids;
    }

    /**
     * A post as the feed returns it (SelvatraItem): postDefaults, then sources[source], then the post; its
     * author as entities.from[0]; the user's liked/bookmarked/read in tags.state and actions.bookmark.status;
     * action URLs relative to WS_BASE_URL; the comment count.
     */
    private JsonObject post(String id, User u) {
        JsonObject raw = posts.get(id);
        JsonObject source = data.getAsJsonObject("sources").getAsJsonObject(str(raw, "source"));
        JsonObject p = merge(merge(data.getAsJsonObject("postDefaults").deepCopy(),
                source == null ? new JsonObject() : source.deepCopy()), raw.deepCopy());
        putIfAbsent(p, "component", "post");
        putIfAbsent(p, "previewTemplate", "post-regular");
        putIfAbsent(p, "expandInfo", p.get("description"));
        JsonObject author = authors.get(str(p, "author"));
        if (author != null) putIfAbsent(p, "entities", obj("from", array(author.deepCopy()), "to", new JsonArray()));
        JsonObject created = p.getAsJsonObject("created");
        putIfAbsent(created, "timestamp", Instant.ofEpochSecond(created.get("unix").getAsLong()).toString());
        JsonObject tags = child(p, "tags");
        putIfAbsent(tags, "format", array(obj("name", str(p, "contentType"), "visible", true)));
        putIfAbsent(tags, "user", new JsonArray());
        JsonArray state = new JsonArray();
        if (u.liked.contains(id)) state.add(obj("name", "liked", "visible", true));
        if (u.bookmarked.contains(id)) state.add(obj("name", "bookmarked", "visible", true));
        if (u.read.contains(id)) state.add(obj("name", "read", "visible", true));
        tags.add("state", state);
        JsonObject actions = child(p, "actions");
        putIfAbsent(actions, "like", obj("url", "actions/like/" + id));
        putIfAbsent(actions, "read", obj("url", "actions/read/" + id));
        putIfAbsent(actions, "bookmark", obj("url", "actions/bookmark/" + id + "?v=1"));
        actions.getAsJsonObject("bookmark").addProperty("status", u.bookmarked.contains(id));
        actions.add("comment", obj("count", comments.stream().filter(c -> c.postId.equals(id)).count()));
        return p;
    }

    /** like and read: PUT sets, DELETE unsets; bookmark: POST (form data = the ticket) sets, DELETE unsets. */
    private Reply action(Req req, User u) {
        String id = req.param("id"), method = req.method();
        Set<String> set = switch (req.param("action")) {
            case "like" -> method.equals("POST") ? null : u.liked;
            case "read" -> method.equals("POST") ? null : u.read;
            case "bookmark" -> method.equals("PUT") ? null : u.bookmarked;
            default -> null;
        };
        if (set == null) return error(404, 404, "No such action: " + method + " " + req.param("action"));
        JsonObject p = posts.get(id);
        if (p == null || (p.has("ownerId") && !u.id.equals(str(p, "ownerId")))) return error(404, 404, "No such post");
        if (method.equals("DELETE")) set.remove(id);
        else set.add(id);
        return ok(obj("success", true, "id", id, "status", set.contains(id)));
    }

    // ---- comments

    private Reply comments(Req req, User u) {
        String postId = req.param("id");
        if (!posts.containsKey(postId)) return error(404, 404, "No such post");
        JsonArray out = new JsonArray();
        for (Comment c : comments) {
            if (!c.postId.equals(postId)) continue;
            User a = users.get(c.user);
            out.add(obj("id", c.id, "postId", c.postId, "component", "comment", "contentType", "status", "source", "midalor",
                    "message", c.message, "mine", c.user.equals(u.id),
                    "created", obj("unix", c.unix, "timestamp", Instant.ofEpochSecond(c.unix).toString()),
                    "entities", obj("from", array(entity(a)), "to", new JsonArray()),
                    "builder", obj("preview", obj("entityCard", true, "date", obj("visible", true, "hours", true, "day", true))),
                    "tags", obj("format", array(obj("name", "status", "visible", true)), "state", new JsonArray(), "user", new JsonArray())));
        }
        return new Reply(200, obj("response", out, "errors", new JsonArray(), "paging", obj("until", null)));
    }

    /** A user as a ticket entity: name.full is the user's full name as the app's session spells it. */
    private static JsonObject entity(User a) {
        return obj("id", a.id, "idSource", a.id, "type", "user", "url", "",
                "name", obj("full", a.fullName(), "first", a.first_name, "last", nz(a.last_name)),
                "avatars", obj("small", nz(a.avatar), "large", nz(a.avatar), "original", nz(a.avatar)),
                "description", obj("text", nz(a.description)),
                "tags", obj("entity", new JsonArray(), "user", new JsonArray()));
    }

    private Reply addComment(Req req, User u) {
        String postId = req.form("postId"), message = req.form("message");
        if (blank(postId) || blank(message)) return error(400, 4, "Missing field: postId or message");
        if (!posts.containsKey(postId)) return error(404, 404, "No such post");
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.postId = postId;
        c.user = u.id;
        c.message = message.trim();
        c.unix = System.currentTimeMillis() / 1000;
        comments.add(c);
        return ok(obj("success", true, "id", c.id));
    }

    /** PUT {"postId","message"} edits, DELETE removes: the author only (403 for anyone else). */
    private Reply changeComment(Req req, User u) {
        Comment c = comments.stream().filter(x -> x.id.equals(req.param("id"))).findFirst().orElse(null);
        if (c == null) return error(404, 404, "No such comment");
        if (!c.user.equals(u.id)) return error(403, 403, "Only the author can change this comment");
        if (req.method().equals("DELETE")) {
            comments.remove(c);
        } else {
            JsonElement body = json(req.body());
            String message = body != null && body.isJsonObject() ? str(body.getAsJsonObject(), "message") : null;
            if (blank(message)) return error(400, 4, "Missing field: message");
            c.message = message.trim();
        }
        return success();
    }

    // ---- brand triggers, browsing, twitter previews, pages and images

    private JsonObject trigger(String idTrigger) {
        for (JsonObject p : posts.values()) {
            for (JsonElement t : list(p, "triggers")) {
                if (idTrigger.equals(str(t.getAsJsonObject(), "idTrigger"))) return t.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply ping(Req req, User u) {
        String id = req.param("trigger");
        if (trigger(id) == null) return error(404, 404, "No such trigger");
        return ok(obj("success", true, "count", pings.merge(id, 1, Integer::sum)));
    }

    /** A voucher (form name, email) is served once per e-mail: a second request answers 403. */
    private Reply voucher(Req req, User u) {
        JsonObject t = trigger(req.param("trigger"));
        if (t == null || t.get("id").getAsInt() != 2) return error(404, 404, "No such voucher");
        String name = req.form("name"), email = req.form("email");
        if (blank(name) || blank(email) || !email.contains("@")) return error(400, 4, "A name and an e-mail are needed");
        if (!vouchers.computeIfAbsent(req.param("trigger"), k -> new HashSet<>()).add(email.trim().toLowerCase(Locale.ROOT))) {
            return error(403, 403, "A voucher was already issued for this e-mail");
        }
        return ok(obj("success", true, "email", email.trim(), "voucher", "HUBIT-" + nextId++));
    }

    /**
     * Form url=<page>: bookmarks the page for the user (it becomes a link post of theirs, ownerId = user, in
     * their /pipeline); with ?delete=... it removes that bookmark.
     */
    private Reply browsingBookmark(Req req, User u) {
        String url = req.form("url");
        if (blank(url)) return error(400, 4, "Missing field: url");
        String id = null;
        for (JsonObject p : posts.values()) {
            if (u.id.equals(str(p, "ownerId")) && url.equals(str(p, "url"))) id = str(p, "id");
        }
        if (req.query().containsKey("delete")) {
            if (id != null) {
                u.bookmarked.remove(id);
                posts.remove(id);
            }
            return ok(obj("success", true, "url", url, "bookmarked", false));
        }
        if (id == null) {
            id = "web-" + nextId++;
            JsonObject page = url.startsWith(BASE + "/pages/")
                    ? data.getAsJsonObject("pages").getAsJsonObject(stripExtension(url.substring((BASE + "/pages/").length()))) : null;
            posts.put(id, obj("id", id, "ownerId", u.id, "source", "midalor", "contentType", "link",
                    "title", page == null ? url : str(page, "title"), "message", "", "url", url, "originUrl", url,
                    "created", obj("unix", System.currentTimeMillis() / 1000),
                    "entities", obj("from", array(entity(u)), "to", new JsonArray())));
        }
        u.bookmarked.add(id);
        return ok(obj("success", true, "url", url, "bookmarked", true, "id", id));
    }

    /** actions.expand.url of a twitter post (no token): TwitterMetaDataSolr of its linkPreview; none: numFound 0. */
    private Reply twitterExpand(Req req) {
        JsonObject p = posts.get(req.param("id"));
        if (p == null) return error(404, 404, "No such post");
        JsonArray docs = p.has("linkPreview") ? array(doc(p.getAsJsonObject("linkPreview").deepCopy())) : new JsonArray();
        return new Reply(200, obj("response", obj("numFound", docs.size(), "start", 0, "docs", docs)));
    }

    /** The fallback (tags_SOLR + "/metadata", form url): one Docs object, hasInfo false when unknown. */
    private Reply metadata(Req req) {
        String url = nz(req.form("url"));
        JsonObject known = data.getAsJsonObject("metadata").getAsJsonObject(url);
        return new Reply(200, doc(known == null ? obj("hasInfo", false, "url", url) : known.deepCopy()));
    }

    private static JsonObject doc(JsonObject d) {
        for (String key : List.of("title", "description", "image", "url", "video_player")) putIfAbsent(d, key, "");
        putIfAbsent(d, "hasInfo", true);
        return d;
    }

    private Reply page(Req req) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(stripExtension(req.param("file")));
        return page == null ? html(404, "Not found", "<p>No such page.</p>") : html(200, str(page, "title"), str(page, "body"));
    }

    /** Any /img/<name>.png: a small picture whose colour comes from the name. */
    private Reply image(Req req) {
        String name = stripExtension(req.param("file"));
        int base = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.80f);
        int light = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.25f, 0.95f);
        int w = 160, h = 120;
        return png(w, h, (x, y) -> (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < 40 * 40 ? light : base);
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
        for (JsonElement e : data.getAsJsonArray("defaultFollows")) u.follows.add(e.getAsString());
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

    /** A handler for the signed-in user: 401 without a valid MidaLor token. */
    private Handler authed(UserHandler handler) {
        return req -> {
            User u = users.get(user(req.exchange()));
            return u == null ? unauthorized() : handler.handle(req, u);
        };
    }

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
            String no = refused, body = answer;
            reply = down != null ? new Reply(503, down)
                    : no != null && (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()).startsWith(no)
                    ? body != null ? new Reply(refusedStatus, null, "application/json; charset=utf-8", body.getBytes(UTF_8))
                    : error(refusedStatus, refusedStatus, "Refused: " + no) : handle(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, 500, String.valueOf(e));
        }
        byte[] bytes = reply.raw() != null ? reply.raw() : GSON.toJson(reply.body()).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.raw() != null ? reply.type() : "application/json; charset=utf-8");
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

    private Map<String, JsonObject> index(String list, String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(list)) map.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
        return map;
    }

    static Reply ok(JsonElement response) {
        return new Reply(200, obj("response", response, "errors", new JsonArray()));
    }

    static Reply success() {
        return ok(obj("success", true));
    }

    static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(status, null, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    static Reply png(int width, int height, IntBinaryOperator rgb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, null, "image/png", out.toByteArray());
    }

    /** Parsed JSON text, or null when blank or not JSON. */
    static JsonElement json(String text) {
        try {
            return blank(text) ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** o[key] as an object, created when missing. */
    static JsonObject child(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** Copies over into base, merging nested objects; returns base. */
    static JsonObject merge(JsonObject base, JsonObject over) {
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement mine = base.get(e.getKey());
            if (mine instanceof JsonObject m && e.getValue() instanceof JsonObject o) merge(m, o);
            else base.add(e.getKey(), e.getValue());
        }
        return base;
    }

    static void putIfAbsent(JsonObject o, String key, Object value) {
        if (!o.has(key) && value != null && !(value instanceof JsonNull)) o.add(key, obj("v", value).get("v"));
    }

    static String stripExtension(String file) {
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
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

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
