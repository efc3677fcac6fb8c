@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)

package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.Result as ZxingResult
import com.kh.browser.MainActivity
import com.kh.browser.scanner.ScannerActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ClosedSendChannelException
import androidx.datastore.core.AtomicInt
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.DataStoreInMemoryCache
import androidx.datastore.core.Message
import androidx.datastore.core.SimpleActor
import androidx.datastore.core.State as StoreState
import kotlin.coroutines.EmptyCoroutineContext

// BrowserTaskLambda is a hand-written state machine: it calls suspend functions with itself as the
// continuation, the way compiled code does. The calls here take that form and return the result or
// COROUTINE_SUSPENDED (SyncManagerCalls.kt does the same for the DAO).

/** The static helpers BrowserTaskLambda reaches under several names. */
object BrowserTaskCalls {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

    // The result as compiled code sees it: a value, or a Result.Failure to rethrow.
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result.Failure) throw result.exception
    }

    fun withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, completion: Continuation<*>): Any? =
        (suspend { kotlinx.coroutines.withContext(context, block) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

    @JvmName("withContextBlock")
    fun withContext(context: CoroutineContext, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        CoroutineLauncher.withContext(context, block, completion)

    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Any?, mask: Int): Job =
        scope.launch(if ((mask and 1) != 0 || context == null) EmptyCoroutineContext else context) { block() }

    fun newDeferred(): CompletableDeferred<Any?> = CompletableDeferred()

    fun intercepted(completion: Continuation<*>): Continuation<Any?> = (completion as Continuation<Any?>).intercepted()

    // Boxes a value or a Result.Failure as a Result.
    operator fun invoke(value: Any?): Result<Any?> =
        if (value is Result.Failure) Result.failure(value.exception) else Result.success(value)

    fun exceptionOrNull(value: Any?): Throwable? = (value as? Result.Failure)?.exception

    // A flow's producer: the channel (mask bit 4: no undelivered-element handler), its context in
    // scope, and emitting what it receives (consume: the channel is cancelled when emitting ends).
    fun newChannel(capacity: Int, overflow: BufferOverflow, mask: Int): Channel<Any?> = Channel(capacity, overflow)

    fun newCoroutineContext(scope: CoroutineScope?, context: CoroutineContext): CoroutineContext =
        scope?.newCoroutineContext(context) ?: context

    fun emitAll(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean, completion: Continuation<*>): Any? =
        (suspend { if (consume) collector.emitAll(channel) else collector.emitAll(channel.receiveAsFlow()) })
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

val ChannelFlow<*>.overflow: BufferOverflow get() = onBufferOverflow

// The producer's body: the flow sends its values into the producer's channel.
fun FlowCollectLambda(flow: ChannelFlow<Any?>, completion: Continuation<*>?, kind: Int): suspend ProducerScope<Any?>.() -> Unit =
    { flow.collectToFun.invoke(this) }

fun Job.join(completion: Continuation<*>): Any? =
    (suspend { join() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

fun Deferred<*>.await(completion: Continuation<*>): Any? =
    (suspend { await() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

internal fun TabSessionManager.refresh(completion: Continuation<*>): Any? =
    (suspend { refresh() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

internal fun TabSessionManager.createConversation(title: String, completion: Continuation<*>): Any? =
    (suspend { createConversation(title) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

// checkpoint "" keeps the run's stored checkpoint.
internal fun TabSessionManager.update(snapshot: AgentRunSnapshot, checkpoint: String, completion: Continuation<*>): Any? =
    (suspend { if (checkpoint.isEmpty()) update(snapshot) else start(snapshot, checkpoint) })
        .startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/** The agent store's state as BrowserTaskLambda reads it (state.current()). */
internal val TabSessionManager.state: StateFlow<AgentRuntimeState> get() = repository

fun <T> StateFlow<T>.current(): T = value

/** Work started per conversation; an entry is dropped when its work ends. */
internal val TabSessionManager.runningTasks get() = sessions

// A stored conversation under the names the rename reads: the execution mode, unread count and
// last view are kept as they are.
val AgentConversation.model: String get() = authorization
val AgentConversation.messageCount: Int get() = unreadCount
val AgentConversation.pinnedAt: Long get() = lastViewedAt

// Blocks run on Dispatchers.IO against the agent DAO: 1 deletes a conversation.
fun StoreKeyLambda(store: SyncManager, key: String, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? =
    { store.deleteConversation(key) }

// The stored conversations, newest first.
fun StoreListLambda(store: SyncManager, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? =
    { store.getConversations() }

// Saves a changed conversation (the upsert updates the row in place).
fun WorkerLambda(store: SyncManager, conversation: AgentConversation, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? =
    { store.insertConversation(conversation) }

/** The dialog's title as the password chooser sets it. */
class DialogParams(private val builder: AlertDialog.Builder) {
    var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }
}

val AlertDialog.Builder.params: DialogParams get() = DialogParams(this)

// Writes the reader HTML of article to a new file among the saved pages (a copy the app's file
// provider shares, like a page saved offline).
fun ReaderCopySaveLambda(activity: MainActivity, article: ArticleData, darkMode: Boolean, completion: Continuation<*>?): suspend CoroutineScope.() -> Any? =
    {
        val file = AppUtils.createSavedPageFile(activity, article.title, "html") ?: throw IllegalStateException("存储目录不可用")
        file.writeText(UrlUtils.toReaderHtml(article, darkMode))
        AppUtils.createFileUri(activity, file, "text/html")
    }

/** A saved reader copy is offered like any saved page (open / share). */
fun MainActivity.showSavedReaderCopy(copy: ArticleContent) = showSaveSuccessDialog(copy)

fun CancellableResult.getResult(): Any? = result()

internal fun CancellableResult.resumeWith(failure: Result.Failure) = resumeWith(Result.failure<Any?>(failure.exception))

// URL-bar suggestions: a private window asks no one, and online suggestions follow hasLoaded
// (HistoryManager reads the same switch).
fun MainActivity.isPrivateBrowsing(): Boolean = isIncognitoTab()

val MainActivity.searchSuggestionsEnabled: Boolean get() = hasLoaded

fun SearchSuggestionFetcher.fetch(query: String, engine: String, limit: Int, completion: Continuation<*>): Any? =
    (suspend { fetchSuggestions(query, engine, limit) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

// A holder whose value a loader fills in.
var kotlin.jvm.internal.Ref.ObjectRef<Any?>.value: Any?
    get() = element
    set(v) {
        element = v
    }

fun (suspend () -> Any?).load(completion: Continuation<*>): Any? =
    startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

// Decodes the picture at uri with the scanner's decoder (LoadScanCoroutine kind 9: a gallery image).
fun ScanLambda(activity: ScannerActivity, uri: Uri, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? =
    LoadScanCoroutine(activity, uri, completion, kind) as suspend CoroutineScope.() -> Any?

val ZxingResult.format get() = barcodeFormat

/** The page the agent works on, as the page-script case reads it. */
val PageBridge.webViewRef: java.util.function.Supplier<WebView?> get() = java.util.function.Supplier { accessor.currentTab()?.webView }

val PageBridge.handler: Handler get() = Handler(Looper.getMainLooper())

/** Runs script in view and resumes call with its reply, unless scope has ended meanwhile. */
class PageScriptRunner(
    private val call: CancellableResult,
    private val scope: CoroutineScope,
    private val view: WebView,
    private val script: String
) : Runnable {
    override fun run() {
        view.evaluateJavascript(script) { reply ->
            if (call.isActive) call.resumeWith(Result.success<Any?>(reply))
        }
    }
}

/** Called once with the conversation id. */
fun interface ReplyCallback {
    fun onResult(conversationId: Any?)
}

/** The agent conversations as the chat list reads them (chatViewModel().sessions). */
internal class ChatViewModel(@JvmField val sessions: TabSessionManager)

internal fun MainActivity.chatViewModel(): ChatViewModel = ChatViewModel(stateStore())

// Opens another conversation; the selection is applied by the store.
fun MainActivity.switchConversation(conversationId: String, completion: Continuation<*>): Any? {
    stateStore().selectSession(conversationId)
    return Unit
}

fun MainActivity.renderChatState(state: AgentRuntimeState) = updateAgentPanel(state)

// The model settings as the connection test reads them; the settings keep no organization.
val ModelConfig.provider: ConnectionProfile get() = kind
val ModelConfig.model: String get() = chatModel
val ModelConfig.organization: String get() = ""

// A one-off connection: mask bits 0x80 and 0x100 take the default timeout (90 s) and no extra
// headers; an organization is sent as OpenAI's header.
fun ProviderProfile(
    id: String, provider: ConnectionProfile, model: String, baseUrl: String, name: String, apiKey: String,
    organization: String?, timeoutSeconds: Long, headers: Map<String, String>?, mask: Int
): ConnectionModel {
    val extra = HashMap(if ((mask and 0x100) != 0 || headers == null) emptyMap() else headers)
    if (organization != null) extra["OpenAI-Organization"] = organization
    val timeout = if ((mask and 0x80) != 0) 90L else timeoutSeconds
    return ConnectionModel(AiConfig(provider, name, baseUrl, model, model, ConnectionMode.DIRECT, timeout, extra), apiKey)
}

// One whole reply to messages, collected from the client's stream.
fun ChatRequestLambda(
    profile: ConnectionModel, client: ChatApiClient, model: String, messages: List<ChatMessage>, tools: List<Any>, completion: Continuation<*>?
): suspend CoroutineScope.() -> Any? = {
    client.completeText(profile.config, profile.apiKey, messages, tools as List<ToolSpec>)
}

// DataStore's update (case 6): the store keeps its cache and write actor private, so they are read
// by reflection; the message and the actor's loop are the library's own.
private fun <T> privateField(owner: Any, name: String): T =
    owner.javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(owner) as T }

internal val DataStoreImpl<*>.cache: DataStoreInMemoryCache<Any?> get() = privateField(this, "inMemoryCache")

internal val DataStoreImpl<*>.actor: SimpleActor<Any?> get() = privateField(this, "writeActor")

internal fun DataStoreInMemoryCache<Any?>.current(): StoreState<Any?> = currentState

/** The actor's queue; trySend gives the library's result holder (a Closed or Failed on failure). */
class MessageChannel(private val channel: Channel<Any?>) {
    fun trySend(message: Any?): Any? = channel.trySend(message).holder
}

internal val SimpleActor<*>.queue: Any get() = MessageChannel(privateField(this, "messageQueue"))

internal val SimpleActor<*>.pending: Any get() = privateField(this, "remainingMessages")

internal val SimpleActor<*>.scope: CoroutineScope get() = privateField(this, "scope")

internal val AtomicInt.value: Any get() = privateField(this, "delegate")

internal fun UpdateMessage(transform: Function2<*, *, *>, ack: CompletableDeferred<Any?>, lastState: StoreState<Any?>, callerContext: CoroutineContext): Message.Update<Any?> =
    Message.Update(transform as suspend (Any?) -> Any?, ack, lastState, callerContext)

fun CoroutineScope.coroutineContext(): CoroutineContext = coroutineContext

fun ClosedSendException(message: String, mask: Int) = ClosedSendChannelException(message)

// The actor's consumer (kind 17): handles queued messages until none is left.
internal fun WorkerLambda(actor: SimpleActor<Any?>, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? = {
    val remaining = privateField<java.util.concurrent.atomic.AtomicInteger>(actor.pending, "delegate")
    val queue: Channel<Any?> = privateField(actor, "messageQueue")
    val consume: suspend (Any?) -> Unit = privateField(actor, "consumeMessage")
    check(remaining.get() > 0)
    do {
        actor.scope.ensureActive()
        consume(queue.receive())
    } while (remaining.decrementAndGet() != 0)
    Unit
}
