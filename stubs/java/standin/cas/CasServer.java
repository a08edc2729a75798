// Stand-in for the app's account/catalogue REST API (can't be had here), written from the app's callers.
package standin.cas;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Instant;
import java.util.*;
import java.util.regex.*;

/**
 * One localhost server for the cas., product. and policy. hosts (their paths don't collide).
 * State lives in memory; the brand catalogue comes from stubs/data/catalogue.json (or -Dcas.catalogue).
 */
public final class CasServer {
    static final String PROPS[] = {"cas.url", "product.url", "policy.url"};
    static final String CLIENT = "Basic " + Base64.getEncoder().encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes());
    static final Gson G = new GsonBuilder().serializeNulls().create();
    static String base;
    static JsonObject catalogue;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();   // userId -> UserDTO
    static final Map<String, String> passwords = new HashMap<>();         // userId -> password
    static final Map<String, String> tokens = new HashMap<>();            // token -> userId
    static final Map<String, JsonObject> devices = new LinkedHashMap<>(); // MAC (16 hex, upper) -> CASDevice
    static final Map<String, JsonObject> pushTokens = new HashMap<>();    // deviceId -> PushToken
    static final Map<String, Map<String, Boolean>> favourites = new HashMap<>(); // userId -> recipeId -> isFavorite
    static final Map<String, JsonObject> profiles = new HashMap<>();      // e-mail -> analytics profile
    static final Map<String, JsonObject> policies = new HashMap<>();      // thing name -> attach request
    static final List<JsonObject> sessions = new ArrayList<>();

    /** Starts once, points the three host settings at it, returns the base URL ("http://127.0.0.1:port/"). */
    public static synchronized String start() throws IOException {
        if (base != null) return base;
        String file = System.getProperty("cas.catalogue", "stubs/data/catalogue.json");
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", CasServer::serve);
        Thread starter = new Thread(s::start);  // the dispatcher thread inherits daemon, so the JVM can still exit
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { throw new IOException(e); }
        base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        for (String p : PROPS) System.setProperty(p, base);
        return base;
    }

    /** The grill's cloud side: adds a shadow snapshot to the device's running session (starting one). Returns the session id. */
    public static synchronized int recordSnapshot(String macAddress, String shadowJson) {
        String mac = sessionMac(macAddress);
        JsonObject session = null;
        for (JsonObject o : sessions) if (mac.equals(o.get("macAddress").getAsString()) && "ACTIVE".equals(o.get("state").getAsString())) session = o;
        long now = Instant.now().getEpochSecond();
        if (session == null) {
            session = obj("id", sessions.size() + 1, "state", "ACTIVE", "start", now, "macAddress", mac, "end", 0, "snapshotCount", 0);
            session.add("snapshots", new JsonArray());
            sessions.add(session);
        }
        JsonArray snaps = session.getAsJsonArray("snapshots");
        JsonObject snap = obj("id", snaps.size() + 1, "macAddress", mac, "timestamp", now);
        snap.add("shadow", JsonParser.parseString(shadowJson));
        snaps.add(snap);
        session.addProperty("snapshotCount", snaps.size());
        return session.get("id").getAsInt();
    }

    /** Ends the device's running session, if any. */
    public static synchronized void endSession(String macAddress) {
        for (JsonObject o : sessions)
            if (sessionMac(macAddress).equals(o.get("macAddress").getAsString()) && "ACTIVE".equals(o.get("state").getAsString())) {
                o.addProperty("state", "COMPLETE");
                o.addProperty("end", Instant.now().getEpochSecond());
            }
    }

    static final class Reply extends RuntimeException {
        final int code; final String body;
        Reply(int code, Object body) { super(null, null, false, false); this.code = code; this.body = body == null ? null : G.toJson(body); }
    }

    static Reply error(int code, String description) {
        return new Reply(code, obj("description", description, "title", String.valueOf(code)));
    }

    static void serve(HttpExchange x) throws IOException {
        Reply r;
        try {
            synchronized (CasServer.class) { r = route(x); }
        } catch (Reply e) {
            r = e;
        } catch (RuntimeException e) {  // malformed JSON and the like
            r = error(400, "Bad request: " + e.getMessage());
        }
        x.getResponseHeaders().set("Content-Type", "application/json");
        byte[] b = r.body == null ? new byte[0] : r.body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
        x.close();
    }

    static Reply route(HttpExchange x) throws IOException {
        String m = x.getRequestMethod(), p = x.getRequestURI().getPath();
        JsonObject body = null;
        JsonElement raw = null;
        byte[] in = x.getRequestBody().readAllBytes();
        if (in.length > 0) { raw = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)); if (raw.isJsonObject()) body = raw.getAsJsonObject(); }
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String auth = x.getRequestHeaders().getFirst("Authorization");
        Matcher g;

        // policy host
        if (m.equals("POST") && p.equals("/aws/policy")) {
            String thing = str(body, "aws_iot_thing_name"), arn = str(body, "aws_iot_certificate_arn"), id = str(body, "client_device_id");
            if (thing == null || arn == null || id == null) throw error(400, "aws_iot_thing_name, aws_iot_certificate_arn and client_device_id are required");
            policies.put(thing, body);
            return new Reply(200, obj("thingName", thing, "certificateArn", arn, "attached", true));
        }
        // product host (also reached on the cas host through CASApi.getFamilies/getProducts)
        if ((g = match("/brands/([^/]+)(/families|/products)?", p)).matches() && m.equals("GET")) {
            if (auth != null && !auth.equals(CLIENT)) {
                if (!auth.startsWith("Bearer ")) throw error(403, "The authorization header does not contain a valid oauth client id and secret");
                user(auth);
            }
            JsonObject brand = catalogue.getAsJsonObject("brand");
            if (g.group(2) == null) return new Reply(200, obj("brand", brand.get("brand")));
            if (g.group(2).equals("/products")) return new Reply(200, obj("products", brand.get("products")));
            JsonArray families = new JsonArray();
            for (JsonElement f : brand.getAsJsonArray("families")) {
                JsonObject family = f.getAsJsonObject().deepCopy();
                JsonArray products = new JsonArray();
                for (JsonElement model : family.getAsJsonArray("productsCollection"))
                    for (JsonElement pr : brand.getAsJsonArray("products"))
                        if (pr.getAsJsonObject().get("model").equals(model)) products.add(pr);
                family.add("productsCollection", products);
                families.add(family);
            }
            return new Reply(200, obj("families", families));
        }
        // cas host: sign-up, sign-in, password reset (no Authorization)
        if (m.equals("POST") && p.equals("/api/v1/user")) {
            String email = str(body, "email"), login = str(body, "login"), pw = str(body, "password");
            if (login == null || pw == null) throw error(403, "Please provide a username and password");
            if (str(body, "firstName") == null) throw error(403, "firstName is required");
            if (str(body, "lastName") == null) throw error(403, "lastName is required");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(403, "Invalid email address");
            if (find(email) != null || find(login) != null) throw error(403, "User already exists");
            String id = UUID.randomUUID().toString();
            JsonObject u = body.deepCopy();
            u.remove("password");
            u.addProperty("userId", id);
            if (!u.has("profilingAccepted")) u.addProperty("profilingAccepted", false);
            users.put(id, u);
            passwords.put(id, pw);
            return new Reply(201, obj("token", token(id)));
        }
        if (m.equals("POST") && p.equals("/api/v1/auth/login")) {
            String login = str(body, "login") != null ? str(body, "login") : str(body, "email"), pw = str(body, "password");
            if (login == null || pw == null) throw error(403, "Please provide a username and password");
            String id = find(login);
            if (id == null) throw error(403, "User does not exist");
            if (!passwords.get(id).equals(pw)) throw error(403, "Incorrect username or password");
            return new Reply(200, obj("token", token(id)));
        }
        if (m.equals("POST") && p.equals("/api/v1/auth/password-reset")) {
            String email = str(body, "email");
            if (email == null || !email.contains("@")) throw error(403, "Invalid email address");
            if (find(email) == null) throw error(403, "User does not exist");
            return new Reply(200, obj("success", true));
        }
        // everything below needs a valid bearer token, except suggestions (token optional)
        if (m.equals("GET") && p.equals("/api/v1/recipe/suggestions")) {
            if (auth != null) user(auth);
            return new Reply(200, catalogue.get("suggestions"));
        }
        String uid = user(auth);
        JsonObject me = users.get(uid);
        if (m.equals("POST") && p.equals("/api/v1/auth/refresh")) {
            tokens.remove(auth.substring(7));
            return new Reply(200, obj("token", token(uid)));
        }
        if (p.equals("/api/v1/user/me")) {
            if (m.equals("GET")) return new Reply(200, me);
            if (m.equals("PUT")) {
                String email = str(body, "email"), login = str(body, "login");
                if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(403, "Invalid email address");
                for (String k : new String[]{email, login}) if (k != null && find(k) != null && !uid.equals(find(k))) throw error(403, "User already exists");
                for (Map.Entry<String, JsonElement> e : body.entrySet())
                    if (e.getKey().equals("password")) { if (!e.getValue().isJsonNull()) passwords.put(uid, e.getValue().getAsString()); }
                    else if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) me.add(e.getKey(), e.getValue());
                return new Reply(200, me);
            }
            if (m.equals("DELETE")) {  // ?exclude=klaviyo keeps the marketing (analytics) profile
                String email = str(me, "email");
                if (!Arrays.asList(q.getOrDefault("exclude", "").split(",")).contains("klaviyo")) profiles.remove(email);
                users.remove(uid); passwords.remove(uid); favourites.remove(uid);
                tokens.values().removeIf(uid::equals);
                devices.values().removeIf(d -> uid.equals(str(d, "userId")));
                pushTokens.values().removeIf(t -> uid.equals(str(t, "userId")));
                return new Reply(200, null);
            }
        }
        if (m.equals("PATCH") && p.equals("/api/v1/klaviyo/profiles/")) {
            if (str(body, "email") == null) throw error(400, "email is required");
            profiles.put(str(body, "email"), body);
            return new Reply(200, body);
        }
        if (m.equals("PUT") && (g = match("/api/v1/push-notification-token/([^/]+)", p)).matches()) {
            if (str(body, "token") == null || str(body, "locale") == null) throw error(400, "token and locale are required");
            JsonObject old = pushTokens.get(g.group(1)), t = body.deepCopy();
            String now = Instant.now().toString();
            t.addProperty("userId", uid);
            t.addProperty("deviceId", g.group(1));
            if (str(t, "type") == null) t.addProperty("type", "fcm");
            t.addProperty("created_at", old == null ? now : str(old, "created_at"));
            t.addProperty("updated_at", now);
            pushTokens.put(g.group(1), t);
            return new Reply(old == null ? 201 : 200, t);
        }
        // paired devices
        if (p.equals("/api/v1/paired-device") && m.equals("GET")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject d : devices.values()) if (uid.equals(str(d, "userId"))) mine.add(d);
            mine.sort(Comparator.comparingInt(d -> d.get("givenPosition").getAsInt()));
            return new Reply(200, mine);
        }
        if (p.equals("/api/v1/paired-device/position") && m.equals("PUT")) {
            for (JsonElement e : raw.getAsJsonArray()) device(uid, str(e.getAsJsonObject(), "macAddress"));
            for (JsonElement e : raw.getAsJsonArray())
                device(uid, str(e.getAsJsonObject(), "macAddress")).add("givenPosition", e.getAsJsonObject().get("givenPosition"));
            return new Reply(200, null);
        }
        if (p.equals("/api/v1/paired-device/sessions") && m.equals("GET")) return new Reply(200, sessionsOf(uid, null));
        if ((g = match("/api/v1/paired-device/([^/]+)", p)).matches()) {
            String mac = g.group(1).toUpperCase(Locale.ROOT);
            if (m.equals("GET")) return new Reply(200, device(uid, mac));
            if (m.equals("DELETE")) { device(uid, mac); devices.remove(mac); return new Reply(200, null); }
            if (m.equals("PUT")) {
                JsonObject old = devices.get(mac);
                if (old != null && !uid.equals(str(old, "userId"))) throw error(403, "forbidden: the device is paired to another account");
                JsonObject d = old == null ? new JsonObject() : old;
                for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getValue().isJsonNull()) d.add(e.getKey(), e.getValue());
                String now = Instant.now().toString();
                d.addProperty("macAddress", mac);
                d.addProperty("userId", uid);
                if (!d.has("givenPosition")) d.addProperty("givenPosition", deviceCount(uid));
                if (old == null) d.addProperty("created_at", now);
                d.addProperty("updated_at", now);
                devices.put(mac, d);
                return new Reply(old == null ? 201 : 200, d);
            }
        }
        if ((g = match("/api/v1/paired-device/([^/]+)/(sessions(/last|/\\d+)?|shadows/[^/]+)", p)).matches() && m.equals("GET")) {
            String mac = sessionMac(g.group(1));
            List<JsonObject> list = sessionsOf(uid, mac);  // 404 unless the device is the user's
            if (g.group(2).equals("sessions")) return new Reply(200, list);
            JsonObject found = null;  // the latest for /last and shadows, else the one with that id
            for (JsonObject o : sessions)
                if (mac.equals(str(o, "macAddress")) && (g.group(3) == null || g.group(3).equals("/last") || g.group(3).equals("/" + o.get("id")))) found = o;
            if (found == null) throw error(404, "Session not found");
            if (g.group(3) != null) return new Reply(200, found);
            JsonArray snaps = found.getAsJsonArray("snapshots");
            JsonObject state = new JsonObject();
            state.add("reported", snaps.get(snaps.size() - 1).getAsJsonObject().get("shadow"));
            return new Reply(200, obj("state", state));
        }
        // favourite recipes
        Map<String, Boolean> favs = favourites.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (p.equals("/api/v1/recipe") && m.equals("GET")) {
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : favs.entrySet())
                if (!q.containsKey("is_favorite") || e.getValue() == Boolean.parseBoolean(q.get("is_favorite")))
                    list.add(obj("recipeId", e.getKey(), "isFavorite", e.getValue()));
            return new Reply(200, list);
        }
        if ((g = match("/api/v1/recipe/([^/]+)", p)).matches()) {
            String id = g.group(1);  // getPath() is already decoded
            if (m.equals("PUT")) {
                if (body == null || !body.has("isFavorite")) throw error(400, "isFavorite is required");
                favs.put(id, body.get("isFavorite").getAsBoolean());
            }
            if (m.equals("PUT") || m.equals("GET")) return new Reply(200, obj("recipeId", id, "isFavorite", favs.getOrDefault(id, false)));
        }
        throw error(404, "No such endpoint: " + m + " " + p);
    }

    static String token(String userId) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String t = b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes()) + "."
                + b.encodeToString(G.toJson(obj("userId", userId, "iat", Instant.now().getEpochSecond())).getBytes()) + "."
                + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    /** The user behind "Bearer <token>"; 401 when missing or unknown. */
    static String user(String auth) {
        String id = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (id == null) throw error(401, "unauthorized");
        return id;
    }

    static String find(String loginOrEmail) {
        if (loginOrEmail != null)
            for (JsonObject u : users.values())
                if (loginOrEmail.equalsIgnoreCase(str(u, "email")) || loginOrEmail.equalsIgnoreCase(str(u, "login"))) return str(u, "userId");
        return null;
    }

    static JsonObject device(String uid, String mac) {
        JsonObject d = mac == null ? null : devices.get(mac.toUpperCase(Locale.ROOT));
        if (d == null || !uid.equals(str(d, "userId"))) throw error(404, "Device not found");
        return d;
    }

    static int deviceCount(String uid) {
        int n = 0;
        for (JsonObject d : devices.values()) if (uid.equals(str(d, "userId"))) n++;
        return n;
    }

    /** Sessions carry the 12-hex MAC (the device MAC less its first 4 hex), lower case. */
    static String sessionMac(String mac) {
        String s = mac.replace(":", "").toLowerCase(Locale.ROOT);
        return s.length() > 12 ? s.substring(s.length() - 12) : s;
    }

    /** The user's sessions, optionally of one device, oldest first, without snapshots. */
    static List<JsonObject> sessionsOf(String uid, String mac) {
        Set<String> macs = new HashSet<>();
        for (JsonObject d : devices.values()) if (uid.equals(str(d, "userId"))) macs.add(sessionMac(str(d, "macAddress")));
        if (mac != null && !macs.contains(mac)) throw error(404, "Device not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sessions)
            if (macs.contains(str(o, "macAddress")) && (mac == null || mac.equals(str(o, "macAddress")))) {
                JsonObject c = o.deepCopy();
                c.remove("snapshots");
                out.add(c);
            }
        return out;
    }

    static Matcher match(String re, String path) { return Pattern.compile(re).matcher(path); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
