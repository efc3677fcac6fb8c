/*
 * Receives WebView callback values and routes them by kind. Kind 0 flushes cookies and then runs
 * an action, ignoring the value. Kind 1 checks a string result against "true" and reacts with a
 * coroutine and a toast. Any other kind turns a saved file path into an ActivityResult holding
 * either an ArticleContent or a Failure, which are the two cases DispatchRunnable kind 4 tells
 * apart.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.kh.browser.MainActivity;

import java.io.File;
import java.util.Objects;

import kotlin.Result;
import kotlin.jvm.functions.Function0;

public final class ValueCallbackHandler implements ValueCallback {
  public final int kind;
  public final Object target;
  public final Object argument;

  public ValueCallbackHandler(int n, Object obj, Object obj2) {
    this.kind = n;
    this.target = obj;
    this.argument = obj2;
  }

  /**
   * Builds a kind 0 handler; only the action and the cookie manager are kept.
   */
  public ValueCallbackHandler(ConfigLoader configLoader, Function0 action, CookieManager cookieManager) {
    this.kind = 0;
    this.target = action;
    this.argument = cookieManager;
  }

  @Override
  public final void onReceiveValue(Object obj) {
    switch (kind)
    {
      case 0:
        Function0 action = (Function0) this.target;
        CookieManager cMgr = (CookieManager) this.argument;
        Boolean bool = (Boolean) obj;
        // Flushing is best effort; the action runs either way.
        try {
            cMgr.flush();
        } catch (Throwable th) {}
        action.invoke();
        return;
      case 1:
        MainActivity activity = (MainActivity) this.target;
        SavedCredential account = (SavedCredential) this.argument;
        String result = (String) obj;
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        // Only the exact string "true" counts as success. On success a coroutine is launched with
        // DeletePasswordContinuation for the account and a toast is shown; any other value shows a
        // different toast.
        if (Objects2.isEqual(result, "true")) {
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null, new DeletePasswordContinuation(activity, account, 0), 3);
            activity.showToast("已填充，请确认后登录");
        } else {
            activity.showToast("没有找到可填充的登录表单");
        }
        return;
      default:
        File cachedFile;
        ActivityCallbackLambda callback = (ActivityCallbackLambda) this.target;
        Context context = (Context) this.argument;
        String fileName = (String) obj;
        Object type;
        try {
          // Only a non-empty regular file counts as a saved page.
          if (fileName != null && (cachedFile = new File(fileName)).isFile() && cachedFile.length() > 0) {
          } else {
            cachedFile = null;
          }
          // A null path, a missing file, a directory or an empty file all end in the
          // IllegalStateException. The catch turns it, like any error from FileProvider, into a
          // Failure, so the callback runs once either way.
          if (cachedFile != null) {
            type = new ArticleContent(cachedFile,
                Objects.requireNonNull(FileProvider.getUriForFile(context,
                context.getPackageName() + ".files", cachedFile)), "multipart/related");
          } else {
            throw new IllegalStateException("网页离线保存失败");
          }
        } catch (Throwable error) {
            type = new Result.Failure(error);
        }
        callback.invoke(new ActivityResult(type));
        return;
    }
  }
}
