/*
 * Handles a string result passed to a ValueCallback, in one of two modes chosen by callbackType.
 * Mode 0 reads a JSON-encoded credentials object and opens the activity's credentials dialog for
 * the given URL and tab. Any other mode reads a JSON-encoded string of selected text. It then
 * checks that the web view it came from still belongs to an open tab, and starts an AI task with a
 * prompt built from the chosen action. The meaning of extra and tabRef depends on the mode, so
 * whoever creates the callback must pass matching types.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.webkit.ValueCallback;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Result;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class AiSelectionCallback implements ValueCallback {
    /**
     * 0 selects the credentials path; every other value selects the selection path.
     */
    public final int callbackType;
    public final MainActivity activity;
    /**
     * A URL String in mode 0 and an AiAction otherwise; onReceiveValue casts it unchecked, so a
     * mismatch throws ClassCastException.
     */
    public final Object extra;
    /**
     * A WebTab in mode 0 and a SelectionWebView otherwise.
     */
    public final Object tabRef;

    public AiSelectionCallback(MainActivity activity, Object extra, Object tabRef, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
        this.extra = extra;
        this.tabRef = tabRef;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        switch (this.callbackType) {
            case 0:
                String url = (String) this.extra;
                WebTab tab = (WebTab) this.tabRef;
                String credentialsJson = (String) obj;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                Object parseResult;
                try {
                    // Wrapping the value in brackets and taking the first element lets one parser
                    // accept either an object or a JSON string literal. For a quoted string whose
                    // content is object text, the element is that String, and its toString gives
                    // the inner text that is then parsed as a JSONObject.
                    String text = "[" + credentialsJson + "]";
                    JSONTokener jsonParser = new JSONTokener(text);
                    ArrayList values = new ArrayList();
                    // The loop reads array elements the way JSONArray's tokenizer constructor
                    // does: a bare comma records JSONObject.NULL, and a comma followed directly by
                    // ']' ends the array.
                    if (jsonParser.nextClean() != '[') {
                        throw jsonParser.syntaxError("A JSONArray text must start with '['");
                    }
                    char next = jsonParser.nextClean();
                    if (next == 0) {
                        throw jsonParser.syntaxError("Expected a ',' or ']'");
                    }
                    if (next != ']') {
                        jsonParser.back();
                        while (true) {
                            if (jsonParser.nextClean() == ',') {
                                jsonParser.back();
                                values.add(JSONObject.NULL);
                            } else {
                                jsonParser.back();
                                values.add(jsonParser.nextValue());
                            }
                            next = jsonParser.nextClean();
                            if (next == 0) {
                                throw jsonParser.syntaxError("Expected a ',' or ']'");
                            }
                            if (next != ',') {
                                if (next != ']') {
                                    throw jsonParser.syntaxError("Expected a ',' or ']'");
                                }
                                break;
                            }
                            next = jsonParser.nextClean();
                            if (next == 0) {
                                throw jsonParser.syntaxError("Expected a ',' or ']'");
                            }
                            if (next == ']' || next == ',') {
                                break;
                            }
                            jsonParser.back();
                        }
                    }
                    // With no elements first is null, and with a JSON null the text becomes empty;
                    // both make this block throw, and the catch turns that into a failure.
                    Object first = values.size() <= 0 ? null : values.get(0);
                    String credentialsText = JSONObject.NULL.equals(first) ? "" : first.toString();
                    parseResult = new JSONObject(credentialsText);
                } catch (Throwable th) {
                    parseResult = new Result.Failure(th);
                }
                // A failure leaves jsonObject null, so the dialog below still opens, with an empty
                // username and password.
                JSONObject jsonObject = (JSONObject) (parseResult instanceof Result.Failure ? null : parseResult);
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                String tabTitle = MainActivity.tabTitle(tab);
                String username = null;
                if (jsonObject != null) {
                    // A missing key falls back to "", and the null checks that follow cover the
                    // case where there is no object at all.
                    username = jsonObject.optString("username", "");
                }
                if (username == null) {
                    username = "";
                }
                String password = null;
                if (jsonObject != null) {
                    password = jsonObject.optString("password", "");
                }
                mainActivity.showCredentialsDialog(url, tabTitle, username, password == null ? "" : password, null);
                return;
            default:
                AiAction action = (AiAction) this.extra;
                SelectionWebView selectionWebView = (SelectionWebView) this.tabRef;
                String selectionJson = (String) obj;
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                MainActivity hostActivity = this.activity;
                // Once the activity is finishing or destroyed, the result is dropped without any
                // UI work.
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    ArrayList tabs = hostActivity.tabs;
                    if (tabs == null || !tabs.isEmpty()) {
                        Iterator it = tabs.iterator();
                        // Work goes ahead only when the web view that produced the selection is
                        // still some tab's webView; if no tab matches, the result is ignored.
                        while (it.hasNext()) {
                            if (((WebTab) it.next()).webView == selectionWebView) {
                                Object parsed;
                                try {
                                    // The text is parsed as one JSON value and only a string is
                                    // kept, so a number, object or JSON null gives an empty
                                    // selection; a parse error does the same through the catch.
                                    Object value = new JSONTokener(selectionJson).nextValue();
                                    if (value instanceof String) {
                                        parsed = (String) value;
                                    } else {
                                        parsed = null;
                                    }
                                } catch (Throwable th2) {
                                    parsed = new Result.Failure(th2);
                                }
                                String rawText = (String) (!(parsed instanceof Result.Failure) ? parsed : null);
                                String selectedText = UrlUtils.sanitizeText(rawText != null ? rawText : "");
                                // An empty or whitespace-only selection stops here with a toast
                                // instead of starting a task.
                                if (StringUtils.isBlank(selectedText)) {
                                    hostActivity.showToast("没有可交给 AI 的选中文字");
                                    return;
                                }
                                String normalizedText = UrlUtils.sanitizeText(selectedText);
                                String prompt;
                                // Each action ordinal puts a Chinese instruction before the text:
                                // 0 asks for a plain explanation, 1 for translation into Chinese
                                // (or into English when the text is already Chinese), and 2 for
                                // analysis while waiting for follow-up questions.
                                int ordinal = action.ordinal();
                                if (ordinal == 0) {
                                    prompt = "请用简洁易懂的中文解释这段选中文字：\n\n".concat(normalizedText);
                                } else if (ordinal == 1) {
                                    prompt = "请将这段选中文字翻译成中文；如果原文已经是中文，则翻译成自然英文：\n\n".concat(normalizedText);
                                } else if (ordinal == 2) {
                                    prompt = "请分析这段选中文字，并等待我继续提问：\n\n".concat(normalizedText);
                                } else {
                                    // An ordinal outside 0 to 2 goes to Unreachable.fail and no
                                    // task is started.
                                    Unreachable.fail();
                                    return;
                                }
                                // The boolean argument is false only for AiAction.ASK.
                                MainActivity.startAiTask(hostActivity, prompt, action != AiAction.ASK, 2);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
