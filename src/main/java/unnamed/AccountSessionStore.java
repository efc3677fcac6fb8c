/*
 * Keeps one signed-in account session in a private preferences file, encrypted with AES-GCM under
 * a key held in the Android Keystore. saveSession turns the tokens, access expiry and profile into
 * JSON, encrypts it with the key from getOrCreateSessionKey, and stores the Base64 IV and
 * ciphertext together as one JSON string under a single entry. loadSession reads that entry back,
 * decrypts it with the same key and the stored IV, and passes the text to parseSession, which
 * fills blank profile fields with defaults. clearSession drops the entry but keeps the key, so
 * later saves reuse it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountSessionStore {
    /**
     * Keystore alias of the session key; with a different alias getOrCreateSessionKey would make a
     * new key, and an already-stored session would then fail to decrypt and load as null.
     */
    private static final String KEY_ALIAS = "khbrowser_account_session_aes_v1";
    private static final String KEY_CIPHERTEXT = "ciphertext";
    /**
     * Preference entry holding the JSON object with the iv and ciphertext fields; each save
     * overwrites it and clearSession removes it.
     */
    private static final String KEY_ENCRYPTED_SESSION = "encrypted_session_v1";
    private static final String KEY_IV = "iv";

    public final SharedPreferences preferences;

    public AccountSessionStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; taking the application context means the store keeps no
        // reference to a passed-in activity.
        this.preferences = context.getApplicationContext().getSharedPreferences("khbrowser_account_session", 0);
    }

    /**
     * Keystore, cipher and JSON failures leave through rethrow with their own type, checked ones
     * included, although this method declares none; a null session or profile fails at its first
     * field read.
     */
    public final void saveSession(AccountSession accountSession) {
        try {
            byte[] bytes;
            String accessToken = accountSession.accessToken;
            String refreshToken = accountSession.refreshToken;
            long accessExpiresAtMs = accountSession.accessExpiresAtMs;
            AccountProfile account = accountSession.account;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; no IV is passed, so the provider makes a fresh random
            // one on each save, which is why getIV is read afterwards and stored beside the
            // ciphertext.
            cipher.init(1, getOrCreateSessionKey());
            JSONObject root = new JSONObject();
            root.put("accessToken", accessToken);
            root.put("refreshToken", refreshToken);
            root.put("accessExpiresAtMs", accessExpiresAtMs);
            JSONObject accountJson = new JSONObject();
            String accountId = account.getAccountId();
            accountJson.put("accountId", accountId);
            String displayName = account.getDisplayName();
            accountJson.put("displayName", displayName);
            String tier = account.getTier();
            accountJson.put("tier", tier);
            String entitlementExpiresAt = account.getEntitlementExpiresAt();
            accountJson.put("entitlementExpiresAt", entitlementExpiresAt);
            String productCode = account.getProductCode();
            accountJson.put("productCode", productCode);
            root.put("account", accountJson);
            String json_payload = root.toString();
            json_payload.getClass();
            // loadSession decodes with the same TextCharsets.DEFAULT, so both sides must keep one
            // charset.
            bytes = json_payload.getBytes(TextCharsets.DEFAULT);
            bytes.getClass();
            byte[] encrypted = cipher.doFinal(bytes);

            SharedPreferences.Editor edit = this.preferences.edit();
            JSONObject payload = new JSONObject();

            // Flag 2 is Base64.NO_WRAP, so neither string gets line breaks; loadSession decodes
            // with the same flag.
            String iv = Base64.encodeToString(cipher.getIV(), 2);
            payload.put(KEY_IV, iv);
            String encryptedString = Base64.encodeToString(encrypted, 2);
            payload.put(KEY_CIPHERTEXT, encryptedString);
            edit.putString(KEY_ENCRYPTED_SESSION, payload.toString()).apply();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the AES key under KEY_ALIAS, or generates and stores one on first use. Purpose 3 is
     * encrypt plus decrypt, the key is limited to GCM without padding, and randomized encryption
     * is required, so encryption must let the keystore choose the IV as saveSession does. An entry
     * under the alias that is not a SecretKey counts as absent.
     */
    public static SecretKey getOrCreateSessionKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        SecretKey existingKey = key instanceof SecretKey ? (SecretKey) key : null;
        if (existingKey != null) {
            return existingKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(KEY_ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build();
        keyGenerator.init(keySpec);
        SecretKey generatedKey = keyGenerator.generateKey();
        generatedKey.getClass();
        return generatedKey;
    }

    /**
     * Required fields are read with getJSONObject, getString and getLong, which throw
     * JSONException when missing; account fields use optString, which yields an empty string when
     * absent. Blank values then fall back: displayName to a fixed name, tier to "free",
     * entitlementExpiresAt to null, productCode to "khbrowser"; accountId has no fallback and
     * stays empty. Example: {"tier":" "} gives tier "free".
     */
    public static AccountSession parseSession(String str) throws JSONException {
        JSONObject root = new JSONObject(str);
        JSONObject accountJson = root.getJSONObject("account");
        String userToken = root.getString("accessToken");
        String refUserToken = root.getString("refreshToken");
        long accessExpiresAtMs = root.getLong("accessExpiresAtMs");
        String accountId = accountJson.optString("accountId");
        accountId.getClass();
        String displayName = accountJson.optString("displayName");
        displayName = StringUtils.isBlank(displayName) ? "看海用户" : displayName;
        String tier = accountJson.optString("tier");
        tier = StringUtils.isBlank(tier) ? "free" : tier;
        String entitlementExpiresAt = accountJson.optString("entitlementExpiresAt");
        entitlementExpiresAt = StringUtils.isBlank(entitlementExpiresAt) ? null : entitlementExpiresAt;
        String productCode = accountJson.optString("productCode");
        productCode = StringUtils.isBlank(productCode) ? "khbrowser" : productCode;
        return new AccountSession(userToken, refUserToken, accessExpiresAtMs, new AccountProfile(accountId, displayName, tier, entitlementExpiresAt, productCode));
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    /**
     * Reads back the session saveSession stored. Null when none is stored or it can't be read
     * (key gone, data damaged): the user then simply signs in again.
     */
    public final AccountSession loadSession() {
        String stored = this.preferences.getString(KEY_ENCRYPTED_SESSION, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(stored);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is DECRYPT_MODE; the 128-bit tag length is the GCM default used when
            // encrypting. A changed key, altered data or a JSONException from parseSession all
            // land in the catch and give null.
            cipher.init(2, getOrCreateSessionKey(), new javax.crypto.spec.GCMParameterSpec(128, Base64.decode(payload.getString(KEY_IV), 2)));
            byte[] plain = cipher.doFinal(Base64.decode(payload.getString(KEY_CIPHERTEXT), 2));
            return parseSession(new String(plain, TextCharsets.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    // Sign-out: the stored session is removed (the key stays for the next sign-in).
    public final void clearSession() {
        this.preferences.edit().remove(KEY_ENCRYPTED_SESSION).apply();
    }

    /**
     * The unchecked cast to T is erased, so the throwable propagates unchanged while the call site
     * infers T as RuntimeException and needs no throws clause; the return type only lets callers
     * write throw rethrow(...), and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
