package unnamed;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * A JSON array as the app's code uses it: a list of values, where objects and arrays are
 * JsonObject and JsonArray. toString gives the JSON text.
 */
public class JsonArray {
    public final List items;

    public JsonArray() {
        this(new ArrayList());
    }

    public JsonArray(List items) {
        this.items = items;
    }

    public JsonArray(JSONArray array) {
        this.items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            this.items.add(JsonObject.wrap(array.opt(i)));
        }
    }

    public final int getSize() {
        return this.items.size();
    }

    public final JsonObject get(int index) {
        return (JsonObject) this.items.get(index);
    }

    // null when index is out of range or the value there is not an object.
    public final JsonObject optObject(int index) {
        Object value = index >= 0 && index < this.items.size() ? this.items.get(index) : null;
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public final JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Object value : this.items) {
            array.put(JsonObject.unwrap(value));
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    // Appends one value (a JsonObject, JsonArray or plain value) at the end.
    public final JsonArray put(Object value) {
        this.items.add(value);
        return this;
    }

    // The sync code's names (BrowserSyncManager, syncWithCloud): parse, length and typed reads.
    public JsonArray(String text) {
        this(parse(text));
    }

    private static JSONArray parse(String text) {
        try {
            return new JSONArray(text);
        } catch (org.json.JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    public final int length() { return this.items.size(); }

    // "" when index is out of range or the value is null, as org.json's optString.
    public final String optString(int index) {
        Object value = index >= 0 && index < this.items.size() ? this.items.get(index) : null;
        return value == null || value == org.json.JSONObject.NULL ? "" : value.toString();
    }

    public final JsonObject optJsonObject(int index) { return optObject(index); }
}
