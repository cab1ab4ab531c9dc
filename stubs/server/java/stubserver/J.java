// Stand-in for the maker's backend: small JSON helpers (Gson).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class J {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static List<Object> a(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    /** A string member of an object, "" when absent or null. */
    static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonElement e, String key) {
        return e.getAsJsonObject().getAsJsonObject(key);
    }

    static JsonArray arr(JsonElement e, String key) {
        return e.getAsJsonObject().getAsJsonArray(key);
    }

    /** Plain Java values (maps, lists, strings, numbers) from a JSON tree, so handlers can edit and re-send them. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> map(JsonElement e) {
        return GSON.fromJson(e, Map.class);
    }

    static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
