/*
 * Turns a user goal and the current page into a readable step plan, and starts an agent run for a
 * goal. Both planSteps and startRun first call ensurePageVisible, then trim the goal and add the
 * tone prefix through resolveGoal. planSteps sends the goal and a normalized page snapshot to the
 * chat client and parses JSON out of the reply. It falls back to three default steps when nothing
 * usable comes back. startRun passes the goal, a copy of loadPlan as headers and all the callbacks
 * to AgentLoop with a fresh AgentRunState.
 */
package unnamed

/** 根据用户目标与当前页生成任务计划，并启动 Agent 执行 */
class PagePlanner(
    val pageBridge: PageBridge,
    val accessor: PageAccessor,
    val aiConfig: AiConfig,
    val model: String,
    val isPageVisible: () -> Any?,
    val browserActions: BrowserActions,
) {
    val httpClient = ChatApiClient()

    val loadPlan: Map<String, Any> = emptyMap()

    suspend fun planSteps(
        goal: String,
        tone: Priority = Priority.FREE,
    ): TaskPlan {
        ensurePageVisible()
        val goalText = resolveGoal(goal, tone)
        val snapshot = SnapshotNormalizer.normalize(pageBridge.captureSnapshot())
        val messages =
            listOf(
                ChatMessage(
                    "system",
                    "你是看海浏览器的任务规划器。根据用户目标与当前页，输出 3 到 8 步可读计划。" +
                        "不要执行动作。不要输出 Markdown。只输出 JSON。",
                ),
                ChatMessage(
                    "user",
                    buildString {
                        append("用户目标：").append(goalText).append('\n')
                        append("当前页：").append(snapshot.title).append(' ').append(snapshot.url).append('\n')
                        // Caps the page text at 4000 characters so the prompt size stays bounded
                        // however long the page is.
                        append("可见摘要：").append(snapshot.visibleText.take(4000)).append('\n')
                        append("请只输出 JSON：{\"summary\":\"...\",\"steps\":[{\"title\":\"...\",\"detail\":\"...\"}]}")
                    },
                ),
            )
        val reply =
            httpClient.completeText(
                aiConfig,
                model,
                messages,
                emptyList(),
            )
        val raw = reply.content.trim()
        // 取回复中第一个 '{' 到最后一个 '}' 之间的部分
        val start = raw.indexOf('{')
        val end = raw.lastIndexOf('}')
        // Strips text around the JSON: for the reply "好的 {"steps":[]} 完成", start and end pick out
        // {"steps":[]}. If there is no brace, or the last '}' comes before the first '{', the
        // whole reply is parsed; a parse failure leaves root null.
        val jsonText = if (start >= 0 && end > start) raw.substring(start, end + 1) else raw
        val root =
            runCatching { JsonObject(jsonText) }
                .getOrNull()
        val stepsArray = root?.optArray("steps") ?: JsonArray()
        val steps = mutableListOf<PlanStep>()
        for (index in 0 until stepsArray.items.size) {
            // Entries that are not objects are skipped, but numbering still follows the array
            // index. For ["x", {...}], the single step gets number 2.
            val node = stepsArray.optObject(index) ?: continue
            val number = index + 1
            // A blank or missing title becomes a numbered placeholder, such as "步骤 1" for the
            // first entry.
            val title = node.optString("title", "").ifBlank { "步骤 $number" }
            val detail = node.optString("detail", "")
            steps.add(PlanStep(number = number, title = title, detail = detail))
        }
        val planned =
            if (steps.isEmpty()) {
                listOf(
                    PlanStep(1, "读取当前页面", "确认页面与目标相关"),
                    PlanStep(2, "执行必要操作", "按目标点击、输入或打开链接"),
                    PlanStep(3, "汇总结果", "用中文回答用户"),
                )
            } else {
                steps
            }
        // Only the upper bound from the prompt is enforced: a 12-step reply keeps its first 8,
        // while a 2-step reply stays at 2.
        val clipped = planned.take(8)
        // An unparsable reply gives an empty summary here, which is then replaced by the
        // step-count sentence below.
        val summary = root?.optString("summary", "") ?: ""
        return TaskPlan(
            goal = goalText,
            steps = clipped,
            summary = summary.ifBlank { "将按 ${clipped.size} 步完成任务" },
        )
    }

    suspend fun startRun(
        goal: String,
        userInputGate: UserInputGate,
        onEvent: AgentEventListener,
        requestTruncatedLink: ActionApproval,
        requestInternalText: ActionApproval,
        requestNavigation: NavigationApproval,
        requestScreen: ScreenApproval,
        history: List<Any?>,
        shouldCancel: CancelSignal,
        loadGeminiCallRules: AgentKeyStore,
    ): StepRun {
        ensurePageVisible()
        val goalText = resolveGoal(goal, Priority.FREE)
        val headers = buildMap { putAll(loadPlan) }
        return AgentLoop(this, WebActionHandler(this, headers))
            .runAgentLoop(
                goalText,
                userInputGate,
                AgentRunState(),
                onEvent,
                requestTruncatedLink,
                requestInternalText,
                requestNavigation,
                requestScreen,
                history,
                shouldCancel,
                loadGeminiCallRules,
            )
    }

    fun ensurePageVisible() {
        // The result is compared with the Boolean true, so null, false or any non-Boolean value
        // throws.
        if (isPageVisible() != true) {
            throw IllegalStateException("页面对 Agent 不可见。请打开顶栏「允许 AI 查看本页」后再试。")
        }
    }

    companion object {
        val webActionLabels: List<ExecutionLabel> =
            WebToolDeclaration.entries.map { tool ->
                ExecutionLabel(tool.toolName, "在浏览器当前任务中执行 ${tool.toolName}")
            }

        fun resolveGoal(goal: String, tone: Priority): String {
            val cleaned = goal.trim()
            // A blank prefix returns just the trimmed goal; with prefix "P:" and goal "  buy  "
            // the result is "P:buy".
            return if (tone.prefix.isBlank()) cleaned else "${tone.prefix}$cleaned"
        }
    }
}
