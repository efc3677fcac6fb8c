/*
 * Runs fifteen separate coroutine bodies behind one suspend-lambda class, picked by caseIndex:
 * saving and renaming agent conversations, tracking running tasks, feeding a DataStore update
 * actor, collecting a channel flow, offering saved passwords, testing a chat provider, saving a
 * reader copy, fetching search suggestions, decoding a scanned image and running a script in the
 * page. A caller builds an instance with the constructor for its case, and create copies those
 * captured values into a fresh instance that invoke or invokeSuspend then drive through step. Each
 * case keeps its own label state machine. Before a call that may suspend, it stores the next label
 * and returns COROUTINE_SUSPENDED if the callee suspended. On resumption it re-enters step and
 * jumps by label to the code after that call. Values a case needs after a suspension are parked in
 * payload, because locals do not survive the return.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import android.net.Uri
import android.os.Handler
import android.webkit.WebView
import android.widget.Toast
import com.kh.browser.MainActivity
import com.kh.browser.scanner.ScannerActivity
import java.util.concurrent.atomic.AtomicInteger
// The names this file gives library classes and the app's own (BrowserTaskCalls holds the bridges
// for suspend calls made with an explicit continuation).
import unnamed.SuspendingBlock as SuspendLambda
import kotlinx.coroutines.CoroutineScope as CoroutineScope2
import kotlin.Result.Failure as ResultFailure
import unnamed.BrowserTaskCalls as CoroutineBuilders
import unnamed.BrowserTaskCalls as ThrowHelper
import unnamed.BrowserTaskCalls as CoroutineState
import unnamed.BrowserTaskCalls as IntrinsicsHelper
import unnamed.BrowserTaskCalls as ResultBox
import unnamed.AgentRuntimeState as ChatState
import unnamed.AgentConversation as Conversation
import unnamed.SourceFetcher as PasswordQueryLambda
import unnamed.DialogClickHandler2 as CredentialChoiceListener
import unnamed.WebTab as FillTarget
import unnamed.ArticleData as ReaderArticle
import unnamed.ArticleContent as ReaderCopy
import unnamed.ScriptCallback as JsResultCallback
import unnamed.CancellableResult as CancellableCall
import unnamed.SearchSuggestionFetcher as SuggestionProvider
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import unnamed.PageBridge as AgentPageBridge
import unnamed.ModelConfig as ProviderSettings
import unnamed.BrowserTaskCalls as ContextHelper
import unnamed.BrowserTaskCalls as FlowEmitter
import kotlinx.coroutines.channels.ProducerCoroutine as ProducerJob
import kotlinx.coroutines.CoroutineStart as StartMode
import androidx.datastore.core.Data as LoadedState
import androidx.datastore.core.AtomicInt as Holder
import kotlinx.coroutines.channels.ChannelResult.Closed as ClosedResult
import kotlinx.coroutines.channels.ChannelResult.Failed as FailedResult
import unnamed.ChatApiClient as ChatClient
import com.google.zxing.Result as ScanResult

/**
 * Private aliases shorten the library types the cases cast to; Continuation2 and Invokable2 fix
 * the type parameters to Any?, so every case shares one step signature.
 */
private typealias Continuation2 = kotlin.coroutines.Continuation<Any?>
private typealias Invokable2 = Function2<Any?, Any?, Any?>
private typealias PendingWork = kotlinx.coroutines.Deferred<*>
private typealias Callback = () -> Unit
private typealias SingleProcessStore = androidx.datastore.core.DataStoreImpl<Any?>
private typealias FlowCollector2 = kotlinx.coroutines.flow.FlowCollector<Any?>
private typealias ChannelFlowBase = kotlinx.coroutines.flow.internal.ChannelFlow<Any?>
private typealias ValueRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>
private typealias ValueLoader = suspend () -> Any?
private typealias WebViewSupplier = java.util.function.Supplier<*>

/**
 * Serves both as a suspend lambda and as a plain two-argument function, so it can be passed where
 * a (scope, continuation) block is expected; every constructor hands 2 and the completion to the
 * base class.
 */
class BrowserTaskLambda : SuspendLambda, Invokable2 {
    // Suspension point the current case resumes from; 0 means not started, and a case sets it just
    // before each call that may suspend so a resumed step skips work already done.
    @JvmField
    var label: Int = 0

    // Chooses which body step and create run; it is fixed by the constructor and copied unchanged
    // by create.
    @JvmField
    val caseIndex: Int

    // Slot whose meaning depends on the case: a captured object such as a Job, snapshot or
    // activity, the scope that create stores, or a value a case saves before suspending (the
    // callback in case 1, the reference in case 12).
    @JvmField
    var payload: Any? = null

    // Second captured value, usually the key, text, URI, loader or script the case works on.
    @JvmField
    val argument: Any?

    @JvmField
    val target: Any?

    constructor(session: TabSessionManager, snapshot: AgentRunSnapshot, state: TaskState, continuation: Continuation2?) : super(2, continuation) {
        // Case 4 keeps the snapshot in payload and the new state in argument.
        caseIndex = 4
        target = session
        payload = snapshot
        argument = state
    }

    // Case 3 takes the new title as key (kept in argument) and the conversation id as sessionKey
    // (kept in payload).
    constructor(session: TabSessionManager, key: String, sessionKey: String, continuation: Continuation2?) : super(2, continuation) {
        caseIndex = 3
        target = session
        argument = key
        payload = sessionKey
    }

    // Case 11 only; the query may be null, and step then returns an empty list without fetching.
    constructor(continuation: Continuation2?, activity: MainActivity, query: String?) : super(2, continuation) {
        caseIndex = 11
        argument = query
        target = activity
    }

    // Used by cases 7 and 8, which read the activity from payload and their string from argument;
    // target holds the optional callback (7) or the tab to fill (8).
    constructor(activity: MainActivity, key: String, target: Any?, continuation: Continuation2?, caseIndex: Int) : super(2, continuation) {
        this.caseIndex = caseIndex
        payload = activity
        argument = key
        this.target = target
    }

    // Used by cases 0 and 2: payload carries the Job to join or the Deferred to await, and only
    // case 0 accepts null there.
    constructor(owner: Any?, session: TabSessionManager, key: String, continuation: Continuation2?, caseIndex: Int) : super(2, continuation) {
        this.caseIndex = caseIndex
        payload = owner
        target = session
        argument = key
    }

    // Used by the remaining cases, which leave payload null until create stores the scope there or
    // step parks a value in it.
    constructor(target: Any?, argument: Any?, continuation: Continuation2?, caseIndex: Int) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.target = target
        this.argument = argument
    }

    // Builds a fresh instance through create, with the scope as its value, and starts it with
    // Unit, so each call runs from label 0 with its own state, apart from this instance.
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (create(continuation as Continuation2?, scope as CoroutineScope2) as BrowserTaskLambda).invokeSuspend(Unit)

    // Copies the captured values into a new instance of the same case with completion as its
    // continuation; cases 5, 6, 9, 10, 11, 13 and the final one also keep value (the scope) in
    // payload, while the others drop it.
    override fun create(completion: Continuation2?, value: Any?): Continuation2 =
        when (caseIndex) {
            0 -> BrowserTaskLambda(payload as Job?, target as TabSessionManager, argument as String, completion, 0)
            1 -> BrowserTaskLambda(target as TabSessionManager, argument as ReplyCallback, completion, 1)
            2 -> BrowserTaskLambda(payload as PendingWork, target as TabSessionManager, argument as String, completion, 2)
            3 -> BrowserTaskLambda(target as TabSessionManager, argument as String, payload as String, completion)
            4 -> BrowserTaskLambda(target as TabSessionManager, payload as AgentRunSnapshot, argument as TaskState, completion)
            5 -> BrowserTaskLambda(target as FlowCollector2, argument as ChannelFlowBase, completion, 5).also { it.payload = value }
            6 -> BrowserTaskLambda(target as SingleProcessStore, argument as Invokable2, completion, 6).also { it.payload = value }
            7 -> BrowserTaskLambda(payload as MainActivity, argument as String, target as Callback?, completion, 7)
            8 -> BrowserTaskLambda(payload as MainActivity, argument as String, target as FillTarget, completion, 8)
            9 -> BrowserTaskLambda(target as ProviderSettings, argument as String, completion, 9).also { it.payload = value }
            10 -> BrowserTaskLambda(target as WebView, argument as MainActivity, completion, 10).also { it.payload = value }
            11 -> {
                val query = argument as String?
                BrowserTaskLambda(completion, target as MainActivity, query).also { it.payload = value }
            }
            12 -> BrowserTaskLambda(target as ValueRef, argument as ValueLoader, completion, 12)
            13 -> BrowserTaskLambda(target as ScannerActivity, argument as Uri, completion, 13).also { it.payload = value }
            else -> BrowserTaskLambda(target as AgentPageBridge, argument as String, completion, 14).also { it.payload = value }
        }

    // Each case is its own coroutine body; label records the suspension point to resume from.
    // The library hands the result boxed; the bodies read it as compiled code does (a value or a
    // Result.Failure that throwOnFailure rethrows).
    override fun invokeSuspend(result: Result<Any?>): Any? = step(result.fold({ it }, { ResultFailure(it) }))

    // Entry used by invoke: Unit passes throwOnFailure, so the first step takes the label-0
    // branch.
    private fun invokeSuspend(unit: Unit): Any? = step(unit)

    override fun step(`$result`: Any?): Any? {
        // A suspending callee returns this marker when it will resume the coroutine later; each
        // case returns it unchanged so its caller waits too.
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (caseIndex) {
            // Case 0 waits for an optional Job, saves the key to the session store on the IO
            // dispatcher, then refreshes the session; labels 1, 2 and 3 mark resumption after the
            // join, the write and the refresh.
            0 -> {
                val session = target as TabSessionManager
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val job = payload as Job?
                        if (job != null) {
                            label = 1
                            // If join finishes without suspending, control falls through with
                            // label 1 into the write, the same path a resumed join takes.
                            if (job.join(this) === suspended) return suspended
                        }
                    }
                    // Resumed after the join (1) or the write (2); the label check below decides
                    // whether the write still has to run.
                    1, 2 -> ThrowHelper.throwOnFailure(`$result`)
                    3 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only labels 0 and 1 still need the write, and with no Job the label is still 0
                // here, so the write runs at once; a resumed write (label 2) goes straight to the
                // refresh.
                if (label < 2) {
                    label = 2
                    val stored = CoroutineBuilders.withContext(
                        Dispatchers.IO,
                        StoreKeyLambda(session.store, argument as String, null, 1),
                        this
                    )
                    if (stored === suspended) return suspended
                }
                label = 3
                if (session.refresh(this) === suspended) return suspended
                return Unit
            }
            // Case 1 gives the callback a conversation id: the session's current one when set,
            // otherwise the id of a conversation created with a fixed default title.
            1 -> {
                val session = target as TabSessionManager
                val callback: ReplyCallback
                val conversationId: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val currentId = (session.state.current() as ChatState).currentConversationId
                        callback = argument as ReplyCallback
                        if (currentId != null) {
                            callback.onResult(currentId)
                            return Unit
                        }
                        // The callback is parked in payload because the local is lost if
                        // createConversation suspends; label 1 reads it back before using the
                        // resumed id.
                        payload = callback
                        label = 1
                        conversationId = session.createConversation("\u65b0\u5bf9\u8bdd", this)
                        if (conversationId === suspended) return suspended
                    }
                    1 -> {
                        callback = payload as ReplyCallback
                        ThrowHelper.throwOnFailure(`$result`)
                        conversationId = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                callback.onResult(conversationId)
                return Unit
            }
            2 -> {
                val key = argument as String
                val tasks = (target as TabSessionManager).runningTasks
                // The entry is removed however the awaited work ends.
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        // The catch at label 0 covers await throwing without suspending, and the
                        // one at label 1 covers a failure delivered in the resumed result, so both
                        // paths remove the key before rethrowing.
                        try {
                            val work = payload as PendingWork
                            label = 1
                            if (work.await(this) === suspended) return suspended
                        } catch (e: Throwable) {
                            tasks.remove(key)
                            throw e
                        }
                    }
                    1 -> try {
                        ThrowHelper.throwOnFailure(`$result`)
                    } catch (e: Throwable) {
                        tasks.remove(key)
                        throw e
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                tasks.remove(key)
                return Unit
            }
            // Case 3 renames a stored conversation: it loads the list on IO, finds the entry whose
            // id equals payload, saves a copy with the new title and the current time, then
            // refreshes the session.
            3 -> {
                val session = target as TabSessionManager
                val store = session.store
                // Labels 0 and 1 share the lookup and save; label 2 resumes after the save and
                // only refreshes, and label 3 finishes.
                if (label == 0 || label == 1) {
                    val conversations: Any?
                    if (label == 0) {
                        ThrowHelper.throwOnFailure(`$result`)
                        label = 1
                        conversations = CoroutineBuilders.withContext(Dispatchers.IO, StoreListLambda(store, null, 0), this)
                        if (conversations === suspended) return suspended
                    } else {
                        ThrowHelper.throwOnFailure(`$result`)
                        conversations = `$result`
                    }
                    val conversationId = payload as String
                    // An id missing from the list ends the case with Unit, so nothing is saved and
                    // no refresh runs.
                    val conversation = (conversations as Iterable<*>)
                        .firstOrNull { (it as Conversation).id == conversationId } as Conversation?
                        ?: return Unit
                    // Trims before taking 40 characters, so surrounding spaces do not use up the
                    // limit: a 50-character title keeps its first 40 characters and "  Notes  "
                    // becomes "Notes"; text that trims to nothing falls back to the fixed default
                    // title.
                    val trimmed = (argument as String).trim().take(40)
                    val newTitle = if (trimmed.isBlank()) "\u65b0\u5bf9\u8bdd" else trimmed
                    val now = System.currentTimeMillis()
                    // Only the title and the time after createdAt (set to now) change; id, model,
                    // message count, creation time and pin time are copied.
                    val renamed = Conversation(
                        conversation.id,
                        newTitle,
                        conversation.model,
                        conversation.messageCount,
                        conversation.createdAt,
                        now,
                        conversation.pinnedAt
                    )
                    label = 2
                    val saved = CoroutineBuilders.withContext(Dispatchers.IO, WorkerLambda(store, renamed, null, 0), this)
                    if (saved === suspended) return suspended
                } else if (label == 2) {
                    ThrowHelper.throwOnFailure(`$result`)
                } else if (label == 3) {
                    ThrowHelper.throwOnFailure(`$result`)
                    return Unit
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Both a save that finished at once and a resumed save (label 2) reach this
                // refresh.
                label = 3
                if (session.refresh(this) === suspended) return suspended
                return Unit
            }
            // Case 4 copies the snapshot with the given TaskState and passes it to session.update
            // together with an empty string; the other copyOf arguments are passed as they stand.
            4 -> {
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val session = target as TabSessionManager
                        val snapshot = AgentRunSnapshot.copyOf(payload as AgentRunSnapshot, argument as TaskState, null, 0L, 2039)
                        label = 1
                        if (session.update(snapshot, "", this) === suspended) return suspended
                    }
                    1 -> ThrowHelper.throwOnFailure(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Case 5 collects a channel flow: it starts a producer coroutine that runs the flow's
            // body into a new channel, then drains that channel into the collector with emitAll.
            5 -> {
                val scope = payload as CoroutineScope2?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val collector = target as FlowCollector2
                        val flow = argument as ChannelFlowBase
                        val context = flow.context
                        // A capacity of -3 becomes -2 (Channel.BUFFERED in kotlinx.coroutines);
                        // any other value, such as 64, goes to newChannel unchanged.
                        val capacity = if (flow.capacity == -3) -2 else flow.capacity
                        val overflow = flow.overflow
                        val block = FlowCollectLambda(flow, null, 0)
                        val channel = ThrowHelper.newChannel(capacity, overflow, 4)
                        // The producer's context combines the collecting scope, which create
                        // stored in payload, with the flow's own context.
                        val producer = ProducerJob(ContextHelper.newCoroutineContext(scope, context), channel)
                        // An ATOMIC start lets the block begin even if the job is cancelled before
                        // it is dispatched.
                        producer.start(StartMode.ATOMIC, producer, block)
                        label = 1
                        if (FlowEmitter.emitAll(collector, producer, true, this) === suspended) return suspended
                    }
                    1 -> ThrowHelper.throwOnFailure(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Case 6 queues an update for the DataStore actor and waits for its answer: the
            // message carries the transform from argument, an ack Deferred, the cached state and
            // the caller's context.
            6 -> {
                val store = target as SingleProcessStore
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val scope = payload as CoroutineScope2
                        val ack = ThrowHelper.newDeferred()
                        val state = store.cache.current()
                        val messageState = state // datastore 1.1 sends the cached state as it is (LoadedState / StaleState are gone)
                        val message = UpdateMessage(argument as Invokable2, ack, messageState, scope.coroutineContext())
                        val actor = store.actor
                        val sendResult = (actor.queue as MessageChannel).trySend(message)
                        // A closed queue rethrows its close cause, or a ClosedSendException when
                        // it closed without one; any other failed send becomes an
                        // IllegalStateException.
                        if (sendResult is ClosedResult) {
                            throw sendResult.cause ?: ClosedSendException("Channel was closed normally", 0)
                        }
                        if (sendResult is FailedResult) {
                            throw IllegalStateException("Check failed.")
                        }
                        // Only the first pending message starts the consumer.
                        if (((actor.pending as Holder).value as AtomicInteger).getAndIncrement() == 0) {
                            // getAndIncrement returns the old count, so a send that finds 0
                            // pending launches the WorkerLambda consumer on the actor's scope, and
                            // sends made while the count is above 0 only enqueue.
                            CoroutineBuilders.launch(actor.scope as CoroutineScope2, null, WorkerLambda(actor, null, 17), 3)
                        }
                        label = 1
                        // Returns what await returns: the marker if it suspends, which resumes
                        // this case at label 1, or the update result directly if the ack is
                        // already complete.
                        return ack.await(this)
                    }
                    1 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        // The resumed value is the ack's result and becomes the value of the whole
                        // case.
                        return `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Case 7 switches the activity to a conversation, then runs the optional callback and
            // redraws chat from the view model's current state; both happen only after the switch
            // has finished.
            7 -> {
                val activity = payload as MainActivity
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val conversationId = argument as String
                        label = 1
                        if (activity.switchConversation(conversationId, this) === suspended) return suspended
                    }
                    1 -> ThrowHelper.throwOnFailure(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (target as Callback?)?.invoke()
                activity.renderChatState(activity.chatViewModel().sessions.state.current() as ChatState)
                return Unit
            }
            // Case 8 loads the saved credentials for url on IO and shows a dialog with one fill
            // entry per credential followed by two fixed entries.
            8 -> {
                val url = argument as String
                val activity = payload as MainActivity
                val loaded: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val repository = activity.passwordRepository()
                        label = 1
                        loaded = CoroutineBuilders.withContext(Dispatchers.IO, PasswordQueryLambda(repository, url, null, 1), this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        loaded = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val credentials = loaded as List<*>
                // Item positions follow credential positions: with two credentials the list has
                // four items, indexes 0 and 1 for those credentials and 2 and 3 for the fixed
                // entries; the listener is given the same credentials list.
                val items = buildList<String> {
                    for (credential in credentials) {
                        var name = (credential as SavedCredential).username
                        // A blank username is listed under a fixed placeholder label instead.
                        if (name.isBlank()) {
                            name = "\u672a\u547d\u540d\u8d26\u53f7"
                        }
                        add("\u586b\u5145 " + name)
                    }
                    add("\u4fdd\u5b58\u5f53\u524d\u9875\u9762\u8f93\u5165\u7684\u5bc6\u7801")
                    add("\u7ba1\u7406\u6240\u6709\u5bc6\u7801")
                }
                val builder = DialogBuilder(activity)
                // The dialog title is the URL's host, or an empty string when Uri.parse finds
                // none.
                val host = Uri.parse(url).host
                (builder.params as DialogParams).title = host ?: ""
                builder.setItems(items.toTypedArray(), CredentialChoiceListener(credentials, activity, target as FillTarget, url))
                // With a null listener the cancel button just dismisses the dialog.
                builder.setNegativeButton("\u53d6\u6d88", null)
                builder.show()
                return Unit
            }
            // Case 9 tests a provider connection by sending one fixed user message through
            // ChatRequestLambda on IO, and passes the reply or the failure to ResultBox for its
            // return value.
            9 -> {
                val outcome: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val settings = target as ProviderSettings
                        val model = argument as String
                        // Any exception while building or sending the request, and one rethrown on
                        // resumption at label 1, is kept as a ResultFailure instead of being
                        // thrown.
                        outcome = try {
                            val client = ChatClient()
                            // A blank organization is sent as null.
                            val organization = settings.organization
                            val profile = ProviderProfile(
                                "connection-test",
                                settings.provider,
                                settings.model,
                                settings.baseUrl.trimEnd('/'),
                                "connection-test",
                                settings.apiKey,
                                if (organization.isBlank()) null else organization,
                                0L,
                                null,
                                896
                            )
                            val messages = listOf(ChatMessage("user", "\u8fde\u63a5\u6d4b\u8bd5\uff1a\u8bf7\u53ea\u56de\u590d OK\u3002"))
                            label = 1
                            val reply = CoroutineBuilders.withContext(
                                Dispatchers.IO,
                                ChatRequestLambda(profile, client, model, messages, emptyList<Any>(), null),
                                this
                            )
                            if (reply === suspended) return suspended
                            reply as ChatReply?
                        } catch (e: Throwable) {
                            ResultFailure(e)
                        }
                    }
                    1 -> outcome = try {
                        ThrowHelper.throwOnFailure(`$result`)
                        `$result` as ChatReply?
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return ResultBox(outcome)
            }
            // Case 10 saves a reader copy of the page: it runs a script in the WebView, reads the
            // result as a ReaderArticle, saves it on IO with a night-mode flag, then shows the
            // copy or an error message.
            10 -> {
                val activity = argument as MainActivity
                val outcome: Any?
                if (label == 2) {
                    outcome = try {
                        ThrowHelper.throwOnFailure(`$result`)
                        `$result` as ReaderCopy?
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                } else {
                    val extracted: Any?
                    when (label) {
                        0 -> {
                            ThrowHelper.throwOnFailure(`$result`)
                            val view = target as WebView
                            label = 1
                            // The call suspends this coroutine until it is resumed through
                            // JsResultCallback; getResult gives either the marker or a result that
                            // is already there.
                            val call = CancellableCall(1, IntrinsicsHelper.intercepted(this))
                            call.initCancellability()
                            // Pulls the page's main article out as JSON for a reader copy.
                            view.evaluateJavascript(
                                "\n        (function() {\n          function textOf(node) {\n            return (node && (node.innerText || node.textContent) || '').replace(/\\s+/g, ' ').trim();\n          }\n          function cleanClone(root) {\n            var clone = root.cloneNode(true);\n            clone.querySelectorAll('script,style,noscript,iframe,nav,aside,footer,form,button,svg,canvas,[aria-hidden=\"true\"]').forEach(function(n){ n.remove(); });\n            clone.querySelectorAll('*').forEach(function(n) {\n              Array.from(n.attributes).forEach(function(attr) {\n                var name = attr.name.toLowerCase();\n                if (name.indexOf('on') === 0 || name === 'style' || name.indexOf('data-') === 0) n.removeAttribute(attr.name);\n              });\n            });\n            return clone;\n          }\n          var article = document.querySelector('article') ||\n            document.querySelector('main') ||\n            document.querySelector('[role=\"main\"]') ||\n            document.body;\n          if (!article) return JSON.stringify({ ok: false, error: 'empty' });\n          var title = textOf(document.querySelector('h1')) || document.title || '';\n          var clone = cleanClone(article);\n          var html = clone.innerHTML || '';\n          var plain = textOf(clone);\n          if (plain.length < 80) return JSON.stringify({ ok: false, error: 'too-short' });\n          if (html.length > 200000) html = '<p>' + plain.slice(0, 20000) + '</p>';\n          return JSON.stringify({\n            ok: true,\n            title: title.slice(0, 200),\n            contentHtml: html,\n            url: location.href || ''\n          });\n        })();\n    ",
                                JsResultCallback(call, 0)
                            )
                            // The script answers with ok false when no container is found or the
                            // cleaned text is under 80 characters, and replaces HTML over 200000
                            // characters with the first 20000 characters of plain text; the value
                            // here is read as a ReaderArticle or null.
                            extracted = call.getResult()
                            if (extracted === suspended) return suspended
                        }
                        1 -> {
                            ThrowHelper.throwOnFailure(`$result`)
                            extracted = `$result`
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val article = extracted as ReaderArticle?
                    if (article == null) {
                        // A null article stops the case with a message before anything is saved.
                        activity.showMessage("\u8fd9\u4e00\u9875\u6ca1\u6709\u8bc6\u522b\u5230\u9002\u5408\u4fdd\u5b58\u7684\u6b63\u6587")
                        return Unit
                    }
                    // uiMode masked with 0x30 equals 32 only in night mode (UI_MODE_NIGHT_MASK and
                    // UI_MODE_NIGHT_YES), and that flag is passed to the save.
                    val darkMode = (activity.resources.configuration.uiMode and 0x30) == 32
                    // Only the save sits inside the try; a failure of the script step propagates
                    // instead of turning into a message.
                    outcome = try {
                        label = 2
                        val saved = CoroutineBuilders.withContext(
                            Dispatchers.IO,
                            ReaderCopySaveLambda(activity, article, darkMode, null),
                            this
                        )
                        if (saved === suspended) return suspended
                        saved as ReaderCopy?
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                }
                // A successful save shows the copy; a failure shows the fixed prefix with the
                // exception message, or a fallback text when the message is null.
                if (outcome !is ResultFailure) {
                    activity.showSavedReaderCopy(outcome as ReaderCopy)
                }
                val error = ResultBox.exceptionOrNull(outcome)
                if (error != null) {
                    val message = error.message
                    activity.showMessage("\u9605\u8bfb\u526f\u672c\u4fdd\u5b58\u5931\u8d25\uff1a" + (message ?: "\u672a\u77e5\u9519\u8bef"))
                }
                return Unit
            }
            // Case 11 returns search suggestions for the query, and an empty list when the query
            // is null, private browsing is on, suggestions are off or the fetch fails.
            11 -> {
                val activity = target as MainActivity
                val query = argument as String?
                val empty = emptyList<Any>()
                val outcome: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        if (query == null) {
                            return empty
                        }
                        if (activity.isPrivateBrowsing() || !activity.searchSuggestionsEnabled) {
                            return empty
                        }
                        outcome = try {
                            val provider = activity.suggestionProvider.value as SuggestionProvider
                            val engine = activity.searchEngine
                            label = 1
                            val found = provider.fetch(query, engine, 3, this)
                            if (found === suspended) return suspended
                            found as List<*>?
                        } catch (e: Throwable) {
                            ResultFailure(e)
                        }
                    }
                    1 -> outcome = try {
                        ThrowHelper.throwOnFailure(`$result`)
                        `$result` as List<*>?
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A failure from either label becomes the empty list; a successful fetch is
                // returned as it came, null included.
                return (if (outcome !is ResultFailure) outcome else empty) as List<*>?
            }
            // Case 12 runs the loader and stores its value in the ObjectRef; the ref is parked in
            // payload in case load suspends.
            12 -> {
                val ref: ValueRef
                val loaded: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        ref = target as ValueRef
                        val loader = argument as ValueLoader
                        payload = ref
                        label = 1
                        loaded = loader.load(this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> {
                        ref = payload as ValueRef
                        ThrowHelper.throwOnFailure(`$result`)
                        loaded = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                ref.value = loaded
                return Unit
            }
            // Case 13 decodes a code from the image URI with ScanLambda on the default dispatcher;
            // a failed decode is treated the same as no result.
            13 -> {
                val activity = target as ScannerActivity
                val outcome: Any?
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val uri = argument as Uri
                        outcome = try {
                            val dispatcher = CoroutineDispatchers.defaultDispatcher
                            val decode = ScanLambda(activity, uri, null, 9)
                            label = 1
                            val decoded = CoroutineBuilders.withContext(dispatcher, decode, this)
                            if (decoded === suspended) return suspended
                            decoded as ScanResult?
                        } catch (e: Throwable) {
                            ResultFailure(e)
                        }
                    }
                    1 -> outcome = try {
                        ThrowHelper.throwOnFailure(`$result`)
                        `$result` as ScanResult?
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Failure and null both lead to the not-found status text, a short toast and
                // restartScanning; otherwise the text and format name go to onScanResult.
                val scan = (if (outcome is ResultFailure) null else outcome) as ScanResult?
                if (scan == null) {
                    activity.status.text = "\u6ca1\u6709\u8bc6\u522b\u5230\u4e8c\u7ef4\u7801\u6216\u6761\u7801"
                    Toast.makeText(activity, "\u6ca1\u6709\u8bc6\u522b\u5230\u53ef\u7528\u5185\u5bb9", Toast.LENGTH_SHORT).show()
                    activity.restartScanning()
                } else {
                    activity.onScanResult(scan.text, scan.format.name)
                }
                return Unit
            }
            else -> {
                // The final case runs a script in the WebView that the bridge supplies and returns
                // the call's result, failing when no WebView is available.
                when (label) {
                    0 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        val scope = payload as CoroutineScope2
                        val bridge = target as AgentPageBridge
                        val script = argument as String
                        label = 1
                        val call = CancellableCall(1, IntrinsicsHelper.intercepted(this))
                        call.initCancellability()
                        // The WebView comes from a supplier and may be null; the call is then
                        // failed at once with an IllegalStateException instead of posting the
                        // script.
                        val view = (bridge.webViewRef as WebViewSupplier).get() as WebView?
                        if (view == null) {
                            val error = IllegalStateException("\u5f53\u524d\u6ca1\u6709\u53ef\u4f9b AI \u64cd\u4f5c\u7684\u7f51\u9875")
                            call.resumeWith(ResultFailure(error))
                        } else {
                            // The page script has to run on the WebView's thread.
                            (bridge.handler as Handler).post(PageScriptRunner(call, scope, view, script))
                        }
                        // Returns the marker while the posted script is pending; the later
                        // resumption re-enters at label 1 and returns the resumed value.
                        return call.getResult()
                    }
                    1 -> {
                        ThrowHelper.throwOnFailure(`$result`)
                        return `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
