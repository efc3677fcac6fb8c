package unnamed

/**
 * The outcome of one device-code poll as the sign-in poll (LibrarySheetLoader.pollLogin) sees it:
 * still waiting, expired, or signed in with the new session (LoadScanCoroutine 6 stores it).
 */
sealed class AuthResult {
    object Pending : AuthResult()
    object Expired : AuthResult()
    class Success(@JvmField val session: AccountSession) : AuthResult()
}
