package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.kh.browser.data.BrowserDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionGuard;
import unnamed.ActionRequest;
import unnamed.ActionType;
import unnamed.AiAction;
import unnamed.AiConfig;
import unnamed.Card;
import unnamed.ChatApiClient;
import unnamed.ChatMessage;
import unnamed.ConnectionModel;
import unnamed.ConnectionProfile;
import unnamed.ErrorEvent;
import unnamed.ExecutionMode;
import unnamed.RiskLevel;
import unnamed.TextEvent;
import unnamed.TokenUsage;

/**
 * The AI jobs from the UI against the stand-in model APIs: model settings from the menu with the
 * connection test and clear (A1), the selection menu's translate run (A2), an agent run from a
 * typed goal with approval, its timeline and task record (A3), conversations (A4), and the rules
 * and error paths they rest on. The shell's page scripts are answered by page().
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate (surefire's trust store)
public class AiJobsTest {

    @Before
    public void standInServer() throws Exception {
        TestKeyStore.install();
        StandIn.start();
    }

    // The model settings sheet (menu "模型设置"): provider, model and key, then save.
    private static void saveModel(Screen s, String provider, String key, String model) throws Exception {
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 模型设置");
        // A blank address takes the picked provider's own; the sheet opens on OpenAI's.
        if (provider != null) {
            s.run("type model_base_url_input");
            s.run("tap " + provider);
        }
        s.run("type model_api_key_input " + key);
        s.run("type model_chat_input " + model);
        s.run("tap model_save");
    }

    // The agent thread's cards as text (class: fields), for checks and failure messages.
    private static String cards(Screen s) throws Exception {
        StringBuilder out = new StringBuilder();
        for (Card card : s.activity().getCurrentTabGroup()) {
            out.append(card.getClass().getSimpleName()).append(':');
            for (Field f : card.getClass().getFields()) out.append(' ').append(f.getName()).append('=').append(f.get(card));
            out.append('\n');
        }
        return out.toString();
    }

    private Object answered;

    // The page answers the run's next page script (a fresh evaluateJavascript) with its state.
    private void page(Screen s, String state) throws Exception {
        for (int i = 0; i < 300; i++) {
            Object callback = shadowOf(s.activity().getCurrentTab().webView).getLastEvaluatedJavascriptCallback();
            if (callback != null && callback != answered) {
                answered = callback;
                ((android.webkit.ValueCallback<String>) callback).onReceiveValue(state);
                Screen.settle(100);
                return;
            }
            Screen.settle(50);
        }
        fail("no page script pending\n" + cards(s));
    }

    private static String waitForCard(Screen s, String text) throws Exception {
        for (int i = 0; i < 300 && !cards(s).contains(text); i++) Screen.settle(50);
        return cards(s);
    }


    private static List<Object> collect(AiConfig config, String key, String prompt) throws Exception {
        List<ChatMessage> messages = Collections.singletonList(new ChatMessage("user", prompt));
        return (List<Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                FlowKt.toList(new ChatApiClient().complete(config, key, messages, Collections.emptyList()), new ArrayList<>(), (Continuation) cont));
    }

    @Test
    public void a1ModelSettingsSavedEncryptedAndConnectionAnswers() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, "model_provider_anthropic", "sk-test-123", "claude-test");
        assertTrue(s.run("show").contains("toast: 模型配置已安全保存"));
        AiConfig config = s.activity().getPrefs().load();
        assertEquals(ConnectionProfile.ANTHROPIC, config.provider);
        assertEquals("https://api.anthropic.com", config.baseUrl);
        assertEquals("claude-test", config.model);
        assertEquals("sk-test-123", s.activity().getPrefs().apiKey());
        // The key is kept only encrypted.
        for (Map.Entry<String, ?> e : s.activity().getSharedPreferences("khbrowser_model_config", 0).getAll().entrySet()) {
            assertFalse(String.valueOf(e.getValue()).contains("sk-test-123"));
        }
        // Reopened, the sheet keeps the key without showing it; the connection test asks the model.
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap 模型设置");
        assertTrue(s.run("show").contains("已保存 API Key，留空则保持不变"));
        s.run("tap model_test");
        assertTrue(s.waitFor("连接成功，模型服务已返回响应"), s.waitFor("[model_test] MaterialButton \"测试连接\"").contains("连接成功，模型服务已返回响应"));
        // Clear asks first, then removes the settings and the key.
        s.run("tap model_clear");
        s.run("tap 清除");
        assertTrue(s.run("show").contains("toast: 模型配置和 API Key 已清除"));
        assertNull(s.activity().getPrefs().load());
        assertNull(s.activity().getPrefs().apiKey());
    }

    @Test
    public void a2SelectedTextBecomesPromptAndReplyStreams() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, null, "sk-open", "gpt-test");
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        assertTrue(s.run("url"), s.run("fetch").startsWith("200"));
        // The selection menu's "AI 翻译" reads the selection with a page script; the page answers.
        s.run("long ai_button");
        ((unnamed.SelectionWebView) s.webView()).menuAction.invoke(AiAction.TRANSLATE);
        s.run("js \"Good Morning，世界\"");
        // Translate sends the prompt at once, with the text as selected: the run reads the page and the reply streams into the answer card.
        String prompt = "请将这段选中文字翻译成中文；如果原文已经是中文，则翻译成自然英文：\n\nGood Morning，世界";
        String article = "{\"documentId\":\"d1\",\"title\":\"Article\",\"url\":\"https://www.example.com/article\",\"visibleText\":\"hello world\",\"elements\":[]}";
        page(s, article);
        page(s, article);
        String thread = waitForCard(s, "streaming=false");
        assertTrue(thread, thread.contains(" text=" + prompt) && thread.contains("StepResult:") && thread.contains("已收到你的请求") && thread.contains(prompt));
        // The stream's last chunk has no choices; the token usage it carries still arrives.
        List<Object> events = collect(s.activity().getPrefs().load(), "sk-open", prompt);
        assertTrue(events.toString(), events.stream().anyMatch(e -> e instanceof TokenUsage && ((TokenUsage) e).outputTokens > 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the panel's widths
    public void a4ConversationsCreatedRenamedSwitchedDeleted() throws Exception {
        Screen s = Screen.launch();
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        // The AI button opens the panel on a new conversation; the list adds a second one.
        s.run("tap ai_button");
        Screen.settle(300);
        s.run("tap agent_title");
        s.run("tap 新对话");
        Screen.settle(300);
        s.run("tap agent_title");
        // The first one (not current) is renamed from its long-press menu, then opened.
        s.run("long 新对话 · 敏感操作确认");
        s.run("pick 重命名");
        s.run("type 新对话 旧任务");
        s.run("tap 保存");
        Screen.settle(300);
        // The open list shows the new name.
        s.run("tap 旧任务 · 敏感操作确认");
        assertTrue(s.run("show").contains("[agent_title] MaterialTextView \"旧任务 · 敏感操作确认\""));
        // The 320dp screen shows the title and each button whole.
        for (String id : new String[] {"agent_title", "agent_new", "agent_jump", "agent_close"}) {
            android.widget.TextView v = (android.widget.TextView) Screen.find(id);
            assertTrue(id, android.text.Layout.getDesiredWidth(v.getText(), v.getPaint()) <= v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight()
                    && v.getRight() <= ((android.view.View) v.getParent()).getWidth());
        }
        // Deleted, it gives way to the other conversation.
        s.run("tap agent_title");
        s.run("long ● 旧任务 · 敏感操作确认");
        s.run("pick 删除");
        s.run("tap 删除");
        Screen.settle(300);
        assertTrue(s.run("show"), s.run("show").contains("[agent_title] MaterialTextView \"新对话 · 敏感操作确认\""));
        try (android.database.Cursor c = s.activity().getDatabase().getOpenHelper().getReadableDatabase().query("SELECT title FROM agent_conversations")) {
            assertTrue(c.getCount() == 1 && c.moveToFirst() && c.getString(0).equals("新对话"));
        }
    }

    @Test
    public void settingsRejectMissingFieldsAndModelErrorsAreReported() throws Exception {
        Screen s = Screen.launch();
        s.activity().showModelSettings();
        s.run("type model_base_url_input ftp://x");
        s.run("tap model_save");
        String sheet = s.run("show");
        assertTrue(sheet, sheet.contains("请填写以 http:// 或 https:// 开头的地址") && sheet.contains("请填写 API Key") && sheet.contains("请填写模型名"));
        assertNull(s.activity().getPrefs().load());
        // A wrong endpoint (the stand-in answers 404) ends the stream with an error, not a reply.
        AiConfig bad = new AiConfig(ConnectionProfile.OPENAI_COMPATIBLE, "x", "https://files.example/v1", "m", null,
                unnamed.ConnectionMode.DIRECT, 90L, Collections.emptyMap());
        List<Object> events = collect(bad, "k", "hi");
        ErrorEvent error = (ErrorEvent) events.get(0);
        assertEquals(404, error.getError().status);
    }

    @Test
    public void guardBlocksSecretsPaymentsAndAsksBeforeInteracting() throws Exception {
        ActionRequest password = new ActionRequest(ActionType.TYPE, "e1", "x", null, null, Collections.singletonMap("inputType", "password"), 0);
        ActionRequest pay = new ActionRequest(ActionType.CLICK, "e2", null, null, null, Collections.singletonMap("elementName", "立即支付"), 0);
        ActionRequest search = new ActionRequest(ActionType.TYPE, "e3", "abc", null, null, Collections.singletonMap("elementName", "搜索"), 0);
        ActionRequest read = new ActionRequest(ActionType.READ, null, null, null, null, null, 62);
        // Hard blocks hold in every mode, even confirm-all.
        assertEquals(RiskLevel.BLOCKED, ActionGuard.evaluate(password, ExecutionMode.CONFIRM_ALL).risk);
        assertEquals("付款、购买或转账必须由用户确认", ActionGuard.evaluate(pay, ExecutionMode.CONFIRM_ALL).reason);
        assertTrue(ActionGuard.evaluate(search, ExecutionMode.CONFIRM_SENSITIVE).confirmRequired);
        assertEquals(RiskLevel.BLOCKED, ActionGuard.evaluate(search, ExecutionMode.OBSERVE).risk);
        assertFalse(ActionGuard.evaluate(read, ExecutionMode.OBSERVE).confirmRequired);
    }

    @Test
    public void a3AgentRunsTypedGoalWithApprovalAndRecordsIt() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, null, "sk-agent", "gpt-test");
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        s.run("fetch");
        // The AI may read the page (long press), then the panel opens on a new conversation.
        s.run("long ai_button");
        s.run("tap ai_button");
        Screen.settle(300);
        // The goal's parts are the plan; the model takes them one a turn (README: a part names its tool).
        s.run("type agent_goal_input 打开 https://www.example.com/next，type e1 hello");
        s.run("tap agent_send");
        String article = "{\"documentId\":\"d1\",\"title\":\"Article\",\"url\":\"https://www.example.com/article\",\"visibleText\":\"hello\",\"elements\":[]}";
        String next = "{\"documentId\":\"d2\",\"title\":\"Next\",\"url\":\"https://www.example.com/next\",\"visibleText\":\"next page\",\"elements\":[{\"elementId\":\"e1\",\"name\":\"\",\"role\":\"input\",\"inputType\":\"text\",\"placeholder\":\"搜索\"}]}";
        page(s, article); // the planner's look
        page(s, article); // the first turn
        // The model asks to navigate; in the sensitive-confirmation mode the user approves it.
        assertTrue(waitForCard(s, "ConfirmDeferred"), cards(s).contains("navigate https://www.example.com/next"));
        s.run("tap 允许");
        page(s, article); // before navigating
        page(s, next);    // the new document
        page(s, next);    // the second turn: the model types into the page's field, once approved
        waitForCard(s, "resolved=false");
        s.run("tap 允许");
        page(s, "{\"ok\":true}");
        page(s, next);    // the third turn: no part left, so the model answers
        String thread = waitForCard(s, "streaming=false");
        assertTrue(thread, thread.contains("title=按目标分 2 步") && thread.contains("1. navigate: 已打开 https://www.example.com/next\n2. type: 动作执行成功"));
        assertTrue(s.run("show"), s.run("show").contains("[agent_send] MaterialButton \"发送\""));
        // 执行页 leaves the panel for the run's tab.
        s.run("tap agent_jump");
        assertFalse(s.activity().agentPanelOpen);
        assertEquals(s.activity().stateStore().getRepository().getValue().runs.get(s.activity().getCurrentSessionKey()).boundTabId, s.activity().getCurrentTab().tabId);
        // The run is recorded: the task records sheet (设置 → AI 任务记录) lists it; clear empties it.
        s.run("tap home_button");
        s.run("tap menu_button");
        s.run("tap 设置");
        s.run("tap AI 任务记录");
        assertTrue(s.waitFor("打开 https://www.example.com/next"), s.waitFor("打开 https://www.example.com/next").contains("已完成"));
        s.run("tap agent_task_clear");
        s.run("tap 全部清空");
        assertTrue(s.waitFor("还没有 AI 任务记录"), s.waitFor("还没有 AI 任务记录").contains("还没有 AI 任务记录"));
    }

    @Test
    public void agentErrorCardActionsAndDenialStopTheRun() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, null, "sk-agent", "gpt-test");
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        s.run("tap ai_button");
        Screen.settle(300);
        s.run("type agent_goal_input 打开 https://www.example.com/next");
        s.run("tap agent_send");
        // The AI may not read the page yet: the run ends on an error card with its actions.
        assertTrue(waitForCard(s, "ErrorCard"), cards(s).contains("页面对 Agent 不可见"));
        s.run("tap 复制诊断");
        assertTrue(s.run("show").contains("toast: 诊断信息已复制"));
        // Its settings action closes the panel and opens the model settings.
        s.run("tap 模型设置");
        assertTrue(s.run("show").contains("[model_test] MaterialButton"));
        s.run("back");
        // Allowed to read the page, retry sends the goal again; the user denies the navigation.
        s.run("long ai_button");
        s.run("tap ai_button");
        Screen.settle(300);
        s.run("tap 重试");
        String article = "{\"documentId\":\"d1\",\"title\":\"Article\",\"url\":\"https://www.example.com/article\",\"visibleText\":\"hello\",\"elements\":[]}";
        page(s, article);
        page(s, article);
        waitForCard(s, "ConfirmDeferred");
        s.run("tap 拒绝");
        String thread = waitForCard(s, "已按你的选择跳过这一步");
        assertTrue(thread, thread.contains("需要用户处理 · 1 步") && thread.contains("已按你的选择跳过这一步：navigate https://www.example.com/next"));
        // Each denial leaves the run paused, however often: 继续 runs it again up to the same step.
        for (int i = 0; i < 5; i++) {
            s.waitFor("[agent_send] MaterialButton \"继续\"");
            Screen.settle(300);
            assertTrue(cards(s), s.run("show").contains("[agent_send] MaterialButton \"继续\""));
            s.run("tap agent_send");
            page(s, article);
            page(s, article);
            waitForCard(s, "resolved=false");
            s.run("tap 拒绝");
        }
    }

    @Test
    public void agentRunPausesResumesAndStops() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, null, "sk-agent", "gpt-test");
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        s.run("long ai_button");
        s.run("tap ai_button");
        Screen.settle(300);
        s.run("type agent_goal_input 打开 https://www.example.com/next");
        s.run("tap agent_send");
        // Paused, the run plans but takes no step: it reads the page no more.
        s.waitFor("[agent_pause] MaterialButton \"暂停\"");
        s.run("tap agent_pause");
        Screen.settle(300);
        String article = "{\"documentId\":\"d1\",\"title\":\"Article\",\"url\":\"https://www.example.com/article\",\"visibleText\":\"hello\",\"elements\":[]}";
        page(s, article);
        Screen.settle(1000);
        assertTrue(answered == shadowOf(s.activity().getCurrentTab().webView).getLastEvaluatedJavascriptCallback());
        assertTrue(s.run("show").contains("[agent_send] MaterialButton \"继续\""));
        // Resumed, the same run goes on to its first step; stopped there, it keeps what it did.
        s.run("tap agent_pause");
        page(s, article);
        waitForCard(s, "ConfirmDeferred");
        s.run("tap agent_send");
        String thread = waitForCard(s, "任务已停止");
        assertTrue(thread, thread.contains("任务已停止，已完成步骤仍保留。"));
        assertTrue(s.waitFor("[agent_send] MaterialButton \"发送\"").contains("[agent_send] MaterialButton \"发送\""));
        assertEquals(unnamed.TaskState.INTERRUPTED, s.activity().stateStore().getRepository().getValue().runs.get(s.activity().getCurrentSessionKey()).state);
        // 完成 on the ended run dismisses it (LoadScanCoroutine 4): the panel drops its run controls.
        s.run("tap 完成");
        assertFalse(s.run("show"), s.run("show").contains("[agent_pause]"));
    }
}
