// Stand-in for the app's recipes GraphQL API (can't be had here), written from the app's callers.
package standin.recipes;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Answers Apollo's POST {"operationName","variables","query"} for the four operations the app sends
 * (matched on operationName), from stubs/data/recipes.json, with the filters applied. Any non-empty
 * x-api-key is accepted. Start: {@code String url = RecipesServer.start();} (point -Drecipes.url at it).
 */
public final class RecipesServer {
    /** The fields each operation's document selects, in its order. */
    private static final List<String> SUMMARY = Arrays.asList("id", "title", "images", "cooktime", "method", "categories", "published", "skill");
    private static final List<String> SEARCH = Arrays.asList("id", "title", "images", "cooktime", "method", "categories", "skill", "published");
    private static final List<String> DETAIL = Arrays.asList("id", "title", "images", "video", "cooktime", "servings", "skill", "ingredients", "directions", "author", "method", "categories");

    private static HttpServer server;
    private static String url;
    private static JsonArray recipes;

    private RecipesServer() {}

    /** Starts the server once (127.0.0.1, a free port) and returns its GraphQL URL. */
    public static synchronized String start() {
        if (url != null) return url;
        try {
            recipes = JsonParser.parseString(Files.readString(Path.of(System.getProperty("recipes.data", "stubs/data/recipes.json"))))
                    .getAsJsonObject().getAsJsonArray("recipes");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("recipes stand-in: " + e, e);
        }
        server.createContext("/graphql", RecipesServer::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql";
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        url = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        String key = ex.getRequestHeaders().getFirst("x-api-key");
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            out = error("Only POST is served");
        } else if (key == null || key.isBlank()) {
            status = 401;
            out = error("Valid authorization header not provided.");
        } else {
            try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                out = answer(JsonParser.parseReader(in).getAsJsonObject());
            } catch (RuntimeException e) {
                out = error(String.valueOf(e.getMessage()));
            }
        }
        byte[] body = new GsonBuilder().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * The request's query text is never read: the operation is chosen by operationName alone and
     * the returned fields come from the fixed lists above, whereas a GraphQL server runs the
     * document it is sent and returns only the fields that document selects.
     */
    static JsonObject answer(JsonObject request) {
        JsonElement name = request.get("operationName");
        JsonObject vars = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        JsonObject data = new JsonObject();
        String op = name == null || name.isJsonNull() ? "" : name.getAsString();
        switch (op) {
            case "GetRecipe": {
                JsonElement r = JsonNull.INSTANCE;
                for (JsonElement e : recipes) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(vars.get("getRecipeId").getAsString())) r = project(e, DETAIL);
                }
                data.add("getRecipe", r);
                break;
            }
            case "GetRecipesByIds": {
                JsonArray items = new JsonArray();
                JsonElement ids = vars.get("ids");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        for (JsonElement e : recipes) {
                            if (!id.isJsonNull() && e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) items.add(project(e, SUMMARY));
                        }
                    }
                }
                data.add("getRecipesByIds", items);
                break;
            }
            case "ListRecipes":
            case "SearchRecipes": {
                boolean search = op.equals("SearchRecipes");
                JsonElement filter = vars.get("filter");
                JsonElement limitVar = vars.get("limit");
                int limit = limitVar == null || limitVar.isJsonNull() ? 100 : limitVar.getAsInt();
                JsonArray items = new JsonArray();
                int total = 0;
                for (JsonElement e : recipes) {
                    if (filter == null || filter.isJsonNull() || matches(e.getAsJsonObject(), filter.getAsJsonObject())) {
                        if (total++ < limit) items.add(project(e, search ? SEARCH : SUMMARY));
                    }
                }
                JsonObject conn = new JsonObject();
                conn.add("items", items);
                if (search) conn.addProperty("total", total);
                data.add(search ? "searchRecipes" : "listRecipes", conn);
                break;
            }
            default:
                return error("Unknown operation: '" + op + "'");
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject err = new JsonObject();
        err.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(err);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        return out;
    }

    /** Copies the selected fields; images, ingredients and directions become {"items": [...]}. */
    private static JsonObject project(JsonElement recipe, List<String> fields) {
        JsonObject r = recipe.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (String f : fields) {
            JsonElement v = r.has(f) ? r.get(f) : JsonNull.INSTANCE;
            if (v.isJsonArray() && (f.equals("images") || f.equals("ingredients") || f.equals("directions"))) {
                JsonArray items = new JsonArray();
                for (JsonElement i : v.getAsJsonArray()) {
                    if (f.equals("images")) {
                        JsonObject file = new JsonObject();
                        file.add("file", i);
                        items.add(file);
                    } else {
                        items.add(i);
                    }
                }
                JsonObject conn = new JsonObject();
                conn.add("items", items);
                v = conn;
            }
            out.add(f, v);
        }
        return out;
    }

    /** ModelRecipeFilterInput and SearchableRecipeFilterInput: field conditions, and / or / not. */
    static boolean matches(JsonObject recipe, JsonObject filter) {
        for (String k : filter.keySet()) {
            JsonElement v = filter.get(k);
            if (v.isJsonNull()) continue;
            if (k.equals("and") || k.equals("or")) {
                boolean any = false;
                for (JsonElement f : v.getAsJsonArray()) {
                    if (f.isJsonNull()) continue;
                    boolean m = matches(recipe, f.getAsJsonObject());
                    if (k.equals("and") && !m) return false;
                    any |= m;
                }
                if (k.equals("or") && !any && !v.getAsJsonArray().isEmpty()) return false;
            } else if (k.equals("not")) {
                if (matches(recipe, v.getAsJsonObject())) return false;
            } else {
                JsonElement value = recipe.get(k);
                for (String op : v.getAsJsonObject().keySet()) {
                    JsonElement arg = v.getAsJsonObject().get(op);
                    if (!arg.isJsonNull() && !test(value, op, arg)) return false;
                }
            }
        }
        return true;
    }

    /** One condition on a field; a list field (method, categories, servings) passes when one entry does. */
    private static boolean test(JsonElement value, String op, JsonElement arg) {
        List<String> vals = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) if (!e.isJsonNull()) vals.add(e.getAsString());
        } else if (value != null && !value.isJsonNull()) {
            vals.add(value.getAsString());
        }
        switch (op) {
            case "attributeExists":
            case "exists":
                return !vals.isEmpty() == arg.getAsBoolean();
            case "ne":
                return vals.stream().noneMatch(s -> compare(s, arg.getAsString()) == 0);
            case "notContains":
                return !test(value, "contains", arg);
            case "contains":
                if (value != null && value.isJsonArray()) op = "eq";
                break;
            default:
        }
        for (String s : vals) {
            if (one(s, op, arg)) return true;
        }
        return false;
    }

    private static boolean one(String s, String op, JsonElement arg) {
        String q = arg.isJsonArray() ? "" : arg.getAsString().toLowerCase(Locale.ROOT);
        String v = s.toLowerCase(Locale.ROOT);
        switch (op) {
            case "eq": return compare(s, arg.getAsString()) == 0;
            case "lt": return compare(s, arg.getAsString()) < 0;
            case "le": case "lte": return compare(s, arg.getAsString()) <= 0;
            case "gt": return compare(s, arg.getAsString()) > 0;
            case "ge": case "gte": return compare(s, arg.getAsString()) >= 0;
            case "between": case "range": {
                JsonArray r = arg.getAsJsonArray();
                return compare(s, r.get(0).getAsString()) >= 0 && compare(s, r.get(1).getAsString()) <= 0;
            }
            case "contains": return v.contains(q);
            case "beginsWith": return v.startsWith(q);
            // Search text is compared as lower-case words: match wants every word, matchPhrase the
            // words in a row, matchPhrasePrefix the same with the last word as a prefix.
            case "match": return Arrays.asList(words(v).split(" ")).containsAll(Arrays.asList(words(q).split(" ")));
            case "matchPhrase": return (" " + words(v) + " ").contains(" " + words(q) + " ");
            case "matchPhrasePrefix": return (" " + words(v)).contains(" " + words(q));
            case "wildcard": case "regexp": {
                Pattern p = Pattern.compile(op.equals("regexp") ? q : ("\\Q" + q + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
                if (p.matcher(v).matches()) return true;
                for (String w : words(v).split(" ")) if (p.matcher(w).matches()) return true;
                return false;
            }
            default: throw new IllegalArgumentException("Unsupported filter operator: " + op);
        }
    }

    private static String words(String s) {
        return s.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** Numbers as numbers, other values as text ignoring case. */
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }
}
