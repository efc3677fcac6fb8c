/*
 * Saves the model connection form when its button is clicked: the fields are read and checked into
 * a ModelConfig, the API key is encrypted into the secret store, the remaining settings go to the
 * config preferences, and the sheet is closed. If readModelConfig yields null, nothing is saved
 * and the sheet stays open. Both preference writes use commit, so they finish before the dialog is
 * dismissed, and any exception, checked or not, escapes from onClick unchanged.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

import javax.crypto.Cipher;

public final class ModelConfigSaver implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;
    public final TextInputLayout nameLayout;
    public final TextInputLayout baseUrlLayout;
    public final TextInputLayout apiKeyLayout;
    public final TextInputLayout modelLayout;
    public final MaterialButtonToggleGroup modeToggle;
    public final TextInputEditText nameInput;
    public final TextInputEditText baseUrlInput;
    public final TextInputEditText apiKeyInput;
    public final TextInputEditText modelInput;
    public final TextInputEditText visionInput;
    public final String configId;

    public ModelConfigSaver(MainActivity activity, BottomSheetDialog dialog, TextInputLayout nameLayout, TextInputLayout baseUrlLayout, TextInputLayout apiKeyLayout, TextInputLayout modelLayout, MaterialButtonToggleGroup modeToggle, TextInputEditText nameInput, TextInputEditText baseUrlInput, TextInputEditText apiKeyInput, TextInputEditText modelInput, TextInputEditText visionInput, String configId) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameLayout = nameLayout;
        this.baseUrlLayout = baseUrlLayout;
        this.apiKeyLayout = apiKeyLayout;
        this.modelLayout = modelLayout;
        this.modeToggle = modeToggle;
        this.nameInput = nameInput;
        this.baseUrlInput = baseUrlInput;
        this.apiKeyInput = apiKeyInput;
        this.modelInput = modelInput;
        this.visionInput = visionInput;
        this.configId = configId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // All field values, the selected mode and configId go through
            // MainActivity.readModelConfig; null means the input was not accepted.
            ModelConfig modelConfig = MainActivity.readModelConfig(nameLayout, baseUrlLayout, apiKeyLayout, modelLayout, modeToggle, nameInput, baseUrlInput, apiKeyInput, modelInput, visionInput, configId);
            if (modelConfig == null) {
                return;
            }
            MainActivity mainActivity = this.activity;
            ModelConfigStore store = mainActivity.getPrefs();
            ConnectionProfile kind = modelConfig.kind;
            String name = modelConfig.name;
            String baseUrl = modelConfig.baseUrl;
            String chatModel = modelConfig.chatModel;
            String visionModel = modelConfig.visionModel;
            String apiKey = modelConfig.apiKey;
            // The API key is stored encrypted with AES-GCM, its IV kept beside the ciphertext
            if (apiKey != null && !StringUtils.isBlank(apiKey)) {
                SecretStore secretStore = store.secretStore;
                String trimmedKey = StringUtils.trim(apiKey).toString();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 1 is Cipher.ENCRYPT_MODE; GCM picks a fresh IV on each init, which is why
                // getIV is saved next to the ciphertext for later decryption.
                cipher.init(1, secretStore.getKey());
                byte[] bytes = trimmedKey.getBytes(TextCharsets.DEFAULT);
                // Base64 flag 2 below is NO_WRAP, keeping each value on one line; the pair is
                // stored under default.iv and default.data and committed before the other settings
                // are written.
                byte[] encrypted = cipher.doFinal(bytes);
                ((SharedPreferences) secretStore.prefs).edit()
                        .putString("default".concat(".iv"), Base64.encodeToString(cipher.getIV(), 2))
                        .putString("default".concat(".data"), Base64.encodeToString(encrypted, 2)).commit();
            }
            // kind is stored by enum name; baseUrl is trimmed and loses trailing '/' characters,
            // so ' host/v1/ ' is saved as 'host/v1'.
            SharedPreferences.Editor editor = store.prefs.edit().putString("kind", kind.name())
                    .putString("name", StringUtils.trim(name).toString())
                    .putString("baseUrl", StringUtils.trimEndChar(StringUtils.trim(baseUrl).toString(), '/'))
                    .putString("chatModel", StringUtils.trim(chatModel).toString());
            // A null or blank vision model is written as null, which SharedPreferences.Editor
            // treats as removing the key.
            String vision = null;
            if (visionModel != null) {
                String trimmed = StringUtils.trim(visionModel).toString();
                if (!StringUtils.isBlank(trimmed)) {
                    vision = trimmed;
                }
            }
            // Connection mode and a 90 second timeout are set on every save, replacing whatever
            // was stored before.
            editor.putString("visionModel", vision).putString("connectionMode", "DIRECT").putLong("timeoutSeconds", 90L)
                    .commit();
            // Reached only after both commits return; an exception from encryption leaves the
            // sheet open with none of the main settings written.
            this.dialog.dismiss();
            mainActivity.showToast("模型配置已安全保存");
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including checked crypto exceptions, instead of
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass as T; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...), since this never returns normally.
        throw (T) thrown;
    }
}
