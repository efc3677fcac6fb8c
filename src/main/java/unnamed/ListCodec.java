package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored form of the quick-access list: PREFIX then a JSON array of {id, title, url}.
 */
public final class ListCodec {
    private ListCodec() {
    }

    public static final String PREFIX = "quick_access_v1:";

    public static String encode(List items) {
        JSONArray array = new JSONArray();
        for (Object o : items) {
            QuickAccessItem item = (QuickAccessItem) o;
            JSONObject entry = new JSONObject();
            try {
                entry.put("id", item.id).put("title", item.title).put("url", item.url);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            array.put(entry);
        }
        return PREFIX + array;
    }

    // A missing, foreign or unreadable value decodes as null, so the reader falls back to its default.
    public static List<QuickAccessItem> decode(String stored) {
        if (stored == null || !stored.startsWith(PREFIX)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored.substring(PREFIX.length()));
            List<QuickAccessItem> items = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                items.add(new QuickAccessItem(entry.optString("id"), entry.optString("title"), entry.optString("url")));
            }
            return items;
        } catch (JSONException e) {
            return null;
        }
    }
}
