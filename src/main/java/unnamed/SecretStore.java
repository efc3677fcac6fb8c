package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Secrets kept as "<name>.iv" and "<name>.data" (Base64, NO_WRAP), encrypted with an AES-GCM key
 * held in the Android keystore. Only the model API key ("default") is stored here.
 */
public final class SecretStore {
    // Renaming the alias makes stored keys undecryptable.
    private static final String KEY_ALIAS = "khbrowser_model_secret_aes_v1";

    public final SharedPreferences prefs;

    public SecretStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("khbrowser_model_secrets", 0);
    }

    /** Returns the key under the alias, creating it on first use. */
    public final SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purposes 3 = encrypt and decrypt; the cipher picks each IV itself.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        return keyGenerator.generateKey();
    }

    /** The decrypted secret, or null when none is stored or it can no longer be decrypted. */
    public final String read(String name) {
        String iv = prefs.getString(name + ".iv", null);
        String data = prefs.getString(name + ".data", null);
        if (iv == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is DECRYPT_MODE; 128-bit tags are the GCM default the encrypting side used.
            cipher.init(2, getKey(), new GCMParameterSpec(128, Base64.decode(iv, 2)));
            return new String(cipher.doFinal(Base64.decode(data, 2)), TextCharsets.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }
}
