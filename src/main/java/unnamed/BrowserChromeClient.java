/*
 * Connects one tab's WebView chrome callbacks to the activity that owns the tab list and the
 * window. Most handlers first check activity.isTabAttached and skip native home tabs, so events
 * from a detached or home tab are dropped or answered with an empty result. Progress, titles and
 * icons are written into the tab or the thumbnail cache. Popups become new tabs, and fullscreen
 * custom views go into the overlay container on the decor view while system bar state is saved in
 * activity fields. File choosers park their callback in activity.fileChooserCallback, and
 * geolocation and permission requests are posted to the UI thread.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

public final class BrowserChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final WebTab tab;
    /**
     * The WebView this client serves. onShowCustomView has no WebView argument, so it checks
     * attachment against this field.
     */
    public final SelectionWebView owner;

    public BrowserChromeClient(MainActivity mainActivity, WebTab vd, SelectionWebView viewVar) {
        this.activity = mainActivity;
        this.tab = vd;
        this.owner = viewVar;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        // getClass() here only forces a NullPointerException if the platform passes null, and the
        // other handlers repeat this for their arguments.
        window.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, window)) {
            return;
        }
        Set set = LinkResolver.safeSchemes;
        // Only tabs opened by a page may be closed by script, so window.close() from a tab the
        // user opened is logged and ignored.
        if (!tab.openedByPage) {
            Log.i("KanhaiWebView", "Ignored window.close() from a user-owned tab");
            return;
        }
        ArrayList arrayList = activity.tabs;
        int size = arrayList.size();
        int index = -1;
        // Finds the tab by WebView identity; if none matches, index stays -1 and nothing is
        // closed.
        for (int i = 0; i < size; i++) {
            if (((WebTab) arrayList.get(i)).webView == window) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            activity.closeTab(index);
        }
    }

    @Override
    public final boolean onCreateWindow(WebView window, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        window.getClass();
        resultMsg.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        // Detached tabs and native home tabs never spawn popups; they fall through to return
        // false.
        if (activity.isTabAttached(tab, window) && !tab.isNativeHome) {
            Set set = LinkResolver.safeSchemes;
            // Popups are only opened for user gestures
            if (isUserGesture) {
                Object obj = resultMsg.obj;
                // Only a WebViewTransport in the message can receive the new WebView; any other
                // payload declines the popup.
                WebView.WebViewTransport transport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
                if (transport != null) {
                    WebTab newTab = MainActivity.addTab(activity, "about:blank", null, true, null, null, 74);
                    if (newTab != null) {
                        Object result;
                        // The try turns a failure in createWebView into a failure result, so
                        // exceptionOrNull can split success from error without a second catch.
                        try {
                            result = activity.createWebView(newTab);
                        } catch (Throwable th) {
                            result = kotlin.ResultKt.createFailure(th);
                        }
                        Throwable error = Results.exceptionOrNull(result);
                        if (error == null) {
                            // Setting the WebView on the transport and sending the message
                            // completes the popup; returning true tells WebView the window was
                            // created.
                            transport.setWebView((WebView) result);
                            resultMsg.sendToTarget();
                            return true;
                        }
                        // On failure the new tab is removed and the list persisted again, so no
                        // empty tab is left behind.
                        activity.tabs.remove(newTab);
                        activity.persistTabs();
                        Log.w("KanhaiWebView", "Unable to create popup WebView", error);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        str.getClass();
        callback.getClass();
        MainActivity activity = this.activity;
        activity.runOnUiThread(new GeolocationDeniedRunnable(str, callback, activity));
    }

    @Override
    public final void onHideCustomView() {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        this.activity.clearCustomView(true);
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        request.getClass();
        this.activity.runOnUiThread(new DispatchRunnable(6, request, this.activity));
    }

    @Override
    public final void onProgressChanged(WebView window, int i) {
        window.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, window)) {
            return;
        }
        if (tab.isNativeHome) {
            return;
        }
        // The new progress is stored before reloadIfCurrent so the refresh sees the current value.
        tab.progress = i;
        activity.reloadIfCurrent(tab);
    }

    @Override
    public final void onReceivedIcon(WebView window, Bitmap bitmap) {
        window.getClass();
        bitmap.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, window)) {
            return;
        }
        if (tab.isNativeHome) {
            return;
        }
        String url = window.getUrl();
        // A null or blank page URL falls back to tab.url, e.g. getUrl() returning "" caches the
        // icon under the tab's stored URL.
        if (url == null) {
            url = "";
        }
        activity.cacheThumbnail(StringUtils.isBlank(url) ? tab.url : url, bitmap, tab.quickAccessFaviconId, tab.tabId, tab.quickAccessFaviconGeneration);
    }

    @Override
    public final void onReceivedTitle(WebView window, String str) {
        window.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, window)) {
            return;
        }
        if (tab.isNativeHome) {
            return;
        }
        if (str == null) {
            str = "";
        }
        // A null or blank title is replaced by MainActivity.tabHost(tab), so the tab never shows
        // an empty label.
        tab.title = StringUtils.isBlank(str) ? MainActivity.tabHost(tab) : str;
        activity.reloadIfCurrent(tab);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        view.getClass();
        callback.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, this.owner)) {
            // Every rejected request calls onCustomViewHidden so the page learns fullscreen was
            // refused and does not wait.
            callback.onCustomViewHidden();
            return;
        }
        if (tab.isNativeHome) {
            callback.onCustomViewHidden();
            return;
        }
        // Only one custom view is shown at a time; a second request is refused while one is
        // active.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.resetSession(true);
        activity.customView = view;
        activity.customViewCallback = callback;
        // A View can have only one parent, so the view is detached from any current parent before
        // addView, which would otherwise throw.
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        activity.binding.overlayContainer.removeAllViews();
        // -1 is MATCH_PARENT for both width and height.
        activity.binding.overlayContainer.addView(view, -1, -1);
        // Move the overlay onto the decor view so it covers the whole window
        View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup2 = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        // The container is moved only when it is not already a child of the decor view, which
        // avoids removing and re-adding it on repeat calls.
        if (viewGroup2 != null && activity.binding.overlayContainer.getParent() != viewGroup2) {
            ViewParent parent2 = activity.binding.overlayContainer.getParent();
            ViewGroup viewGroup3 = parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null;
            if (viewGroup3 != null) {
                viewGroup3.removeView(activity.binding.overlayContainer);
            }
            viewGroup2.addView(activity.binding.overlayContainer, new ViewGroup.LayoutParams(-1, -1));
        }
        // 0 is View.VISIBLE.
        activity.binding.overlayContainer.setVisibility(0);
        // Remember the system bar state so it can be restored when the custom view is hidden
        activity.savedScrollY = activity.getWindow().getStatusBarColor();
        activity.savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
        Window window = activity.getWindow();
        View decorView1 = activity.getWindow().getDecorView();
        SoftKeyboardController keyboardController = new SoftKeyboardController(decorView1);
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController controller;
        // Chooses the bar controller by SDK level: 35 and up uses the Api35 class, 30 to 34 the
        // Impl class with 1, and older levels the Impl class with 0.
        if (sdk >= 35) {
            controller = new SystemBarsControllerApi35(window, keyboardController, 1);
        } else if (sdk >= 30) {
            controller = new SystemBarsControllerImpl(window, keyboardController, 1);
        } else {
            controller = new SystemBarsControllerImpl(window, keyboardController, 0);
        }
        activity.savedLightStatusBars = controller.isLightStatusBars();
        activity.savedLightNavigationBars = controller.isLightNavigationBars();
        // -16777216 is 0xFF000000, opaque black; light bars are then turned off so bar icons stay
        // visible on black.
        activity.getWindow().setStatusBarColor(-16777216);
        activity.getWindow().setNavigationBarColor(-16777216);
        controller.setLightStatusBars(false);
        controller.setLightNavigationBars(false);
        // The current cutout mode is kept in pendingRequestCode before being changed.
        activity.pendingRequestCode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        Window window1 = activity.getWindow();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, letting the video extend into the cutout
        // area.
        attributes.layoutInDisplayCutoutMode = 1;
        window1.setAttributes(attributes);
        controller.hideSystemBars();
        controller.setBehaviorTransient();
        activity.binding.overlayContainer.bringToFront();
        View decorView2 = activity.getWindow().getDecorView();
        WeakHashMap weakHashMap = ViewCompatCache.tagCache;
        // Asks the decor view to dispatch insets again after the bar and cutout changes.
        decorView2.requestApplyInsets();
    }

    @Override
    public final boolean onShowFileChooser(WebView window, ValueCallback valueCallback, WebChromeClient.FileChooserParams params) {
        window.getClass();
        valueCallback.getClass();
        params.getClass();
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        MainActivity activity = this.activity;
        WebTab tab = this.tab;
        if (!activity.isTabAttached(tab, window)) {
            // After returning true WebView expects onReceiveValue to be called once, so rejected
            // requests answer null at once.
            valueCallback.onReceiveValue(null);
            return true;
        }
        if (tab.isNativeHome) {
            valueCallback.onReceiveValue(null);
            return true;
        }
        // An earlier chooser still pending is completed with null before being replaced, so it
        // does not wait forever.
        ValueCallback valueCallback2 = activity.fileChooserCallback;
        if (valueCallback2 != null) {
            valueCallback2.onReceiveValue(null);
        }
        activity.fileChooserCallback = valueCallback;
        try {
            androidx.activity.result.ActivityResultLauncher activityLauncher = activity.backHandler;
            Intent intent = params.createIntent();
            intent.getClass();
            activityLauncher.launch(intent);
        } catch (ActivityNotFoundException unused) {
            activity.fileChooserCallback = null;
            valueCallback.onReceiveValue(null);
            activity.showToast("没有可用的文件选择器");
        }
        return true;
    }
}
