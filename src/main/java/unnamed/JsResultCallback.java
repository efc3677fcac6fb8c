package unnamed;

import android.webkit.ValueCallback;

import com.kh.browser.MainActivity;

/** Reports the link menu's "hide element" script: "true" when the element was hidden. */
public final class JsResultCallback implements ValueCallback<String> {
    public final MainActivity activity;

    public JsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        activity.showToast("true".equals(value) ? "已隐藏此元素" : "这个元素已不在页面中");
    }
}
