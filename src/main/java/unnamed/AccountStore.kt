package unnamed

import android.content.Context
import android.net.Uri
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import java.security.KeyStore
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The password store (activity.repository): logins per HTTPS origin in the saved_credentials
 * table, username and password each encrypted with an AES-GCM key held in the Android keystore
 * and stored as "<iv>:<data>" (Base64, NO_WRAP). A row that can no longer be decrypted is left
 * out of every list.
 */
class AccountStore(context: Context, @JvmField val dao: SyncManager) {

    private val appContext = context.applicationContext

    // The most recently used first (QueryDispatcher 23 reads by updatedAt; this keeps that order).
    suspend fun entries(): List<SavedCredential> = ItemLoaderCoroutine.loadCredentials(this)

    // Logins of one origin, the most recently used first.
    @Suppress("UNCHECKED_CAST")
    suspend fun forOrigin(origin: String): List<SavedCredential> =
        coroutineScope { SourceFetcher(this@AccountStore, origin, 1).invoke(this) } as List<SavedCredential>

    suspend fun markUsed(id: String) {
        coroutineScope { SourceFetcher(this@AccountStore, id, 2).invoke(this) }
    }

    suspend fun delete(id: String) {
        coroutineScope { SourceFetcher(this@AccountStore, id, 0).invoke(this) }
    }

    suspend fun clearAll() = ItemLoaderCoroutine.loadCredentialFlag(this)

    /**
     * Saves a login for url's HTTPS origin (or the given origin when an entry is edited). The same
     * origin and username replace the older entry. Throws on a non-HTTPS page or an empty password.
     */
    suspend fun save(url: String, title: String, origin: String?, username: String, password: String) {
        val site = origin ?: AppUtils.normalizeHttpsOrigin(url)
            ?: throw IllegalArgumentException("密码只允许在 HTTPS 网站保存和填充")
        require(password.isNotEmpty()) { "请输入密码" }
        val now = System.currentTimeMillis()
        val existing = forOrigin(site).firstOrNull { it.username == username }
        val displayName = title.ifBlank { Uri.parse(site).host.orEmpty() }
        val row = SavedCredentialEntity(
            existing?.id ?: UUID.randomUUID().toString(),
            site,
            displayName,
            encrypt(username),
            encrypt(password),
            existing?.createdAt ?: now,
            now,
            existing?.lastUsedAt,
        )
        runOnConnection(BookmarkEditCallback(3, dao, row), dao.dispatcher, false, true)
    }

    fun toCredential(row: SavedCredentialEntity): SavedCredential? {
        val username = decrypt(row.usernameEncrypted) ?: return null
        val password = decrypt(row.passwordEncrypted) ?: return null
        return SavedCredential(row.id, row.origin, row.displayName, username, password, row.createdAt, row.updatedAt, row.lastUsedAt)
    }

    fun fromRow(row: SavedCredentialEntity): SavedCredential? = toCredential(row)

    private fun key(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val existing = keyStore.getKey(KEY_ALIAS, null)
        if (existing is SecretKey) return existing
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // Purposes 3 = encrypt and decrypt; the cipher picks each IV itself.
        generator.init(
            KeyGenParameterSpec.Builder(KEY_ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding")
                .setRandomizedEncryptionRequired(true).build(),
        )
        return generator.generateKey()
    }

    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key())
        val data = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(cipher.iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String? = try {
        val parts = stored.split(":", limit = 2)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)))
        String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

    private companion object {
        // Renaming the alias makes stored passwords undecryptable.
        const val KEY_ALIAS = "khbrowser_passwords_aes_v1"
    }
}

/** The password dialog's save (RecordActionCoroutine.savePassword), run on the IO dispatcher. */
class SetupTask(
    private val url: String,
    private val title: String,
    private val origin: String?,
    private val store: AccountStore,
    private val username: String,
    private val password: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        store.save(url, title, origin, username, password)
        return Unit
    }
}

// Room's generated DAOs call their database `db`; SyncManager keeps it as `dispatcher`.
val SyncManager.db: androidx.room.RoomDatabase
    get() = dispatcher
