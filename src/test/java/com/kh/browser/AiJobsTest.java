package com.kh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import unnamed.ActionGuard;
import unnamed.ActionRequest;
import unnamed.ActionType;
import unnamed.AiAction;
import unnamed.AiConfig;
import unnamed.BookmarkEditCallback;
import unnamed.ChatApiClient;
import unnamed.ChatMessage;
import unnamed.ConnectionModel;
import unnamed.ConnectionProfile;
import unnamed.ErrorEvent;
import unnamed.ExecutionMode;
import unnamed.RiskLevel;
import unnamed.TabSessionManager;
import unnamed.TextEvent;

/**
 * AI model settings, asking the AI about selected text and the agent's conversations (A1, A2, A4
 * in part) through MainActivity, against the stand-in model APIs. The menu entry (MenuActionTask
 * 23), the sheet's test/clear buttons and the agent's send (the run form of startAiTask) are not in
 * the build yet, so the tests open the sheet and take the reply as those would.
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
        s.activity().showModelSettings();
        Screen.settle(200);
        // A blank address takes the picked provider's own; the sheet opens on OpenAI's.
        if (provider != null) {
            s.run("type model_base_url_input");
            s.run("tap " + provider);
        }
        s.run("type model_api_key_input " + key);
        s.run("type model_chat_input " + model);
        s.run("tap model_save");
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
        // Reopened, the sheet keeps the key without showing it; the connection test's call answers.
        s.activity().showModelSettings();
        assertTrue(s.run("show").contains("已保存 API Key，留空则保持不变"));
        String reply = new ConnectionModel(config, s.activity().getPrefs().apiKey()).complete("连接测试：请只回复 OK。");
        assertTrue(reply, reply.contains("连接测试：请只回复 OK。"));
    }

    @Test
    public void a2SelectedTextBecomesPromptAndReplyStreams() throws Exception {
        Screen s = Screen.launch();
        saveModel(s, null, "sk-open", "gpt-test");
        s.run("type url_input https://www.example.com/article");
        s.run("go url_input");
        assertTrue(s.run("url"), s.run("fetch").startsWith("200"));
        // The selection menu's "AI 翻译" reads the selection with a page script; the page answers.
        new BookmarkEditCallback(8, s.activity(), s.webView()).invoke(AiAction.TRANSLATE);
        s.run("js \"hello world\"");
        String prompt = "请将这段选中文字翻译成中文；如果原文已经是中文，则翻译成自然英文：\n\nhello world";
        assertTrue(s.run("show").contains("[agent_goal_input] TextInputEditText \"" + prompt + "\""));
        List<Object> events = collect(s.activity().getPrefs().load(), s.activity().getPrefs().apiKey(), prompt);
        StringBuilder text = new StringBuilder();
        int chunks = 0;
        for (Object e : events) {
            if (e instanceof TextEvent) {
                text.append(((TextEvent) e).getText());
                chunks++;
            }
        }
        assertTrue(chunks > 1);
        assertEquals("已收到你的请求（" + prompt.codePointCount(0, prompt.length()) + " 字）：" + prompt, text.toString());
    }

    @Test
    public void a4NewConversationListedCurrentAndSaved() throws Exception {
        Screen s = Screen.launch();
        TabSessionManager store = s.activity().stateStore();
        // The store loads the saved conversations first (a user can't act before the panel shows).
        for (int i = 0; i < 100 && !store.getRepository().getValue().loaded; i++) Screen.settle(50);
        Object id = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> store.createConversation("新对话", (Continuation) cont));
        s.run("idle 300");
        // The panel follows the store and shows the new conversation; the row is in the database.
        assertEquals(id, s.activity().getCurrentSessionKey());
        assertEquals("新对话", store.getRepository().getValue().conversations.get(0).title);
        assertEquals("CONFIRM_SENSITIVE", store.getRepository().getValue().conversations.get(0).authorization);
        try (android.database.Cursor c = s.activity().getDatabase().getOpenHelper().getReadableDatabase().query("SELECT title FROM agent_conversations WHERE id = ?", new Object[] {id})) {
            assertTrue(c.moveToFirst() && c.getString(0).equals("新对话"));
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
}
