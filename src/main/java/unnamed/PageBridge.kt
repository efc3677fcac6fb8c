package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * The page script bridge of an agent run: reads the run's tab and acts on it through
 * evaluateJavascript (the WebView hands the script's value back as JSON text).
 */
class PageBridge(val accessor: PageAccessor) {

    /**
     * Runs a script in the run's tab on the main thread and gives its value as JSON text
     * (BrowserTaskLambda 14).
     */
    private suspend fun evaluate(script: String): String =
        withContext(EmptyCoroutineContext, BrowserTaskLambda(this, script, null, 14) as suspend CoroutineScope.() -> Any?) as String? ?: "null"

    /** The page as the planner sees it: title, address and visible text. */
    suspend fun captureSnapshot(): PageState = readPageState()

    suspend fun readPageState(): PageState {
        val text = withTimeoutOrNull(SCRIPT_TIMEOUT_MS) { evaluate(PAGE_STATE_SCRIPT) }
            ?: throw IllegalStateException("读取网页超时")
        val root = runCatching { JsonObject(text) }.getOrNull() ?: throw IllegalStateException("网页没有返回可读的内容")
        val list = root.optArray("elements") ?: JsonArray()
        val elements = (0 until list.length()).mapNotNull { index ->
            val node = list.optObject(index) ?: return@mapNotNull null
            PageElement(
                node.optString("elementId", ""),
                node.optString("name", ""),
                node.optString("role", ""),
                node.optString("inputType", ""),
                node.optString("label", ""),
                node.optString("placeholder", ""),
            )
        }
        return PageState(root.optString("documentId", ""), root.optString("title", ""), root.optString("url", ""), root.optString("visibleText", ""), elements)
    }

    /** Waits until the document differs from before (a new page loaded); false on timeout. */
    suspend fun waitForUrlChange(before: String, timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                val now = runCatching { readPageState().documentId }.getOrDefault(before)
                if (now.isNotEmpty() && now != before) return@withTimeoutOrNull true
                delay(POLL_MS)
            }
            @Suppress("UNREACHABLE_CODE") false
        } ?: false

    /** Waits until the page's visible text holds text; false on timeout. */
    suspend fun waitForText(text: String, timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                val visible = runCatching { readPageState().visibleText }.getOrDefault("")
                if (visible.contains(text, ignoreCase = true)) return@withTimeoutOrNull true
                delay(POLL_MS)
            }
            @Suppress("UNREACHABLE_CODE") false
        } ?: false

    /**
     * Clicks, types, checks or selects the element the action names. The answer is {ok} or
     * {ok:false, error}; "stale_or_sensitive_element" means the element is gone or is a password field.
     */
    suspend fun executeAction(action: ActionRequest): JsonObject {
        val script = "(" + ACTION_SCRIPT + ")(" + JSONObject.quote(action.elementId.orEmpty()) + "," +
            JSONObject.quote(action.type.code) + "," + JSONObject.quote(action.value.orEmpty()) + ")"
        val text = withTimeoutOrNull(SCRIPT_TIMEOUT_MS) { evaluate(script) }
            ?: return JsonObject().putBoolean("ok", false).put("网页动作超时", "error")
        return runCatching { JsonObject(text) }.getOrNull()
            ?: JsonObject().putBoolean("ok", false).put("网页动作没有返回结果", "error")
    }

    companion object {
        const val SCRIPT_TIMEOUT_MS = 10_000L
        const val POLL_MS = 250L

        // Stamps data-kh-agent-id on visible controls (at most 200) and reads the page. Password
        // values are never read.
        const val PAGE_STATE_SCRIPT = "(function(){" +
            "if(!window.__khDocId){window.__khDocId=Date.now().toString(36)+Math.random().toString(36).slice(2);}" +
            "window.__khSeq=window.__khSeq||0;var out=[];" +
            "document.querySelectorAll('a,button,input,select,textarea,[role=button],[contenteditable=true]').forEach(function(e){" +
            "if(out.length>=200)return;var r=e.getBoundingClientRect();if(r.width===0&&r.height===0)return;" +
            "var id=e.getAttribute('data-kh-agent-id');if(!id){id='e'+(++window.__khSeq);e.setAttribute('data-kh-agent-id',id);}" +
            "var t=(e.type||'').toLowerCase();var lab=e.labels&&e.labels.length?e.labels[0].innerText:(e.getAttribute('aria-label')||'');" +
            "var nm=(e.innerText||(t==='password'?'':e.value)||lab||e.getAttribute('name')||'').trim().slice(0,80);" +
            "out.push({elementId:id,name:nm,role:(e.getAttribute('role')||e.tagName.toLowerCase()),inputType:t," +
            "label:(lab||'').trim().slice(0,80),placeholder:(e.getAttribute('placeholder')||'')});});" +
            "return {documentId:window.__khDocId,title:document.title||'',url:location.href||''," +
            "visibleText:((document.body&&document.body.innerText)||'').slice(0,20000),elements:out};})()"

        const val ACTION_SCRIPT = "function(id,type,value){" +
            "var e=document.querySelector('[data-kh-agent-id=\"'+id+'\"]');" +
            "if(!e||(e.type||'').toLowerCase()==='password')return {ok:false,error:'stale_or_sensitive_element'};" +
            "if(e.scrollIntoView)e.scrollIntoView({block:'center'});" +
            "if(type==='click'){e.click();}" +
            "else if(type==='type'){e.focus();e.value=value;e.dispatchEvent(new Event('input',{bubbles:true}));e.dispatchEvent(new Event('change',{bubbles:true}));}" +
            "else if(type==='check'){e.checked=(value!=='false');e.dispatchEvent(new Event('change',{bubbles:true}));}" +
            "else if(type==='select'){e.value=value;e.dispatchEvent(new Event('change',{bubbles:true}));}" +
            "else return {ok:false,error:'unsupported_action'};" +
            "return {ok:true};}"
    }
}
