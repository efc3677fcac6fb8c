package unnamed

import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collect

// PagePlanner.startRun names its callbacks by what they are handed (RemovableTask builds them):
typealias UserInputGate = ExecutionMode              // the conversation's authorization mode
typealias AgentEventListener = Function1<ScanEntry, Any?>   // each executed step (StepRunnerCallback)
typealias ActionApproval = Function1<String, Any?>    // streamed answer text / reasoning (MessageHandlerFunction 1, 2)
typealias NavigationApproval = Function0<Any?>        // a new model turn begins (StepJoiner)
typealias ScreenApproval = Function0<Any?>            // a failed reply is asked again: cut back what it streamed (QuickAccessRenderLambda 0)
typealias CancelSignal = Function0<Any?>              // false while the run may not go on (MainActivityAction 10)
typealias AgentKeyStore = suspend () -> Unit          // waits until the run may go on again (ResultCoroutine 2)
typealias StepRun = TaskOutcome
typealias ExecutionLabel = ToolSpec
typealias WebToolDeclaration = ActionType

/** Counters of one agent run. */
class AgentRunState {
    var turns = 0
}

/** The model's stream reported a failure; RemovableTask shows it as an error card. */
class ModelErrorException(val info: ErrorInfo) : java.io.IOException(info.message)

/** Turns whatever ended a run into the error the user sees. */
object AgentErrors {
    fun classify(provider: ConnectionProfile, error: Throwable): ErrorInfo =
        if (error is ModelErrorException) error.info else createErrorInfo(provider.name, error)
}

/** The error card's diagnostics text (copied by its "copy" action). */
fun ErrorInfo.hint(): String =
    "类型：${kind.name}" + (if (status > 0) "\nHTTP：$status" else "") +
        (requestId?.let { "\n请求 ID：$it" } ?: "") + "\n详情：" + (message ?: "")

/**
 * The agent's executor: each turn it sends the goal, the page and the steps so far to the model
 * with the web actions as tools, streams the reply, and runs the tool calls one by one through
 * ActionGuard (block, ask the user, or run) and WebActionHandler. A reply without tool calls is the
 * answer and ends the run.
 */
internal class AgentLoop(private val planner: PagePlanner, private val actions: WebActionHandler) {

    suspend fun runAgentLoop(
        goal: String,
        mode: UserInputGate,
        state: AgentRunState,
        onStep: AgentEventListener,
        onText: ActionApproval,
        onReasoning: ActionApproval,
        onTurn: NavigationApproval,
        resetStream: ScreenApproval,
        history: List<Any?>,
        mayProceed: CancelSignal,
        waitUntilResumed: AgentKeyStore,
    ): StepRun {
        // A resumed run goes on from the steps it already finished.
        val steps = ArrayList(history.filterIsInstance<ScanEntry>())
        var answer = ""
        while (state.turns < MAX_TURNS) {
            state.turns++
            // The run waits while the app is in the background or the user paused it (MCL 20).
            val paused = planner.pageReader.activity.stateStore().repository.value.runs[planner.pageReader.expectedKey]?.state == TaskState.USER_PAUSED
            if (mayProceed.invoke() == false || paused) {
                waitUntilResumed()
            }
            planner.ensurePageVisible()
            onTurn.invoke()
            val page = SnapshotNormalizer.normalize(planner.session.readPageState())
            val text = StringBuilder()
            val calls = ArrayList<ToolCall>()
            var attempt = 0
            while (true) {
                try {
                    planner.httpClient.complete(planner.aiConfig, planner.model, messages(goal, page, steps), PagePlanner.webActionLabels)
                        .collect { event ->
                            when (event) {
                                is TextEvent -> {
                                    text.append(event.text)
                                    onText.invoke(event.text)
                                }
                                is ReasoningEvent -> onReasoning.invoke(event.text)
                                is ToolCallEvent -> calls.add(event.call)
                                is ErrorEvent -> throw ModelErrorException(event.error)
                                else -> Unit
                            }
                        }
                    break
                } catch (e: ModelErrorException) {
                    // A busy or unreachable service is asked again (twice at most); what the failed
                    // reply streamed is cut back first and the run shows as retrying.
                    if (!e.info.serviceUnavailable || attempt >= MAX_RETRIES) throw e
                    attempt++
                    text.setLength(0)
                    calls.clear()
                    resetStream.invoke()
                    kotlinx.coroutines.delay(RETRY_DELAY_MS * attempt)
                }
            }
            answer = text.toString()
            if (calls.isEmpty()) {
                return TaskOutcome(TaskOutcomeKind.COMPLETED, steps, answer)
            }
            for (call in calls) {
                val request = toRequest(call, page)
                    ?: return TaskOutcome(TaskOutcomeKind.NEEDS_USER, steps, "模型请求了未知动作：${call.name}")
                val verdict = ActionGuard.evaluate(request, mode)
                if (verdict.risk == RiskLevel.BLOCKED) {
                    record(steps, onStep, request, verdict.risk, "已拦截：" + verdict.reason)
                    return TaskOutcome(TaskOutcomeKind.NEEDS_USER, steps, verdict.reason)
                }
                if (verdict.confirmRequired && !confirm(request, verdict)) {
                    record(steps, onStep, request, verdict.risk, "用户拒绝：" + verdict.reason)
                    return TaskOutcome(TaskOutcomeKind.NEEDS_USER, steps, "已按你的选择跳过这一步：" + describe(request))
                }
                val result = try {
                    actions.execute(request)
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    "失败：" + (e.message ?: e.javaClass.simpleName)
                }
                record(steps, onStep, request, verdict.risk, result)
            }
        }
        return TaskOutcome(TaskOutcomeKind.STEP_LIMIT, steps, answer)
    }

    private fun record(steps: ArrayList<ScanEntry>, onStep: AgentEventListener, request: ActionRequest, risk: RiskLevel, text: String) {
        // One line per step: the log keeps "N. code: text", so the text stays on one line.
        val entry = ScanEntry(steps.size + 1, request, risk, text.replace('\n', ' ').take(300))
        steps.add(entry)
        onStep.invoke(entry)
    }

    /**
     * Shows the action as a card awaiting approval and waits for the answer
     * (MainActivity.resolveAgentConfirmation completes the job kept under the card's id).
     */
    private suspend fun confirm(request: ActionRequest, verdict: ConfirmMessage): Boolean {
        val activity = planner.pageReader.activity
        val agentId = UUID.randomUUID().toString()
        val answer = CompletableDeferred<Boolean>()
        activity.activeJobs[agentId] = answer
        activity.appendTimelineItem(planner.pageReader.expectedKey, ConfirmDeferred(agentId, describe(request), verdict.reason))
        return answer.await()
    }

    private fun describe(request: ActionRequest): String =
        request.type.code + (request.url?.let { " $it" } ?: "") + (request.name?.let { " 「$it」" } ?: "") + (request.value?.let { " = $it" } ?: "")

    /** The tool call as an action, with the target element's attributes ActionGuard and the retry need. */
    private fun toRequest(call: ToolCall, page: PageState): ActionRequest? {
        val type = ActionType.fromName(call.name) ?: return null
        val args = runCatching { JsonObject(call.argumentsJson.ifBlank { "{}" }) }.getOrNull() ?: JsonObject()
        val params = LinkedHashMap<String, String>()
        for (key in args.keys()) {
            params[key] = args.optString(key, "")
        }
        val elementId = args.optString("elementId", "").ifBlank { null }
        page.elements.firstOrNull { it.elementId == elementId }?.let { element ->
            params["elementName"] = element.name
            params["elementRole"] = element.elementRole
            params.getOrPut("inputType") { element.inputType }
            params.getOrPut("matchText") { element.name }
            params["label"] = element.label
            params["placeholder"] = element.placeholder
        }
        val url = args.optString("url", "").ifBlank { null }
        // Leaving the current site needs the user's word in every mode (ActionGuard).
        if (url != null && (type == ActionType.NAVIGATE || type == ActionType.NEW_TAB)) {
            val from = android.net.Uri.parse(page.url).host
            val to = android.net.Uri.parse(url).host
            if (!from.isNullOrBlank() && !from.equals(to, ignoreCase = true)) params["crossOrigin"] = "true"
        }
        return ActionRequest(type, elementId, args.optString("value", "").ifBlank { null }, url, args.optString("reason", "").ifBlank { null }, params)
    }

    private fun messages(goal: String, page: PageState, steps: List<ScanEntry>): List<ChatMessage> = listOf(
        ChatMessage(
            "system",
            "你是看海浏览器的网页 Agent，通过工具在当前标签页中完成用户目标。" +
                "elementId 取自「可操作元素」，value 是要输入或选择的文字，url 是要打开的地址，wait 的 value 是毫秒数或要等的文字。" +
                "一次只做必要的动作；目标完成或无法继续时，不再调用工具，直接用中文回答。",
        ),
        ChatMessage(
            "user",
            buildString {
                append("用户目标：").append(goal).append('\n')
                append("当前页：").append(page.title).append(' ').append(page.url).append('\n')
                append("可见文字：").append(page.visibleText.take(4000)).append('\n')
                append("可操作元素：\n")
                for (element in page.elements.take(120)) {
                    append(element.elementId).append(" [").append(element.elementRole)
                    if (element.inputType.isNotBlank()) append(' ').append(element.inputType)
                    append("] ").append(element.name.ifBlank { element.placeholder }).append('\n')
                }
                if (steps.isNotEmpty()) {
                    append("已执行步骤：\n")
                    for (step in steps) append(step.number).append(". ").append(step.request.type.code).append(": ").append(step.text).append('\n')
                }
            },
        ),
    )

    companion object {
        const val MAX_TURNS = 12
        const val MAX_RETRIES = 2
        const val RETRY_DELAY_MS = 1500L
    }
}

// The executor reads the page through the planner's bridge and reaches the tabs through its accessor.
val PagePlanner.session: PageBridge get() = pageBridge
val PagePlanner.pageReader: PageAccessor get() = accessor

/** A whole model reply (the planner asks for JSON, without tools). */
class ChatReply(val content: String)

/** Collects the streamed reply of ChatApiClient.complete into one text; a failure throws. */
suspend fun ChatApiClient.completeText(config: AiConfig, apiKey: String, messages: List<ChatMessage>, tools: List<ToolSpec>): ChatReply {
    val text = StringBuilder()
    complete(config, apiKey, messages, tools).collect { event ->
        if (event is TextEvent) text.append(event.text)
        if (event is ErrorEvent) throw ModelErrorException(event.error)
    }
    return ChatReply(text.toString())
}

typealias BrowserActions = TaskNotifier

/** The run a planner works for (RemovableTask hands it in as the planner's browserActions). */
class TaskNotifier(completion: kotlin.coroutines.Continuation<*>?, val activity: com.kh.browser.MainActivity, val taskId: String)
