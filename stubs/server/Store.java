package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in's state: tables of JSON records (one per seed.json array, rows keyed by "id"), the
 * login tokens, the SMS codes sent and the uploaded files. Also the small JSON helpers the API uses.
 */
final class Store {

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** token -> user id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** mobile + "/" + SMS type -> code */
    final Map<String, String> codes = new HashMap<>();
    /** mobile -> the last code sent to it, whatever its type */
    final Map<String, String> lastCode = new HashMap<>();
    /** upload path -> bytes */
    final Map<String, byte[]> files = new HashMap<>();

    static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            s.tables.put(e.getKey(), rows);
        }
        return s;
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> find(String table, Predicate<JsonObject> p) {
        return all(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        return all(table).stream().filter(p).findFirst().orElse(null);
    }

    JsonObject get(String table, int id) {
        return first(table, o -> num(o, "id") == id);
    }

    /** The row, or a failure saying that {@code what} does not exist. */
    JsonObject need(String table, int id, String what) {
        JsonObject o = get(table, id);
        if (o == null) throw new ApiServer.Fail(what + "不存在");
        return o;
    }

    /** Adds the row with the next free id and a createTime unless it has one. */
    JsonObject insert(String table, JsonObject o) {
        int max = 0;
        for (JsonObject row : all(table)) max = Math.max(max, num(row, "id"));
        o.addProperty("id", max + 1);
        if (!o.has("createTime")) o.addProperty("createTime", now());
        all(table).add(o);
        return o;
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String text(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? "" : s;
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static double dbl(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v != null) o.add(k, tree(v));
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** A copy of the given keys of src (those it has). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        copy(src, o, keys);
        return o;
    }

    /** Copies the given keys that src holds with a non-null value into dst. */
    static void copy(JsonObject src, JsonObject dst, String... keys) {
        for (String k : keys) {
            JsonElement e = src.get(k);
            if (e != null && !e.isJsonNull()) dst.add(k, e.deepCopy());
        }
    }

    /** The strings of a JSON array, or of a comma-separated string. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive() && !empty(x.getAsString())) out.add(x.getAsString().trim());
            }
        } else {
            for (String x : e.getAsString().split(",")) if (!empty(x)) out.add(x.trim());
        }
        return out;
    }

    static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Milliseconds of "yyyy-MM-dd[ HH:mm:ss]", or 0 when it does not parse. */
    static long time(String s) {
        if (empty(s)) return 0;
        try {
            return new SimpleDateFormat(s.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
