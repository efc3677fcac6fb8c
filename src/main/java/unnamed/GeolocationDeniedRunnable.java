package unnamed;

import android.view.animation.PathInterpolator;
import android.webkit.GeolocationPermissions;

import com.kh.browser.MainActivity;

/**
 * 网页请求定位权限时执行的任务.
 *
 * 捕获:
 *   origin   — 请求权限来源的 URL 源
 *   callback — WebView 提供的 GeolocationPermissions.Callback, 用于返回结果
 *   activity — MainActivity
 *
 * run: 向 callback 返回 false 并弹 toast。
 */
public final class GeolocationDeniedRunnable implements Runnable {
    public final String origin;
    public final GeolocationPermissions.Callback callback;
    public final MainActivity activity;

    public GeolocationDeniedRunnable(String origin, GeolocationPermissions.Callback callback,
                                     MainActivity activity) {
        this.origin = origin;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String origin = this.origin;
        String message = StringPrefixUtils.startsWith(origin, "https://", true)
                ? "\u5f53\u524d\u7cbe\u7b80\u7248\u4e0d\u63d0\u4f9b\u7f51\u9875\u5b9a\u4f4d"
                : "\u5f53\u524d\u7cbe\u7b80\u7248\u4e0d\u5141\u8bb8\u7f51\u9875\u5b9a\u4f4d";
        // With retain false the refusal is not remembered, so the same origin can ask again on a
        // later request.
        callback.invoke(origin, false, false);

        MainActivity activity = this.activity;
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        activity.showToast(message);
    }
}
