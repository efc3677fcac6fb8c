package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

/**
 * The saved model settings (plain preferences, written by ModelConfigSaver) and the encrypted API
 * key beside them.
 */
public final class ModelConfigStore {
    public final SharedPreferences prefs;
    public final SecretStore secretStore;

    public ModelConfigStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("khbrowser_model_config", 0);
        this.secretStore = new SecretStore(context);
    }

    /** The saved settings, or null while no model has been configured. */
    public final AiConfig load() {
        String kind = prefs.getString("kind", null);
        if (kind == null) {
            return null;
        }
        return new AiConfig(ConnectionProfile.valueOf(kind), prefs.getString("name", ""), prefs.getString("baseUrl", ""),
                prefs.getString("chatModel", ""), prefs.getString("visionModel", null),
                ConnectionMode.valueOf(prefs.getString("connectionMode", "DIRECT")), prefs.getLong("timeoutSeconds", 90L),
                Collections.emptyMap());
    }

    /** The stored API key, decrypted; null when none is stored. */
    public final String apiKey() {
        return secretStore.read("default");
    }
}
