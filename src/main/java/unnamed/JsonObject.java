package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object in the form the app's code uses: put takes the value first and the key second,
 * putBoolean and optLong the key first, optInt the fallback first. Nested objects and arrays come
 * back as JsonObject and JsonArray. Backed by org.json; its JSONException is not declared.
 */
public class JsonObject {
    public final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) {
        this(parse(text));
    }

    public JsonObject(JSONObject json) {
        this.json = json;
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    // Lets org.json's checked JSONException through undeclared.
    static <T extends Throwable> T rethrow(Throwable error) throws T {
        throw (T) error;
    }

    // org.json values become wrappers on the way out ...
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    // ... and wrappers become org.json values on the way in.
    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).toJson();
        }
        return value;
    }

    public final JsonObject put(Object value, String key) {
        try {
            this.json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
        return this;
    }

    public final JsonObject putBoolean(String key, boolean value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
        return this;
    }

    public final JsonObject putLong(String key, long value) { return put(value, key); }

    public final JsonObject putString(String value, String key) { return put(value, key); }

    public final boolean has(String key) {
        return this.json.has(key);
    }

    public final JsonObject getObject(String key) {
        try {
            return new JsonObject(this.json.getJSONObject(key));
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    public final JsonObject optObject(String key) {
        JSONObject value = this.json.optJSONObject(key);
        return value == null ? null : new JsonObject(value);
    }

    public final JsonArray getArray(String key) {
        try {
            return new JsonArray(this.json.getJSONArray(key));
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    public final JsonArray optArray(String key) {
        JSONArray value = this.json.optJSONArray(key);
        return value == null ? null : new JsonArray(value);
    }

    public final String getString(String key) {
        try {
            return this.json.getString(key);
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    public final String optString(String key, String fallback) {
        return this.json.optString(key, fallback);
    }

    public final long optLong(String key, long fallback) {
        return this.json.optLong(key, fallback);
    }

    public final int optInt(int fallback, String key) {
        return this.json.optInt(key, fallback);
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    // The backup writer's names: put with (value, key), a flag, and indented text.
    public final JsonObject putValue(Object value, String key) { return put(value, key); }

    public final JsonObject putFlag(String key, boolean value) { return putBoolean(key, value); }

    public final String toPrettyString(int indent) {
        try {
            return this.json.toString(indent);
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }

    // The sync code's names (BrowserSyncManager, syncWithCloud): nested values, keys and flags.
    public final JsonArray optJsonArray(String key) { return optArray(key); }

    public final JsonObject optJsonObject(String key) { return optObject(key); }

    public final java.util.Iterator<String> keys() { return this.json.keys(); }

    public final boolean optBoolean(String key, boolean fallback) { return this.json.optBoolean(key, fallback); }

    // The page script's answers are read with a fallback (WebActionHandler).
    public final boolean getBoolean(String key, boolean fallback) { return this.json.optBoolean(key, fallback); }

    public final String getString(String key, String fallback) { return this.json.optString(key, fallback); }

    public final long getLong(String key) {
        try {
            return this.json.getLong(key);
        } catch (JSONException e) {
            throw JsonObject.<RuntimeException>rethrow(e);
        }
    }
}
