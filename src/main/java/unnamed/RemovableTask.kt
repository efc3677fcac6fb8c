/*
 * Runs one agent task as a suspend function of a coroutine scope and records how it ends. It first
 * stores a RUNNING snapshot, then asks a PagePlanner for a plan and falls back to a fixed
 * three-step plan if planning throws. It posts the plan and status items to the task's timeline
 * and passes callbacks and two shared stream buffers to startRun. A finished run ends as COMPLETED
 * or USER_PAUSED, a cancellation as INTERRUPTED and any other throwable as FAILED with an error
 * card; each of these branches closes the stream session.
 */
package unnamed

import com.kh.browser.MainActivity
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs an agent task: builds a plan, executes its steps and records the outcome.
 */
class RemovableTask(
    private val scope: PageBridge,
    private val repository: PageAccessor,
    private val taskData: Pair<*, *>,
    private val activity: MainActivity,
    private val taskId: String,
    private val goal: String,
    private val request: PageAccessor,
    private val steps: List<*>,
    private val progressMessage: BrowserTab,
    private val statusMessage: BrowserTab,
    private val modelId: String,
    private val config: ExecutionMode,
    private val completion: Function0<*>,
    private val history: ArrayList<*>,
) : suspend (CoroutineScope) -> Unit {

    private fun defaultCompletion() {
        // The runtime state is kept only while the agent panel is open and its current tab id
        // equals this task id; in every other case it is dropped.
        if (!activity.agentPanelOpen || activity.currentTabId != taskId) {
            activity.stateStore().remove(taskId)
        }
    }

    override suspend fun invoke(runScope: CoroutineScope) {
        val boundTabId = request.boundTabId
        val localConfig = taskData.first as AiConfig
        val localEndpoint = taskData.second as String
        val localWorker = PagePlanner(scope, repository, localConfig, localEndpoint, ActionHandler(activity, 10), TaskNotifier(null, activity, taskId))
        // The initial step count is the number of steps handed in, so a resumed run starts from
        // the steps it already has.
        activity.stateStore().start(AgentRunSnapshot(conversationId = taskId, goal = goal, boundTabId = boundTabId, state = TaskState.RUNNING, stepCount = steps.size), "")

        // Any throwable from planning, not only a network error, is reported on the timeline and
        // replaced by the local plan, so the run always continues with some plan.
        val localPlan = try {
            localWorker.planSteps(goal, Priority.FREE)
        } catch (e: Throwable) {
            activity.appendTimelineItem(taskId, StatusEvent(AgentErrors.classify(localConfig.provider, e).message + " 已改用本地通用计划继续。"))
            TaskPlan(goal, listOf(
                PlanStep(1, "读取当前页面", "确认页面与任务目标"),
                PlanStep(2, "执行必要操作", "仅使用受限浏览器动作"),
                PlanStep(3, "核对并汇总", "保留已完成步骤并回答"),
            ), "模型计划暂不可用，使用本地三步计划")
        }

        // Fill plan message
        progressMessage.title = localPlan.summary
        progressMessage.detail = CollectionUtils.joinToString(localPlan.steps, "\n", null, null, LogEntryMapper(6), 30)
        progressMessage.running = false
        activity.appendTimelineItem(taskId, progressMessage)

        // Setup status message
        statusMessage.title = if (steps.isEmpty()) "执行中…" else StringFormatter.surround(steps.size + 1, "从第 ", " 步继续")
        // With two steps already given, the title set above reads as continuing from step 3; with
        // none, it shows the plain running label.
        statusMessage.running = true
        activity.appendTimelineItem(taskId, statusMessage)

        // Create stream buffers
        val localStepBuffer = Ref.ObjectRef<Any?>()
        // Both buffers and both counters are shared by the chunk appender, the step joiner and the
        // render callback; after the run this method reads the step buffer as a StepResult and the
        // result buffer as a BrowserTab.
        val localResultBuffer = Ref.ObjectRef<Any?>()
        val stepIndex = IntHolder(0)
        val resultIndex = IntHolder(0)

        // Create executor callbacks
        val activityCallback = ActivityCallbackLambda(activity, 2)
        val chunkAppender = ChunkAppender(localStepBuffer, activity, taskId, stepIndex, localResultBuffer, resultIndex)
        val streamSess = StepSession(activityCallback, chunkAppender)

        try {
            val stepRunner = StepRunnerCallback(statusMessage, activity, taskId, history, goal, request)
            val primaryHandler = MessageHandlerFunction(streamSess, 1)
            val secondaryHandler = MessageHandlerFunction(streamSess, 2)
            val stepJoiner = StepJoiner(streamSess, stepIndex, localStepBuffer, resultIndex, localResultBuffer)
            val renderCallback = QuickAccessRenderLambda(streamSess, localStepBuffer, localResultBuffer, activity, stepIndex, taskId, resultIndex)
            val activityAction = MainActivityAction(activity, taskId, 10)
            val resultCoroutine = ResultCoroutine(activity, taskId, null, 2)

            // Execute the planned steps
            val outcome = localWorker.startRun(goal, config, stepRunner, primaryHandler, secondaryHandler, stepJoiner, renderCallback, steps, activityAction, resultCoroutine)

            streamSess.close()

            statusMessage.running = false
            statusMessage.title = MainActivity.statusLabel(outcome.status.name) + " · " + outcome.steps.size + " 步"
            activity.appendTimelineItem(taskId, statusMessage)

            // If a result item was streamed into the buffer, it is marked as no longer running and
            // appended again.
            val reasoning = localResultBuffer.element as BrowserTab?
            if (reasoning != null) {
                reasoning.running = false
                activity.appendTimelineItem(taskId, reasoning)
            }

            // Update result message
            var think = localStepBuffer.element as StepResult?
            if (think == null) {
                think = StepResult(1)
            }
            if (StringUtils.isBlank(think.text)) {
                val resultText = outcome.answer
                think.text = if (StringUtils.isBlank(resultText)) "（无文本回答）" else resultText
            }
            think.streaming = false
            activity.appendTimelineItem(taskId, think)

            // Complete: update runtime state based on task outcome
            val localState = if (outcome.status != TaskOutcomeKind.COMPLETED) TaskState.USER_PAUSED else TaskState.COMPLETED
            val localRuntimeStateStore = activity.stateStore()
            val statusText = statusMessage.title
            val stepCount = outcome.steps.size
            localRuntimeStateStore.update(AgentRunSnapshot(conversationId = taskId, goal = goal, boundTabId = boundTabId, state = localState, lastAction = statusText, stepCount = stepCount))
            activity.finishAgentRun(goal, config, outcome, localPlan)
            defaultCompletion()
        } catch (e: CancellationException) {
            // Stopping keeps the completed steps; the cancellation is not rethrown
            streamSess.close()
            // This branch must stay above the Throwable branch, because CancellationException is
            // itself a Throwable and would otherwise be reported as a failure.
            activity.appendTimelineItem(taskId, StatusEvent("任务已停止，已完成步骤仍保留。"))
            // The step count is the number of status-detail lines that LogEntryMapper(1) maps to a
            // non-null value; for example, five lines of which three map gives 3.
            val stepCount = statusMessage.detail.lineSequence().mapNotNull { LogEntryMapper(1).invoke(it) }.toList().size
            activity.stateStore().update(AgentRunSnapshot(conversationId = taskId, goal = goal, boundTabId = boundTabId, state = TaskState.INTERRUPTED, lastAction = statusMessage.title, stepCount = stepCount))
            defaultCompletion()
        } catch (e: Throwable) {
            streamSess.close()
            // Only a step result that is still streaming counts as unfinished; a finished one is
            // left as it is.
            val unfinished = (localStepBuffer.element as StepResult?)?.takeIf { it.streaming }
            if (unfinished != null) {
                val items = activity.pendingItems.getOrPut(taskId) { ArrayList() }
                // The pending copy is removed by id so that the item appended below does not show
                // up twice.
                items.removeAll { it.id() == unfinished.id }
                // It comes back ended, with the text it got so far.
                activity.lifecycleScope.launch {
                    unfinished.streaming = false
                    activity.appendTimelineItem(taskId, unfinished)
                }
            }
            val error = AgentErrors.classify(localConfig.provider, e)
            // The serviceUnavailable flag selects the card title and is also passed to the card; a
            // null error message is replaced by a generic failure text.
            val title = if (error.serviceUnavailable) "模型服务暂时不可用" else "任务需要处理"
            val message = error.message ?: "任务执行失败。"
            activity.appendTimelineItem(taskId, ErrorCard(UUID.randomUUID().toString(), title, message, error.hint(), error.serviceUnavailable))
            val stepCount = statusMessage.detail.lineSequence().mapNotNull { LogEntryMapper(1).invoke(it) }.toList().size
            activity.stateStore().update(AgentRunSnapshot(conversationId = taskId, goal = goal, boundTabId = boundTabId, state = TaskState.FAILED, lastAction = statusMessage.title, stepCount = stepCount, errorKind = error.kind.name, errorMessage = error.message))
            defaultCompletion()
        } finally {
            // The finally block runs after success, cancellation and failure alike, so the
            // running-task entry is always cleared and completion is always invoked.
            activity.runningTasks.remove(taskId)
            completion.invoke()
        }
    }
}
