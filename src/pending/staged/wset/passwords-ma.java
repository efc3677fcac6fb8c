// Passwords (P1-P3) MainActivity members: append to /tmp/ma/settings.java when AccountStore (needs SyncManager/DB),
// PasswordDialogContinuation, ActionClickListener2 and DeletePasswordContinuation are in main.
import org.json.JSONObject;
import unnamed.AccountStore;
import unnamed.AppUtils;
import unnamed.ActionClickListener2;
import unnamed.DeletePasswordContinuation;
import unnamed.PasswordDialogContinuation;
import com.google.android.material.button.MaterialButton;
    private AccountStore passwordStore;

    // The password store (saved_credentials, encrypted with a keystore key), made on first use.
    public final AccountStore getRepository() {
        if (passwordStore == null) {
            passwordStore = new AccountStore(this, getDatabase().accountDao());
        }
        return passwordStore;
    }

    // The same store under the names the save dialog and the autofill chooser use.
    public final AccountStore getAccount() {
        return getRepository();
    }

    public final AccountStore passwordRepository() {
        return getRepository();
    }

    // P3 (MAT 20): every saved login, each row opening fill / edit / delete; clear all asks first.
    public final void showPasswordManager() {
        if (isIncognitoTab()) {
            showIncognitoPrompt("密码", "无痕窗口不会读取或保存普通窗口中的密码。");
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_password_manager, null);
        TextView empty = view.findViewById(R.id.password_manager_empty);
        MaterialButton clear = view.findViewById(R.id.password_manager_clear);
        LinearLayout list = view.findViewById(R.id.password_manager_list);
        clear.setOnClickListener(new ActionClickListener2(3, this, sheet));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                new PasswordDialogContinuation(this, empty, clear, view, list, sheet, null, 2), 3);
    }

    // P2: puts a saved login into the page's visible password field and the account field before
    // it, firing input/change so the page's own scripts see the values; then marks it used.
    public final void injectLoginForm(WebTab tab, SavedCredential credential) {
        WebView webView = tab.webView;
        if (webView == null) {
            return;
        }
        // A login is only put into a page of its own HTTPS origin.
        if (tab.url == null || !credential.origin.equals(AppUtils.normalizeHttpsOrigin(tab.url))) {
            showToast("当前网页不是这个密码所属的网站");
            return;
        }
        String script = "(function() {\n"
                + "  function visible(el) { var r = el.getBoundingClientRect(); return !el.disabled && !el.readOnly && r.width > 0 && r.height > 0; }\n"
                + "  function put(el, value) { el.focus(); el.value = value; el.dispatchEvent(new Event('input', {bubbles: true})); el.dispatchEvent(new Event('change', {bubbles: true})); }\n"
                + "  var password = Array.prototype.slice.call(document.querySelectorAll('input[type=\"password\"]')).find(visible);\n"
                + "  if (!password) return false;\n"
                + "  var scope = password.form || document;\n"
                + "  var user = Array.prototype.slice.call(scope.querySelectorAll('input[autocomplete=\"username\"],input[type=\"email\"],input[type=\"text\"],input[type=\"tel\"]')).find(visible);\n"
                + "  if (user) put(user, " + JSONObject.quote(credential.username) + ");\n"
                + "  put(password, " + JSONObject.quote(credential.password) + ");\n"
                + "  return true;\n"
                + "})();";
        webView.evaluateJavascript(script, null);
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new DeletePasswordContinuation(this, credential, 0), 3);
        showToast("已填充 " + (credential.username.trim().isEmpty() ? "未命名账号" : credential.username));
    }
