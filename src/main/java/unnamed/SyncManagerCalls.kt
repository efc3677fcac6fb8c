package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// BrowserActionCoroutine is a hand-written state machine: it calls the DAO's suspend functions
// with itself as the continuation, the way compiled code does. These take that form and return
// the result or COROUTINE_SUSPENDED.

@Suppress("UNCHECKED_CAST")
fun SyncManager.dispatchOn(key: String, completion: Continuation<*>): Any? =
    (suspend { dispatchOn(key) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

@Suppress("UNCHECKED_CAST")
fun SyncManager.submitTicket(bookmark: BookmarkEntity, completion: Continuation<*>): Any? =
    (suspend { submitTicket(bookmark) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

@Suppress("UNCHECKED_CAST")
fun SyncManager.Companion.postTimedEvent(syncManager: SyncManager, key: String, completion: Continuation<*>): Any? =
    (suspend { postTimedEvent(syncManager, key) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
