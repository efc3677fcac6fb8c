// LibrarySheetLoader.2.kt: two functions of LibrarySheetLoader.kt left out of the build, kept unchanged.
// Nothing calls them, and they belong to other areas under names that meet nothing in the program:
// pollLogin is a device-code sign-in poll (account; AccountLoginRenderer's poll does this job with
// DeviceLoginCode/DeviceAuth*), launchAgentTask stores an agent task record (AI; AgentTask built with
// named arguments that match none of its columns, syncManager().launchTask and ResultLabels exist nowhere).
/*
internal suspend fun pollLogin(
    scope: CoroutineScope,
    ticket: AuthTicket,
    activity: MainActivity,
    filter: Ref.ObjectRef<String?>,
) {
    var terminal: AuthResult? = null
    // Stops when the scope is cancelled or the ticket expires, whichever comes first.
    while (scope.isActive && System.currentTimeMillis() < ticket.expiresAt) {
        // Waits before every poll, including the first; an intervalSeconds of 5 gives 5000 ms.
        delay(ticket.intervalSeconds * 1000L)
        // A failed poll gives null and is retried on the next round, just like Pending.
        val pollOutcome = runCatching {
            val settings = activity.settings()
            withContext(Dispatchers.IO) {
                settings.poll(ticket.code)
            }
        }.getOrNull()
        if (pollOutcome == null || pollOutcome == AuthResult.Pending) continue
        terminal = pollOutcome
        break
    }
    // Polling stopped without a final answer.
    val result = terminal ?: return
    when (result) {
        AuthResult.Expired -> activity.showToast("登录授权已过期，请重新发起")
        is AuthResult.Success -> {
            // The login is saved on the IO dispatcher before accountSession is switched to the new
            // session.
            withContext(Dispatchers.IO) {
                activity.saveLogin(result)
            }
            activity.accountSession = result.session
            // When set, filter holds a tabId; that tab is closed, and nothing happens if no tab
            // matches.
            val reference = filter.element
            if (reference != null) {
                val index = activity.tabs.indexOfFirst { it.tabId == reference }
                if (index >= 0) {
                    activity.closeTab(index)
                }
            }
            activity.showToast("已登录 ${result.session.account.name}")
            if (activity.syncEnabled) {
                activity.scheduleAutoSave(300L)
            }
            activity.showAccountSheet()
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
internal suspend fun launchAgentTask(
    activity: MainActivity,
    taskName: String,
    mode: ExecutionMode,
    outcome: TaskOutcome,
    plan: TaskPlan,
) {
    // Each call gets a fresh random UUID as its name, and the two timestamps are read separately.
    activity.database.syncManager().launchTask(
        AgentTask(
            name = UUID.randomUUID().toString(),
            isPinned = ResultLabels.labelFor(taskName),
            payload = mode.name,
            createdAt = outcome.status.name,
            completedAt = outcome.fields.joinToString(separator = "\n") {
                "${it.key}：${it.value.toText()}"
            },
            syncedAt = false,
            isPersistent = plan.steps.joinToString(separator = "\n") {
                "${it.index + 1}. ${it.value}"
            },
            country = System.currentTimeMillis(),
            clipboardTimestamp = System.currentTimeMillis(),
        )
    )
}
*/
