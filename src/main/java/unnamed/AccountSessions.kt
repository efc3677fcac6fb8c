@file:JvmName("AccountSessions")

package unnamed

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.kh.browser.MainActivity
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Reads the account again for a signed-in session (AccountRefreshTask). An access token that
 * expires within a minute is renewed first with the refresh token (AuthSuspendLambda's refresh
 * case), so the account request never goes out with a stale token. Both requests run on IO;
 * failures (network, revoked token) reach the caller, which shows them.
 */
suspend fun MainActivity.refreshAccount(session: AccountSession): AccountSession {
    var tokens = AuthTokens(session.accessToken, session.refreshToken, session.accessExpiresAtMs)
    if (tokens.accessExpiresAtMs - System.currentTimeMillis() < 60_000L) {
        @Suppress("UNCHECKED_CAST")
        val refresh = AuthSuspendLambda(authService, session.refreshToken, null) as suspend CoroutineScope.() -> Any?
        tokens = withContext(Dispatchers.IO, refresh) as AuthTokens
    }
    @Suppress("UNCHECKED_CAST")
    val read = AuthSuspendLambda(tokens.accessToken, authService, null, 0) as suspend CoroutineScope.() -> Any?
    val profile = withContext(Dispatchers.IO, read) as AccountProfile
    return AccountSession(tokens.accessToken, tokens.refreshToken, tokens.accessExpiresAtMs, profile)
}

/**
 * This installation's client id for the device-code sign-in: made once, stored, and the same on
 * every later sign-in (the same edit as LoadScanCoroutine mode 0).
 */
suspend fun MainActivity.clientInstanceId(): String {
    var id = ""
    BrowserDataStoreHolder.getBrowserDataStore(this).edit { preferences ->
        id = preferences[LifecycleScopes.userIdKey] ?: UUID.randomUUID().toString()
        preferences[LifecycleScopes.userIdKey] = id
    }
    return id
}

/** Stores the sync switch, so it is still on after a restart. */
suspend fun MainActivity.saveSyncEnabled(enabled: Boolean) {
    BrowserDataStoreHolder.getBrowserDataStore(this).edit { it[LifecycleScopes.secondToggleKey] = enabled }
}

/**
 * Polls the device-code grant until the user confirms on the page, the code expires or the
 * sign-in is cancelled (a new sign-in cancels the old poll). It waits the server's interval before
 * every poll; a failed poll is retried like a pending one. On success the session is read and
 * stored encrypted, the confirmation tab (authTab, read at that moment) is closed and the user is
 * told.
 */
suspend fun MainActivity.pollDeviceLogin(code: DeviceLoginCode, activity: MainActivity, authTab: () -> Any?) {
    var tokens: AuthTokens? = null
    while (currentCoroutineContext().isActive && System.currentTimeMillis() < code.expiresAtMs) {
        delay(code.intervalMs)
        val outcome = runCatching {
            @Suppress("UNCHECKED_CAST")
            val poll = AuthSuspendLambda(code.deviceCode, authService, null, 1) as suspend CoroutineScope.() -> Any?
            withContext(Dispatchers.IO, poll)
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (outcome == null || outcome === DeviceAuthPending.INSTANCE) continue
        if (outcome === DeviceAuthExpired.INSTANCE) break
        tokens = (outcome as DeviceAuthGranted).tokens
        break
    }
    val granted = tokens
    if (granted == null) {
        activity.showToast("登录授权已过期，请重新发起")
        return
    }
    @Suppress("UNCHECKED_CAST")
    val read = AuthSuspendLambda(granted.accessToken, authService, null, 0) as suspend CoroutineScope.() -> Any?
    val profile = runCatching { withContext(Dispatchers.IO, read) as AccountProfile }.getOrElse {
        if (it is CancellationException) throw it
        activity.showToast(it.message ?: "账号状态读取失败")
        return
    }
    val session = AccountSession(granted.accessToken, granted.refreshToken, granted.accessExpiresAtMs, profile)
    withContext(Dispatchers.IO) {
        activity.accountStoreLazy.value.saveSession(session)
    }
    activity.accountSession = session
    // The confirmation tab has done its job; closing it returns the user to where they were.
    val reference = authTab()
    if (reference != null) {
        val index = activity.tabs.indexOfFirst { it.tabId == reference }
        if (index >= 0) activity.closeTab(index)
    }
    activity.showToast("已登录 ${profile.displayName}")
    if (activity.syncEnabled) activity.scheduleAutoSave(300L)
}

/**
 * Revokes this device's session on the account service (SuspendTask2 2, sign-out): the refresh token
 * goes to the logout endpoint through the first commit's logout block (ImageLoadingCoroutine mode 0),
 * which ignores failures, so a device offline still signs out locally.
 */
suspend fun AuthService.signOut(refreshToken: String) {
    @Suppress("UNCHECKED_CAST")
    val logout = ImageLoadingCoroutine(this, refreshToken, null) as suspend CoroutineScope.() -> Any?
    withContext(Dispatchers.IO, logout)
}

/**
 * Removes the signed-out account from this device: the encrypted session and the sync switch, so a
 * later sign-in asks again before syncing. Bookmarks and history stay.
 */
suspend fun deleteAccountData(activity: MainActivity) {
    activity.accountStoreLazy.value.clearSession()
    activity.syncEnabled = false
    activity.saveSyncEnabled(false)
}

/**
 * Reads the stored sync switch at start (wireAccount), so sync stays on after a restart. The first
 * commit's RestoreSessionCoroutine does the same from its settings snapshot; it is not started yet.
 */
fun MainActivity.loadSyncSwitch() {
    lifecycleScope.launch {
        syncEnabled = BrowserDataStoreHolder.getBrowserDataStore(this@loadSyncSwitch).data.first()[LifecycleScopes.secondToggleKey] ?: false
    }
}
