package com.kh.browser;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.data.BrowserDatabase;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import org.json.JSONObject;
import unnamed.AccountListItem;
import unnamed.AccountProfile;
import unnamed.AccountSession;
import unnamed.AccountSessionStore;
import unnamed.AccountSessions;
import unnamed.AccountStore;
import unnamed.ActionCallback;
import unnamed.ActionClickListener2;
import unnamed.ActionClickListener;
import unnamed.ActivityCallbackLambda;
import unnamed.ActivityContinuation3;
import unnamed.ActivityRef;
import unnamed.AgentActionHandler;
import unnamed.AgentAdapter;
import unnamed.AgentConversationState;
import unnamed.AgentGoalSetter;
import unnamed.AgentRunSnapshot;
import unnamed.AgentRuntimeState;
import unnamed.AgentTask;
import unnamed.AiAccessPrefs;
import unnamed.AiConfig;
import unnamed.AppDefaults;
import unnamed.AppUtils;
import unnamed.AuthService;
import unnamed.BitmapLoadCoroutine;
import unnamed.BlockingLevel;
import unnamed.BookmarkEditCallback;
import unnamed.BookmarkEntity;
import unnamed.BookmarkPopupMenuHandler;
import unnamed.BrowseMode;
import unnamed.BrowserActionTask;
import unnamed.BrowserAnalytics;
import unnamed.BrowserChromeClient;
import unnamed.BrowserDatabaseQuery;
import unnamed.BrowserGestureSettings;
import unnamed.BrowserPageError;
import unnamed.BrowserTab;
import unnamed.BrowserTaskLambda;
import unnamed.Card;
import unnamed.CheckChangeListener;
import unnamed.ClickActionListener;
import unnamed.CloudSync;
import unnamed.ConnectionMode;
import unnamed.ConnectionModel;
import unnamed.ConnectionProfile;
import unnamed.ContentBlockingRules;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineUtils;
import unnamed.DbHolder;
import unnamed.DeferredAction;
import unnamed.DeviceLoginCode;
import unnamed.DialogActionListener4;
import unnamed.DialogActionListener;
import unnamed.DialogClickListener2;
import unnamed.DialogClickListener3;
import unnamed.DialogClickListener4;
import unnamed.DialogShowListener;
import unnamed.DownloadAdapter;
import unnamed.DownloadDialogClickListener;
import unnamed.DownloadEntity;
import unnamed.DownloadEntry;
import unnamed.DownloadFilter;
import unnamed.DragGestureTracker;
import unnamed.EditDialogShowListener;
import unnamed.ExecutionMode;
import unnamed.FaviconLoader;
import unnamed.FileDownloader;
import unnamed.FilterRules;
import unnamed.HiddenToolAdapter;
import unnamed.HistoryEntity;
import unnamed.ImageCache;
import unnamed.InsetsListener2;
import unnamed.IntHolder;
import unnamed.LayoutChangeListener;
import unnamed.LifecycleScopes;
import unnamed.LinkType;
import unnamed.LongPressActionListener;
import unnamed.MainActionCallsKt;
import unnamed.MainActionCoroutine;
import unnamed.MainActivityClickListener;
import unnamed.MenuAction;
import unnamed.MenuActionTask;
import unnamed.MessageKind;
import unnamed.ModelConfig;
import unnamed.ModelConfigSaver;
import unnamed.ModelConfigStore;
import unnamed.NativeHomeForward;
import unnamed.NavigationDecision;
import unnamed.NumberParsing;
import unnamed.PageAccessor;
import unnamed.PageBridge;
import unnamed.PageFlags;
import unnamed.PageKind;
import unnamed.PasswordDialogContinuation;
import unnamed.PreferenceSaveContinuation;
import unnamed.ProtectionToggleListener;
import unnamed.QuickAccessIconsKt;
import unnamed.QuickAccessItem;
import unnamed.RemovableTask;
import unnamed.ReplyCallback;
import unnamed.RestoreSessionCoroutineKt;
import unnamed.ResultChecks;
import unnamed.SavedCredential;
import unnamed.ScanEntry;
import unnamed.ScannerLayoutBinding;
import unnamed.ScrollChangeListener;
import unnamed.ScrollState;
import unnamed.SearchFocusListener;
import unnamed.SearchSuggestionFetcher;
import unnamed.SearchSuggestionsLoader;
import unnamed.SelectionWebView;
import unnamed.SetSettingSave;
import unnamed.SettingsActionClickListener;
import unnamed.SettingsActionListener;
import unnamed.SettingsReader;
import unnamed.SettingsSwitchListener;
import unnamed.SettingsWriter;
import unnamed.SharedClient;
import unnamed.ShowBottomSheetListener;
import unnamed.SiteSettings;
import unnamed.SoftKeyboardController;
import unnamed.StartPageType;
import unnamed.SwipeNavigationTouchListener;
import unnamed.SwitchingTextWatcher;
import unnamed.SyncToggleListener;
import unnamed.SystemBarsController;
import unnamed.TabAdapter;
import unnamed.TabEntity;
import unnamed.TabItem2;
import unnamed.TabItem;
import unnamed.TabSavesKt;
import unnamed.TabSessionManager;
import unnamed.TabSource;
import unnamed.TabThumbnailStore;
import unnamed.TabWebViewClient;
import unnamed.TaskOutcome;
import unnamed.TaskOutcomeKind;
import unnamed.TaskPlan;
import unnamed.TaskState;
import unnamed.TextActionClickListener;
import unnamed.TextZoomLevels;
import unnamed.ToolOrderAdapter;
import unnamed.ToolbarAnimatorListener2;
import unnamed.ToolbarAnimatorListener;
import unnamed.ToolbarSettingsSaveClickListener;
import unnamed.ToolbarState;
import unnamed.UrlNormalizer;
import unnamed.UrlParseError;
import unnamed.UrlValidator;
import unnamed.UserMessage;
import unnamed.ValueCallbackHandler;
import unnamed.WebDownloadListener;
import unnamed.WebTab;

/**
 * The browser's one screen: tabs with their WebViews, the URL bar and toolbar, and the sheets and
 * dialogs the toolbar and menu open. Handlers and coroutines in package unnamed act through it.
 */
public class MainActivity extends AppCompatActivity {

    // ---- core ----

    // Motion curves shared by the toolbar, sheets and panels (Material's emphasized and standard).
    public static final PathInterpolator EMPHASIZED_INTERPOLATOR = new PathInterpolator(0.2f, 0f, 0f, 1f);
    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final PathInterpolator PANEL_INTERPOLATOR = new PathInterpolator(0.05f, 0.7f, 0.1f, 1f);
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.3f, 0f, 0.8f, 0.15f);

    // Built-in search engines as (name, template); %s marks the query. The first is the default.
    public static final List<Pair<String, String>> SEARCH_ENGINES = List.of(
            new Pair<>("必应", "https://www.bing.com/search?q=%s"),
            new Pair<>("百度", "https://www.baidu.com/s?wd=%s"),
            new Pair<>("Google", "https://www.google.com/search?q=%s"));
    public static final List<String> DEFAULT_ENGINE_NAMES = List.of("必应", "百度", "Google");

    public ScannerLayoutBinding binding;
    public final ArrayList<WebTab> tabs = new ArrayList<>();
    public int activeIndex;
    // Home page and new-tab page URLs from the settings; blank means the native home page.
    public String homePageUrl = "";
    public String newTabPageUrl = "";
    public String searchEngine = SEARCH_ENGINES.get(0).getSecond();
    public List<QuickAccessItem> quickAccessItems = AppDefaults.quickAccessItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = ScannerLayoutBinding.bind(findViewById(R.id.root_layout));
        wireSettings();
        wireAccount();
        wireMenu();
        wireTabs();
        wireAi();
        wireDownloads();
        binding.urlInput.setOnEditorActionListener((view, actionId, event) -> {
            openSearch(view.getText().toString());
            return true;
        });
        binding.refreshLayout.setOnRefreshListener(() -> {
            WebTab tab = getCurrentTab();
            if (tab != null) reloadPage(tab);
            binding.refreshLayout.setRefreshing(false);
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back leaves fullscreen video first, then walks the tab's history (a home page
                // reached by 主页 goes back to the page); with nothing left the app goes to the background.
                WebTab tab = getCurrentTab();
                if (customView != null) {
                    clearCustomView(true);
                } else if (tab != null && (!tab.isNativeHome || tab.nativeHomeBackedByWebHistory)) {
                    navigateHistory(tab, true);
                } else {
                    moveTaskToBack(true);
                }
            }
        });
        refreshQuickAccess();
        // The saved tabs (or the new-tab page), then the link or text the intent hands in.
        startRestore();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String text = getIntentText(intent);
        if (text != null && !text.isBlank()) openSearch(text);
    }

    /** The URL or words another app handed in: a link to view, shared text or a web search. */
    public static String getIntentText(Intent intent) {
        if (intent == null || intent.getAction() == null) return null;
        switch (intent.getAction()) {
            case Intent.ACTION_VIEW:
                return intent.getDataString();
            case Intent.ACTION_SEND:
                return intent.getStringExtra(Intent.EXTRA_TEXT);
            case Intent.ACTION_WEB_SEARCH:
            case Intent.ACTION_SEARCH:
                return intent.getStringExtra(SearchManager.QUERY);
            default:
                return null;
        }
    }

    /**
     * Typed or handed-in text: an address goes through the URL normalisation, anything else
     * becomes a search with the current engine's template. Loads in the current tab.
     */
    public final void openSearch(String text) {
        String input = text.trim();
        if (input.isEmpty()) return;
        String url = null;
        if (input.startsWith("about:")) {
            url = input;
        } else if (!input.contains(" ") && (input.contains(".") || input.contains(":") || input.startsWith("localhost"))) {
            url = UrlNormalizer.parseUrl(input).normalizedUrl;
        }
        if (url == null) {
            url = searchEngine.replace("%s", URLEncoder.encode(input, StandardCharsets.UTF_8));
        }
        binding.urlInput.clearFocus();
        loadUrlInTab(url, null);
    }

    public final WebTab getCurrentTab() {
        return activeIndex >= 0 && activeIndex < tabs.size() ? tabs.get(activeIndex) : null;
    }

    /** Kotlin's default-argument bridge for addTab: set mask bits leave that argument at its default. */
    public static WebTab addTab$default(MainActivity activity, String url, String title, boolean active,
            String parentId, String tabId, int mask) {
        if ((mask & 32) == 0) {
            // onCreateWindow's form (mask 74 gives the page-opened flag): a window a page opened,
            // a web tab (its WebView comes from createWebView) that the page may close again.
            WebTab tab = new WebTab(UUID.randomUUID().toString(), url, "", false, null, true);
            int index = Math.min(activity.activeIndex + 1, activity.tabs.size());
            activity.tabs.add(index, tab);
            activity.activeIndex = index;
            activity.updateToolbar(tab);
            return tab;
        }
        return activity.addTab(url, (mask & 2) != 0 ? null : title, (mask & 4) == 0 && active,
                (mask & 8) != 0 ? null : parentId, (mask & 16) != 0 ? null : tabId);
    }

    public static WebTab addTab(MainActivity activity, String url, String title, boolean active,
            String parentId, String tabId, int mask) {
        return addTab$default(activity, url, title, active, parentId, tabId, mask);
    }

    /**
     * Opens a tab after the current one. about:blank is the native home page with the quick-access
     * tiles; other URLs get a WebView when the tab is shown. A background tab loads on selection;
     * background tabs added to an empty list (the restore) leave none current and keep their order.
     */
    public final WebTab addTab(String url, String title, boolean active, String parentId, String tabId) {
        WebTab tab = new WebTab(tabId != null ? tabId : UUID.randomUUID().toString(), url,
                title != null ? title : "", "about:blank".equals(url), null, false);
        int index = tabs.isEmpty() ? 0 : Math.min(activeIndex + 1, tabs.size());
        tabs.add(index, tab);
        if (active) {
            selectTab(index);
        } else if (index <= activeIndex) {
            activeIndex++;
        }
        return tab;
    }

    /** Shows tab index: its WebView in the page container, or the home page, and saves the tabs. */
    public final void selectTab(int index) {
        activeIndex = Math.max(0, Math.min(index, tabs.size() - 1));
        WebTab tab = getCurrentTab();
        if (tab == null) return;
        if (!tab.isNativeHome && tab.webView == null) {
            createWebView(tab);
            applySettings(tab, tab.webView, tab.url);
            tab.webView.loadUrl(tab.url);
            tab.hasLoaded = true;
        }
        showTab(tab);
        // The saved rows mark the tab now shown, so a restart brings it back selected.
        persistTabs();
    }

    private void showTab(WebTab tab) {
        // The find bar belongs to its tab's page: the home page or another tab closes it.
        if (findInPageActive && (tab.isNativeHome || !tab.tabId.equals(pendingUrl))) closeFindInPage(false);
        binding.cameraContainer.removeAllViews();
        if (!tab.isNativeHome && tab.webView != null) {
            binding.cameraContainer.addView(tab.webView, -1, -1);
        }
        binding.historyScroll.setVisibility(tab.isNativeHome ? View.VISIBLE : View.GONE);
        binding.refreshLayout.setVisibility(tab.isNativeHome ? View.GONE : View.VISIBLE);
        updateToolbar(tab);
    }

    /** The tab's WebView; a tab without one (a page-opened window) gets a new one with the browser's clients attached. */
    public final WebView createWebView(WebTab tab) {
        if (tab.webView != null) return tab.webView;
        SelectionWebView webView = new SelectionWebView(this);
        configureWebView(tab, webView);
        tab.webView = webView;
        if (tab == getCurrentTab()) {
            binding.cameraContainer.removeAllViews();
            binding.cameraContainer.addView(webView, -1, -1);
        }
        return webView;
    }

    /**
     * Loads url in the current tab; about:blank shows the native home page. quickAccessFaviconId is
     * the quick-access tile that opens it (its icon then comes from the page), or null.
     */
    public final void loadUrlInTab(String url, String quickAccessFaviconId) {
        WebTab tab = getCurrentTab();
        if (tab == null) {
            addTab(url, null, true, null, null);
            return;
        }
        tab.url = url;
        tab.pageError = null;
        tab.navigationFailed = false;
        tab.quickAccessFaviconId = quickAccessFaviconId;
        tab.nativeHomeForward = null;
        tab.canReturnToNativeHome = false;
        if ("about:blank".equals(url)) {
            // The page stays in the tab's WebView, so back from this home page shows it again.
            if (!tab.isNativeHome && tab.webView != null) tab.nativeHomeBackedByWebHistory = true;
            tab.isNativeHome = true;
            tab.title = "";
        } else {
            tab.nativeHomeBackedByWebHistory = false;
            tab.isNativeHome = false;
            WebView webView = tab.webView != null ? tab.webView : createWebView(tab);
            applySettings(tab, webView, url);
            webView.loadUrl(url);
            tab.hasLoaded = true;
        }
        showTab(tab);
    }

    /**
     * Back (true) or forward in the tab's history; back from the first page returns home. Back from
     * a home page reached by 主页 shows the page again, and forward from there goes home again.
     * Forward on a home page reached by 主页 leaves the page behind it where it is.
     */
    public final void navigateHistory(WebTab tab, boolean back) {
        WebView webView = tab.webView;
        if (back) {
            if (tab.isNativeHome && tab.nativeHomeBackedByWebHistory && webView != null) {
                tab.isNativeHome = false;
                tab.nativeHomeBackedByWebHistory = false;
                // A WebView has no url before its first page commits; the tab then keeps about:blank.
                if (webView.getUrl() != null) tab.url = webView.getUrl();
                tab.title = webView.getTitle();
                tab.nativeHomeForward = new NativeHomeForward(tab.url);
            } else if (!tab.isNativeHome && webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (!tab.isNativeHome) {
                tab.isNativeHome = true;
                tab.canReturnToNativeHome = true;
                showTab(tab);
                return;
            }
        } else if (tab.isNativeHome && tab.canReturnToNativeHome && webView != null) {
            tab.isNativeHome = false;
            tab.canReturnToNativeHome = false;
        } else if (tab.nativeHomeForward != null && tab.nativeHomeForward.url.equals(tab.url)) {
            loadUrlInTab("about:blank", null);
            return;
        } else if (!tab.isNativeHome && webView != null && webView.canGoForward()) {
            webView.goForward();
        }
        showTab(tab);
    }

    /** Reloads the tab's page (pull to refresh); a tab without its WebView yet loads its URL. */
    public final void reloadPage(WebTab tab) {
        if (tab.isNativeHome) return;
        if (tab.webView == null) {
            createWebView(tab).loadUrl(tab.url);
        } else {
            tab.webView.reload();
        }
        tab.hasLoaded = true;
    }

    /**
     * Captures the tab's page as its switcher card preview (a page finishing, the switcher opening):
     * kept in bitmapCache and saved by tab id to the thumbnail store, where the switcher finds it
     * after a restart. Without force a page still loading is not captured.
     */
    public final void reloadTab(WebTab tab, boolean force) {
        WebView view = tab.webView;
        if (tab.isNativeHome || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        if (!force && tab.progress < 100) return;
        float scale = Math.min(1f, 480f / view.getWidth());
        android.graphics.Bitmap preview = android.graphics.Bitmap.createBitmap(Math.max(1, Math.round(view.getWidth() * scale)),
                Math.max(1, Math.round(view.getHeight() * scale)), android.graphics.Bitmap.Config.RGB_565);
        android.graphics.Canvas canvas = new android.graphics.Canvas(preview);
        canvas.scale(scale, scale);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        bitmapCache.put(tab.tabId, preview);
        String tabId = tab.tabId;
        kotlinx.coroutines.Dispatchers.getIO().dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                () -> pendingLoadsFlow.getValue().save(tabId, preview));
    }

    /** Puts the tab's address in the URL bar and its progress in the bar under it. */
    public final void updateToolbar(WebTab tab) {
        if (tab != getCurrentTab()) return;
        if (!binding.urlInput.hasFocus()) {
            binding.urlInput.setText(tab.isNativeHome ? "" : tab.url);
        }
        binding.progressBar.setProgress(tab.progress);
        binding.progressBar.setVisibility(tab.isNativeHome || tab.progress >= 100 ? View.GONE : View.VISIBLE);
        renderPageError(tab);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** A private window: a separate task whose tabs and history stay in memory. */
    public final boolean isIncognitoTab() {
        return getIntent().getBooleanExtra("private_window", false);
    }

    public final void openIncognito() {
        // It starts with this window's search engine, home and new-tab pages and desktop mode (RestoreSessionCoroutine).
        startActivity(new Intent(this, MainActivity.class).putExtra("private_window", true)
                .putExtra("private_search_template", searchEngine).putExtra("private_home_page", homePageUrl)
                .putExtra("private_new_tab_page", newTabPageUrl).putExtra("private_desktop_mode", desktopMode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

    /** A new tab after the current one with the new-tab page (the native home page when it is blank). */
    public static void openHomePage(MainActivity activity) {
        activity.addTab(activity.newTabPageUrl.isBlank() ? "about:blank" : activity.newTabPageUrl, null, true, null, null);
    }

    /** Lays out the quick-access tiles of the native home page; a tap opens the tile's page. */
    public final void refreshQuickAccess() {
        GridLayout grid = binding.gridLayout;
        grid.removeAllViews();
        for (QuickAccessItem item : quickAccessItems) {
            // A tile: its icon (first letter until the cached or fetched favicon comes) over its title.
            android.widget.LinearLayout tile = new android.widget.LinearLayout(this);
            tile.setOrientation(android.widget.LinearLayout.VERTICAL);
            tile.setGravity(android.view.Gravity.CENTER);
            tile.setPadding(dpToPx(8), dpToPx(12), dpToPx(8), dpToPx(12));
            android.widget.FrameLayout iconFrame = new android.widget.FrameLayout(this);
            android.widget.ImageView icon = new android.widget.ImageView(this);
            TextView letter = new TextView(this);
            letter.setGravity(android.view.Gravity.CENTER);
            iconFrame.addView(letter, dpToPx(40), dpToPx(40));
            iconFrame.addView(icon, dpToPx(40), dpToPx(40));
            tile.addView(iconFrame);
            TextView title = new TextView(this);
            title.setId(View.generateViewId());
            title.setText(item.title);
            tile.addView(title);
            QuickAccessIconsKt.bindTileIcon(this, item, icon, "home", letter);
            tile.setOnClickListener(v -> loadUrlInTab(item.url, item.id));
            tile.setOnLongClickListener(v -> { showQuickAccessMenu(item); return true; });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(tile, params);
        }
        addQuickAccessControls(grid);
    }

    // ---- account ----

    // Signed-in account session; null when signed out.
    // Read back from the encrypted store at start.
    public AccountSession accountSession;
    // The encrypted session store, made on first use (it opens the key store).
    public final Lazy<AccountSessionStore> accountStoreLazy = LazyKt.lazy(() -> new AccountSessionStore(this));
    // Account service client (device-code sign-in, refresh, account, logout) on the shared OkHttp client.
    public final AuthService authService = new AuthService(SharedClient.client.getValue());
    // The running device-code sign-in poll; a new sign-in cancels the previous one.
    public Job activeTabState;
    // Cross-device sync switch, and the pending automatic sync (cancelled when sync is switched off).
    public boolean syncEnabled;
    public Job autoSaveJob;
    // The tab preview store (LoadScanCoroutine 8 reads previews from it; DownloadCleaner calls it historyStore).
    public final Lazy<TabThumbnailStore> pendingLoadsFlow = LazyKt.lazy(() -> new TabThumbnailStore(this));
    // Starts the QR scanner (MAT 0, MCL 12, MainActivityAction 5); ActionCallback 0 acts on its result.
    public ActivityResultLauncher<Intent> syncLauncher;

    // Puts text on the clipboard under label and confirms with a toast.
    public final void copyToClipboard(String label, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        showToast(toast);
    }

    // Called by onCreate: the account of an earlier run is signed in again from the store.
    public final void wireAccount() {
        accountSession = accountStoreLazy.getValue().loadSession();
        AccountSessions.loadSyncSwitch(this);
        syncLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (androidx.activity.result.ActivityResultCallback) new ActionCallback(this, 0));
    }

    /**
     * Opens the device-code confirmation page in a new tab and puts the account sheet away so the
     * page can be seen. Returns the tab id: the sign-in poll closes that tab once it succeeds.
     */
    public final String openAuthorizationPage(BottomSheetDialog sheet, DeviceLoginCode code) {
        sheet.dismiss();
        WebTab tab = addTab(code.verificationUri, "账号授权", true, null, null);
        return tab.tabId;
    }

    // Java name of the suspend refreshAccount (SuspendingActivityContinuation is its resume frame).
    public final Object fetchTransferResult(AccountSession session, Continuation continuation) {
        return AccountSessions.refreshAccount(this, session, continuation);
    }

    // The account's plan as the settings row shows it ("name · plan"); an unknown tier is shown as sent.
    public static String planName(String tier) {
        if ("free".equals(tier)) return "免费版";
        if ("pro".equals(tier)) return "专业版";
        return tier;
    }

    // Java form of the suspend runSync (CloudSync.kt: sync now, resync, auto-sync); ActivityContinuation
    // is its resume frame.
    public final Object runSync(boolean manual, TextView statusText, MaterialButton syncButton, Continuation continuation) {
        return CloudSync.runSync(this, manual, statusText, syncButton, continuation);
    }

    // (syncLauncher is in the fragment; ActionCallback's owner registers it in wireAccount:
    //     syncLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionCallback(this, 0));)

    /** Opens the account sheet (LibrarySheetLoader.pollLogin calls showAccountSheet()). */
    public final void showAccountSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View panel = getLayoutInflater().inflate(R.layout.sheet_account, null);
        sheet.setContentView(panel);
        showAccountState(panel, sheet);
        sheet.show();
    }

    /**
     * Fills the account sheet for the current state: signed out, a sign-in button (ClickActionListener 1
     * starts AccountLoginRenderer); signed in, the account with refresh (ActionClickListener 1 ->
     * AccountRefreshTask), the sync switch (SyncToggleListener), sync now (DialogClickListener3's
     * default -> ButtonDelayCoroutine 1) and sign-out after a confirmation (SettingsActionClickListener 3 ->
     * DialogClickHandler2 0 -> SuspendTask2 2).
     */
    public final void showAccountState(View panel, BottomSheetDialog sheet) {
        TextView status = panel.findViewById(R.id.account_status);
        TextView detail = panel.findViewById(R.id.account_detail);
        TextView code = panel.findViewById(R.id.account_code);
        MaterialButton primary = panel.findViewById(R.id.account_primary);
        MaterialButton refresh = panel.findViewById(R.id.account_refresh);
        MaterialButton signOut = panel.findViewById(R.id.account_sign_out);
        CompoundButton syncSwitch = panel.findViewById(R.id.sync_switch);
        TextView syncStatus = panel.findViewById(R.id.sync_status);
        MaterialButton syncNow = panel.findViewById(R.id.sync_now);
        code.setVisibility(View.GONE);
        AccountSession session = accountSession;
        int signedIn = session == null ? View.GONE : View.VISIBLE;
        refresh.setVisibility(signedIn);
        signOut.setVisibility(signedIn);
        syncSwitch.setVisibility(signedIn);
        syncStatus.setVisibility(signedIn);
        syncNow.setVisibility(signedIn);
        if (session == null) {
            status.setText("未登录");
            detail.setText("登录账号后，可在手机与电脑间同步收藏、历史、主页和快捷访问。");
            primary.setVisibility(View.VISIBLE);
            primary.setEnabled(true);
            primary.setText("登录");
            primary.setOnClickListener(new ClickActionListener(primary, this, panel, sheet, status, 1));
            return;
        }
        AccountProfile profile = session.account;
        status.setText(profile.displayName);
        detail.setText("会员等级：" + planName(profile.tier) + (profile.entitlementExpiresAt == null ? "" : "，有效期至 " + profile.entitlementExpiresAt));
        primary.setVisibility(View.GONE);
        refresh.setEnabled(true);
        refresh.setText("刷新账号状态");
        refresh.setOnClickListener(new ActionClickListener(refresh, this, session, panel, sheet, detail));
        signOut.setOnClickListener(new SettingsActionClickListener(this, session, panel, sheet));
        syncSwitch.setOnCheckedChangeListener(null);
        syncSwitch.setChecked(syncEnabled);
        syncSwitch.setOnCheckedChangeListener(new SyncToggleListener(this, syncNow, syncStatus));
        syncNow.setEnabled(syncEnabled);
        syncStatus.setText(syncEnabled ? "同步已开启" : "同步已关闭");
        syncNow.setOnClickListener(new DialogClickListener3(this, syncStatus, syncNow, 7));
    }

    // ---- ai ----

    // Opened on first use: the keystore behind the API key is slow to reach.
    private ModelConfigStore modelConfigStore;

    /** The saved model settings and their encrypted API key. */
    public final ModelConfigStore getPrefs() {
        if (modelConfigStore == null) {
            modelConfigStore = new ModelConfigStore(this);
        }
        return modelConfigStore;
    }

    /**
     * The model settings sheet (menu "模型设置"): provider, endpoint, model and API key. A stored key
     * is never shown; leaving the field blank keeps it.
     */
    public final void showModelSettings() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.sheet_model_settings, null);
        MaterialButtonToggleGroup providerGroup = sheet.findViewById(R.id.model_provider_group);
        TextInputLayout nameLayout = sheet.findViewById(R.id.model_name_layout);
        TextInputLayout baseUrlLayout = sheet.findViewById(R.id.model_base_url_layout);
        TextInputLayout apiKeyLayout = sheet.findViewById(R.id.model_api_key_layout);
        TextInputLayout modelLayout = sheet.findViewById(R.id.model_chat_layout);
        TextInputEditText nameInput = sheet.findViewById(R.id.model_name_input);
        TextInputEditText baseUrlInput = sheet.findViewById(R.id.model_base_url_input);
        TextInputEditText apiKeyInput = sheet.findViewById(R.id.model_api_key_input);
        TextInputEditText modelInput = sheet.findViewById(R.id.model_chat_input);
        TextInputEditText visionInput = sheet.findViewById(R.id.model_vision_input);
        TextView testResult = sheet.findViewById(R.id.model_test_result);
        AiConfig config = getPrefs().load();
        boolean hasKey = getPrefs().apiKey() != null;
        // The listener fills the provider's default endpoint into a blank field, so it is added
        // before the first check.
        providerGroup.addOnButtonCheckedListener(new CheckChangeListener(this, baseUrlInput, testResult));
        if (config != null) {
            nameInput.setText(config.name);
            baseUrlInput.setText(config.baseUrl);
            modelInput.setText(config.model);
            visionInput.setText(config.visionModel);
        }
        int providerId = config == null || config.provider == ConnectionProfile.OPENAI_COMPATIBLE ? R.id.model_provider_openai
                : config.provider == ConnectionProfile.ANTHROPIC ? R.id.model_provider_anthropic : R.id.model_provider_gemini;
        providerGroup.check(providerId);
        apiKeyLayout.setHelperText(hasKey ? "已保存 API Key，留空则保持不变" : null);
        sheet.findViewById(R.id.model_save).setOnClickListener(new ModelConfigSaver(this, dialog, nameLayout, baseUrlLayout, apiKeyLayout, modelLayout, providerGroup, nameInput, baseUrlInput, apiKeyInput, modelInput, visionInput, hasKey ? "default" : null));
        // The test asks the model as the form stands (a blank key: the stored one) and shows the
        // outcome under the form (PasswordDialogContinuation 1).
        MaterialButton test = sheet.findViewById(R.id.model_test);
        test.setOnClickListener(v -> {
            ModelConfig form = readModelConfig(nameLayout, baseUrlLayout, apiKeyLayout, modelLayout, providerGroup, nameInput, baseUrlInput, apiKeyInput, modelInput, visionInput, hasKey ? "default" : null);
            if (form == null) {
                return;
            }
            String key = form.apiKey.isEmpty() ? getPrefs().apiKey() : form.apiKey;
            AiConfig tested = new AiConfig(form.kind, form.name, form.baseUrl.replaceAll("/+$", ""), form.chatModel, form.visionModel, ConnectionMode.DIRECT, 90L, Collections.emptyMap());
            test.setEnabled(false);
            test.setText("测试中…");
            testResult.setText("");
            testResult.setVisibility(View.VISIBLE);
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                    new PasswordDialogContinuation(dialog, test, new ConnectionModel(tested, key), "连接测试：请只回复 OK。", testResult, this), 3);
        });
        // Clearing asks first; DialogActionListener 2 clears the settings and the key.
        sheet.findViewById(R.id.model_clear).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("清除模型配置？")
                .setMessage("模型设置和加密保存的 API Key 将从本机删除。")
                .setNegativeButton("取消", null)
                .setPositiveButton("清除", new DialogActionListener(this, dialog, 2))
                .show());
        dialog.setContentView(sheet);
        dialog.show();
    }

    /**
     * Reads and checks the model settings sheet. Each missing or malformed field shows its error
     * and gives null, so nothing is saved. A blank API key is accepted only when configId names a
     * config whose key is already stored.
     */
    public static ModelConfig readModelConfig(TextInputLayout nameLayout, TextInputLayout baseUrlLayout, TextInputLayout apiKeyLayout, TextInputLayout modelLayout, MaterialButtonToggleGroup modeToggle, TextInputEditText nameInput, TextInputEditText baseUrlInput, TextInputEditText apiKeyInput, TextInputEditText modelInput, TextInputEditText visionInput, String configId) {
        int checked = modeToggle.getCheckedButtonId();
        ConnectionProfile kind = checked == R.id.model_provider_anthropic ? ConnectionProfile.ANTHROPIC : checked == R.id.model_provider_gemini ? ConnectionProfile.GEMINI : ConnectionProfile.OPENAI_COMPATIBLE;
        String name = String.valueOf(nameInput.getText()).trim();
        String baseUrl = String.valueOf(baseUrlInput.getText()).trim();
        String apiKey = apiKeyInput.getText() == null ? "" : apiKeyInput.getText().toString().trim();
        String model = String.valueOf(modelInput.getText()).trim();
        nameLayout.setError(null);
        baseUrlLayout.setError(null);
        apiKeyLayout.setError(null);
        modelLayout.setError(null);
        boolean valid = true;
        // A blank name falls back to the provider's own, so only the other fields can be missing.
        if (name.isEmpty()) {
            name = kind == ConnectionProfile.ANTHROPIC ? "Anthropic" : kind == ConnectionProfile.GEMINI ? "Gemini" : "OpenAI 兼容";
        }
        if (!baseUrl.startsWith("https://") && !baseUrl.startsWith("http://")) {
            baseUrlLayout.setError("请填写以 http:// 或 https:// 开头的地址");
            valid = false;
        }
        if (apiKey.isEmpty() && configId == null) {
            apiKeyLayout.setError("请填写 API Key");
            valid = false;
        }
        if (model.isEmpty()) {
            modelLayout.setError("请填写模型名");
            valid = false;
        }
        if (!valid) {
            return null;
        }
        return new ModelConfig(kind, name, baseUrl, model, visionInput.getText() == null ? null : visionInput.getText().toString(), apiKey);
    }

    // ---- agent thread ----
    // Cards of each conversation by its id; the agent panel shows the current one's.
    public final HashMap<String, ArrayList<Card>> pendingItems = new HashMap<>();
    // The conversation the agent panel shows; null before the first one.
    public String currentTabId;
    public boolean agentPanelOpen;
    public AgentAdapter agentAdapter;
    public View agentPanel;

    /** Called from onCreate once the binding is set: adds the (hidden) agent panel over the page. */
    public final void wireAi() {
        agentPanel = getLayoutInflater().inflate(R.layout.panel_agent, binding.rootLayout, false);
        binding.rootLayout.addView(agentPanel);
        // A process card's tap pins it; confirmations and error cards answer through AgentActionHandler.
        agentAdapter = new AgentAdapter(new ActivityCallbackLambda(this, 0), new AgentActionHandler(this, 0), new AgentActionHandler(this, 1));
        RecyclerView thread = agentPanel.findViewById(R.id.agent_thread);
        thread.setLayoutManager(new LinearLayoutManager(this));
        thread.setAdapter(agentAdapter);
        // Send starts a run from the typed goal (or resumes/stops the run); the header's buttons:
        // the conversation list, a new conversation, pause/resume/dismiss (MCL 20), the run's tab
        // (MCL 19), close.
        agentPanel.findViewById(R.id.agent_send).setOnClickListener(new ActionClickListener2(2, this, agentPanel));
        agentPanel.findViewById(R.id.agent_title).setOnClickListener(v -> showAgentConversations());
        agentPanel.findViewById(R.id.agent_new).setOnClickListener(v -> CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new MainActionCoroutine(this, null, 1), 3));
        agentPanel.findViewById(R.id.agent_pause).setOnClickListener(new MainActivityClickListener(this, 20));
        agentPanel.findViewById(R.id.agent_jump).setOnClickListener(new MainActivityClickListener(this, 19));
        agentPanel.findViewById(R.id.agent_close).setOnClickListener(v -> restoreActiveTab());
        // The store loads the saved conversations now, before the user opens the panel.
        stateStore();
        updateAiButton();
    }

    /** The cards of the conversation the panel shows. */
    public final List<Card> getCurrentTabGroup() {
        List<Card> items = currentTabId == null ? null : pendingItems.get(currentTabId);
        return items != null ? items : Collections.emptyList();
    }

    /** Redraws the agent thread from the current conversation's cards. */
    public final void refreshAgentThread() {
        if (agentAdapter != null) {
            agentAdapter.submit(getCurrentTabGroup());
            // The thread keeps its newest card in view.
            ((RecyclerView) agentPanel.findViewById(R.id.agent_thread)).scrollToPosition(Math.max(0, agentAdapter.getItemCount() - 1));
        }
    }

    /**
     * Puts a card into a conversation's thread: a card already there (same id) is replaced in
     * place, a new one goes last. Cards change while a run streams, so the same card comes back
     * many times.
     */
    public final void appendTimelineItem(String conversationId, Card card) {
        ArrayList<Card> items = pendingItems.get(conversationId);
        if (items == null) {
            items = new ArrayList<>();
            pendingItems.put(conversationId, items);
        }
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id().equals(card.id())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            items.set(index, card);
        } else {
            items.add(card);
        }
        if (conversationId.equals(currentTabId)) {
            refreshAgentThread();
        }
    }

    public static void appendTimelineItem(MainActivity activity, String conversationId, Card card) {
        activity.appendTimelineItem(conversationId, card);
    }

    /**
     * Draws the agent state the store publishes: the conversation the panel shows (the store's
     * current one until the user picks one), the send button by its run (send, resume a paused
     * run, stop a running one; ActionClickListener2 2 acts the same way) and the thread.
     */
    public final void updateAgentPanel(AgentRuntimeState state) {
        // A deleted conversation gives way to the store's current one.
        boolean listed = false;
        for (AgentConversationState conversation : state.conversations) {
            listed |= conversation.id.equals(currentTabId);
        }
        if (currentTabId == null || (state.loaded && !listed)) {
            currentTabId = state.currentConversationId;
        }
        if (agentPanel != null) {
            AgentRunSnapshot run = currentTabId == null ? null : state.runs.get(currentTabId);
            MaterialButton send = agentPanel.findViewById(R.id.agent_send);
            MaterialButton pause = agentPanel.findViewById(R.id.agent_pause);
            if (run == null || !run.isActive()) {
                send.setText("发送");
                pause.setText("完成");
            } else if (run.state == TaskState.USER_PAUSED || run.state == TaskState.BACKGROUND_PAUSED || run.state == TaskState.MEMORY_PAUSED) {
                send.setText("继续");
                pause.setText("继续");
            } else {
                send.setText("停止");
                pause.setText("暂停");
            }
            pause.setVisibility(run == null ? View.GONE : View.VISIBLE);
            String title = "AI 任务";
            for (AgentConversationState conversation : state.conversations) {
                if (conversation.id.equals(currentTabId)) {
                    title = conversation.title + " · " + agentModeLabel(conversation.authorization);
                }
            }
            ((TextView) agentPanel.findViewById(R.id.agent_title)).setText(title);
        }
        labelConversationRows(state);
        refreshAgentThread();
    }

    // The rows of the last conversation list shown, tagged with their ids: each state the store
    // publishes labels them, so the open list shows a renamed conversation's new name.
    private LinearLayout conversationRows;

    private void labelConversationRows(AgentRuntimeState state) {
        for (AgentConversationState conversation : state.conversations) {
            TextView row = conversationRows == null ? null : conversationRows.findViewWithTag(conversation.id);
            if (row != null) {
                row.setText((conversation.id.equals(currentTabId) ? "● " : "") + conversation.title + " · " + agentModeLabel(conversation.authorization));
            }
        }
    }

    /** The conversation the agent panel shows, or null before there is one. */
    public final String getCurrentSessionKey() {
        return currentTabId;
    }

    /** Opens the agent panel on a conversation, then runs the callback (may be null). */
    public final void openAgentSession(String conversationId, Function0 callback) {
        currentTabId = conversationId;
        agentPanelOpen = true;
        agentPanel.setVisibility(View.VISIBLE);
        updateAgentPanel(stateStore().getRepository().getValue());
        if (callback != null) {
            callback.invoke();
        }
    }

    /** Closes the agent panel so the page shows again (before jumping to a tab or a sheet). */
    public final void restoreActiveTab() {
        agentPanelOpen = false;
        if (agentPanel != null) {
            agentPanel.setVisibility(View.GONE);
        }
    }

    // ---- agent runs ----
    // The last goal sent in each conversation: the error card's "retry" sends it again.
    public final HashMap<String, String> historyMap = new HashMap<>();
    // Actions awaiting the user's approval, by the ConfirmDeferred card's agentId.
    public final HashMap<String, CompletableDeferred<Boolean>> activeJobs = new HashMap<>();
    // The running agent job of each conversation (RemovableTask removes its own when it ends).
    public final HashMap<String, Job> runningTasks = new HashMap<>();

    /** Stops a conversation's running agent task; the task keeps its finished steps. */
    public final void stopAgentTask(String conversationId) {
        Job job = runningTasks.get(conversationId);
        if (job != null) {
            job.cancel(null);
        }
    }

    /**
     * Records a finished run in agent_tasks (the task records sheet lists them): its goal, mode,
     * how it ended, the step lines ("N：result") and the plan lines ("N. title"). Each record gets
     * a fresh id; the insert runs off the main thread.
     */
    public final void finishAgentRun(String goal, ExecutionMode mode, TaskOutcome outcome, TaskPlan plan) {
        StringBuilder log = new StringBuilder();
        for (ScanEntry step : outcome.steps) {
            log.append(log.length() == 0 ? "" : "\n").append(step.number).append("：").append(step.text);
        }
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < plan.getSteps().size(); i++) {
            steps.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(plan.getSteps().get(i).title);
        }
        long now = System.currentTimeMillis();
        AgentTask task = new AgentTask(UUID.randomUUID().toString(), goal, mode.name(), outcome.status.name(), log.toString(), false, steps.toString(), now, now);
        BrowserDatabase database = getDatabase();
        new Thread(() -> DBUtil.performBlocking(database, false, true, new BookmarkEditCallback(6, database.agentDao(), task))).start();
    }

    /** The label of a stored task status: how a run ended (TaskOutcomeKind) or its state name. */
    public static String statusLabel(String status) {
        for (TaskOutcomeKind kind : TaskOutcomeKind.values()) {
            if (kind.name().equals(status)) {
                return kind.label;
            }
        }
        return status;
    }

    /** The label of a stored authorization mode (ExecutionMode name). */
    public static String agentModeLabel(String mode) {
        for (ExecutionMode value : ExecutionMode.values()) {
            if (value.name().equals(mode)) {
                return value.label;
            }
        }
        return mode;
    }

    /**
     * Opens the agent panel with a goal (the AI button, the selection menu's explain/translate/ask):
     * the goal goes into agent_goal_input and, with autoSend, is sent at once, as the send button
     * would. mask marks Kotlin defaults; the callers pass the defaults themselves (null, false).
     * AgentGoalSetter does the same fill-and-send and takes over here once it compiles.
     */
    public static void startAiTask(MainActivity activity, String goal, boolean autoSend, int mask) {
        // The panel opens on the current conversation, or on a new one when there is none
        // (BrowserTaskLambda 1), then AgentGoalSetter fills in the goal.
        AgentGoalSetter setter = new AgentGoalSetter(activity, goal, autoSend);
        if (activity.currentTabId != null) {
            activity.openAgentSession(activity.currentTabId, setter);
            return;
        }
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null, new BrowserTaskLambda(activity.stateStore(),
                (ReplyCallback) id -> activity.openAgentSession((String) id, setter), null, 1), 3);
    }

    /**
     * The conversation list (the panel's title): a new conversation, then each conversation; a tap
     * opens it, a long press offers rename and delete (BookmarkPopupMenuHandler).
     */
    public final void showAgentConversations() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        MaterialButton create = new MaterialButton(this);
        create.setText("新对话");
        create.setOnClickListener(v -> {
            dialog.dismiss();
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new MainActionCoroutine(this, null, 1), 3);
        });
        list.addView(create);
        BookmarkPopupMenuHandler menu = new BookmarkPopupMenuHandler(dialog, this);
        for (AgentConversationState conversation : stateStore().getRepository().getValue().conversations) {
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            row.setTag(conversation.id);
            // BrowserTaskLambda 7 selects it in the store, then the panel shows it.
            Function0<Unit> show = () -> {
                openAgentSession(conversation.id, null);
                return Unit.INSTANCE;
            };
            row.setOnClickListener(v -> {
                dialog.dismiss();
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new BrowserTaskLambda(this, conversation.id, show, null, 7), 3);
            });
            row.setOnLongClickListener(v -> {
                menu.invoke(v, conversation.id);
                return true;
            });
            list.addView(row);
        }
        conversationRows = list;
        labelConversationRows(stateStore().getRepository().getValue());
        dialog.setContentView(list);
        dialog.show();
    }

    public static void startAiTask$default(MainActivity activity, String goal, boolean autoSend, int mask) {
        startAiTask(activity, (mask & 1) != 0 ? null : goal, (mask & 2) == 0 && autoSend, mask);
    }

    /**
     * Starts an agent run toward a goal (the panel's send button, a paused run resumed, a failed
     * one retried) in a conversation, in its mode, on the current tab: the goal, the plan card and
     * the step card join its thread and the run (RemovableTask) goes on the activity's scope.
     * mask bit 2: no conversation given, so the panel's; bit 4: no callback for the run's end.
     * Without a saved model and key the model settings open instead.
     */
    public static void startAiTask(MainActivity activity, String goal, String conversationId, Function0 onDone, int mask) {
        String id = (mask & 2) != 0 ? activity.currentTabId : conversationId;
        AiConfig config = activity.getPrefs().load();
        String apiKey = activity.getPrefs().apiKey();
        WebTab tab = activity.getCurrentTab();
        if (id == null || tab == null) {
            return;
        }
        if (config == null || apiKey == null) {
            activity.showToast("请先配置模型");
            activity.showModelSettings();
            return;
        }
        ExecutionMode mode = ExecutionMode.CONFIRM_SENSITIVE;
        for (AgentConversationState conversation : activity.stateStore().getRepository().getValue().conversations) {
            if (conversation.id.equals(id)) {
                mode = ExecutionMode.valueOf(conversation.authorization);
            }
        }
        activity.historyMap.put(id, goal);
        activity.appendTimelineItem(id, new UserMessage(goal));
        PageAccessor accessor = new PageAccessor(activity, tab.tabId, id);
        BrowserTab plan = new BrowserTab(null, MessageKind.PLAN, "生成计划…", "任务计划", null, true, 17);
        BrowserTab status = new BrowserTab(null, MessageKind.STEPS, "执行中…", "执行步骤", null, true, 17);
        Function0 done = (mask & 4) != 0 || onDone == null ? () -> Unit.INSTANCE : onDone;
        activity.runningTasks.put(id, CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null,
                new RemovableTask(new PageBridge(accessor), accessor, new Pair<>(config, apiKey), activity, id, goal, accessor,
                        Collections.emptyList(), plan, status, config.model, mode, done, new ArrayList<>()), 3));
    }

    /**
     * Resumes a paused run of a conversation: a run still waiting goes on (the store completes its
     * wait); one that ended paused starts again toward the same goal.
     */
    public final void onPageReloaded(String conversationId) {
        AgentRunSnapshot run = stateStore().getRepository().getValue().runs.get(conversationId);
        Job job = runningTasks.get(conversationId);
        if (job != null && job.isActive()) {
            stateStore().removeSession(conversationId);
        } else if (run != null) {
            startAiTask(this, run.goal, conversationId, null, 4);
        }
    }

    private AiAccessPrefs aiAccessPrefs;

    /** Whether the AI may read the open page (isDesktopMode/setDesktopMode, as its callers name it). */
    public final AiAccessPrefs getPrefs2() {
        if (aiAccessPrefs == null) {
            aiAccessPrefs = new AiAccessPrefs(this);
        }
        return aiAccessPrefs;
    }

    /** The AI button shows whether the AI may read the page: dimmed while it may not. */
    public final void updateAiButton() {
        if (binding == null || binding.aiButton == null) {
            return;
        }
        boolean visible = getPrefs2().isDesktopMode() && !isIncognitoTab();
        binding.aiButton.setAlpha(visible ? 1.0f : 0.5f);
        binding.aiButton.setContentDescription(visible ? "AI（可查看本页）" : "AI（未允许查看本页）");
    }

    // The one agent store (conversations, runs): every caller reaches the agent state as
    // stateStore().getRepository().
    private TabSessionManager agentStore;

    public final TabSessionManager stateStore() {
        if (agentStore == null) {
            agentStore = new TabSessionManager(new DbHolder(getDatabase()));
            // The panel follows the store: ActivityRef hands each state to updateAgentPanel. The
            // lambda is the coroutine's body; collect never returns while the activity lives.
            TabSessionManager store = agentStore;
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                    (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, continuation) ->
                            store.getRepository().collect(new ActivityRef(this), (kotlin.coroutines.Continuation) continuation), 3);
        }
        return agentStore;
    }

    // ---- db ----

    // The app's Room database; one instance per process (BrowserDatabase.Companion keeps it).
    public final BrowserDatabase getDatabase() {
        return BrowserDatabase.Companion.getInstance(this);
    }

    /**
     * Saves the open tabs to the tabs table (the list is replaced as a whole), so the next start can
     * reopen them. The rows are taken here on the UI thread; Room writes them off it. A private
     * window saves nothing.
     */
    public final void persistTabs() {
        if (isIncognitoTab()) {
            return;
        }
        List<TabEntity> rows = savedTabRows();
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                (scope, completion) -> TabSavesKt.saveTabRows(getDatabase().browserDao(), rows, (kotlin.coroutines.Continuation) completion), 3);
    }

    // The suspend form (UiSuspendContinuation resumes it): the same save, finished when it returns.
    public final Object persistTabs(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        if (isIncognitoTab()) {
            return kotlin.Unit.INSTANCE;
        }
        return TabSavesKt.saveTabRows(getDatabase().browserDao(), savedTabRows(), continuation);
    }

    // One row per tab in tab order; selected marks the active tab. WebView state is not kept.
    private List<TabEntity> savedTabRows() {
        List<TabEntity> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < tabs.size(); i++) {
            WebTab tab = tabs.get(i);
            rows.add(new TabEntity(tab.tabId, tab.url == null ? "" : tab.url, tab.title == null ? "" : tab.title, i, i == activeIndex, false, null, now));
        }
        return rows;
    }

    // ---- downloads ----

    // The backup JSON made for export (MainActionCoroutine 4), kept until the document picker answers
    // (ActionCallback 2 reads it and writes it to the chosen file).
    public String pendingBackupJson;

    // Shares plain text (a link, the download folder path) through the system chooser.
    public final void launchShareChooser(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, "分享"));
    }

    // The downloads sheet's folder button: where FileDownloader saves, with copy and share.
    public final void showDownloadDirectory() {
        File directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory == null) {
            showToast("下载目录不可用");
            return;
        }
        String path = directory.getAbsolutePath();
        new AlertDialog.Builder(this)
                .setTitle("下载目录")
                .setMessage(path)
                .setPositiveButton("复制路径", new TextActionClickListener(this, path, 1))
                .setNeutralButton("分享", new TextActionClickListener(this, path, 0))
                .setNegativeButton("关闭", null)
                .show();
    }

    // Shows the downloads (DownloadEntry rows) that pass the sheet's filter and search text, with
    // the count and the empty text. filter and query are the sheet's shared holders.
    public static void bindDownloads(MainActivity activity, DownloadAdapter adapter, TextView emptyView, RecyclerView list, TextView summaryView, Ref.ObjectRef filter, Ref.ObjectRef query, List items) {
        DownloadFilter current = (DownloadFilter) filter.element;
        String needle = ((String) query.element).trim().toLowerCase(Locale.ROOT);
        ArrayList<DownloadEntry> shown = new ArrayList<>();
        for (Object item : items) {
            // LoadScanCoroutine 7 pairs each row with its state as a kotlin.Pair.
            DownloadEntry entry = item instanceof kotlin.Pair
                    ? new DownloadEntry((unnamed.DownloadEntity) ((kotlin.Pair) item).getFirst(), (unnamed.DownloadSnapshot) ((kotlin.Pair) item).getSecond())
                    : (DownloadEntry) item;
            if (!current.accepts(entry.snapshot.state)) continue;
            // The search matches the file name or the address it came from.
            String haystack = (entry.record.fileName + " " + entry.record.url).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && !haystack.contains(needle)) continue;
            shown.add(entry);
        }
        adapter.submit(shown);
        list.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setText(items.isEmpty() ? "还没有下载记录" : "没有符合条件的下载");
        summaryView.setText(shown.size() == items.size() ? "共 " + items.size() + " 个下载" : "显示 " + shown.size() + " / 共 " + items.size() + " 个下载");
    }

    // A page saved (offline archive or long screenshot): where it went, with open and share.
    public final void showSaveSuccessDialog(unnamed.ArticleContent content) {
        new AlertDialog.Builder(this)
                .setTitle("网页已保存")
                .setMessage(content.file.getName())
                .setPositiveButton("打开", new unnamed.ShareOrOpenClickListener(this, content, 1))
                .setNeutralButton("分享", new unnamed.ShareOrOpenClickListener(this, content, 0))
                .setNegativeButton("关闭", null)
                .show();
    }

    // The downloads sheet in an incognito window: its downloads keep no record (DownloadTask skips
    // the database there), so the sheet would not show them.
    public final void showIncognitoDownloadInfo() {
        new AlertDialog.Builder(this)
                .setTitle("无痕下载")
                .setMessage("无痕窗口中的下载不会留下下载记录，文件仍会保存在下载目录中。")
                .setPositiveButton("知道了", null)
                .show();
    }

    // Tab thumbnails on disk, made on first use; DownloadCleaner 0 deletes a page's file while it
    // holds agentStateStore and the page's counter in navigationCounters still matches.
    public final kotlin.Lazy<unnamed.ThumbnailCache> historyStore = kotlin.LazyKt.lazy(() -> new unnamed.ThumbnailCache(new File(getCacheDir(), "thumbnails")));
    public final kotlinx.coroutines.sync.Mutex agentStateStore = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    public final java.util.HashMap<String, java.util.concurrent.atomic.AtomicLong> navigationCounters = new java.util.HashMap<>();

    // The download-folder action of a dialog (DialogActionListener4 2): the same folder dialog as
    // the downloads sheet's folder button.
    public final void openDownloadDirectory() {
        showDownloadDirectory();
    }

    // The type the file's extension names; the page's own type when the extension tells nothing.
    public static String resolveMimeType(String fileName, String pageMimeType) {
        int dot = fileName.lastIndexOf('.');
        String byName = dot >= 0 ? android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
        if (byName != null) return byName;
        return pageMimeType == null || pageMimeType.trim().isEmpty() ? "application/octet-stream" : pageMimeType;
    }

    // Copies for the settings writers (backup import): the tool order and the hidden tools.
    public static List<String> copyToList(java.util.Collection<String> items) {
        return new ArrayList<>(items);
    }

    public static java.util.Set<String> copyToSet(java.util.Collection<String> items) {
        return new java.util.LinkedHashSet<>(items);
    }

    // Save page (MenuActionTask 4): offline archive or long screenshot of the tab's page.
    public final void showSavePageSheet(unnamed.WebTab tab) {
        new AlertDialog.Builder(this)
                .setTitle("保存网页")
                .setItems(new String[]{"离线网页（MHT）", "长截图（PNG）"}, (dialog, which) ->
                        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new unnamed.SavePageJob(this, tab, which), 3))
                .setNegativeButton("取消", null)
                .show();
    }

    // One downloader per activity. Each progress save (download id, snapshot) is written to the
    // row on IO by UpdatePackageVerifier 2 - DownloadItemLambda 1's body, kept here rather than
    // new DownloadItemLambda(1, this): that one launches each save on IO on its own, and a
    // RUNNING save was seen landing after the COMPLETE one.
    private FileDownloader fileDownloader;
    // The saves are written one after another in the order made: saves launched side by side on IO
    // could land out of order (a RUNNING save after the COMPLETE one).
    private final java.util.concurrent.ExecutorService downloadSaves = java.util.concurrent.Executors.newSingleThreadExecutor();

    public final FileDownloader getDataStore() {
        if (fileDownloader == null) fileDownloader = new FileDownloader(this, (kotlin.jvm.functions.Function2<Object, Object, Object>) (id, snapshot) -> {
            downloadSaves.execute(() -> {
                try {
                    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            new unnamed.UpdatePackageVerifier(this, ((Long) id).longValue(), snapshot, null, 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            return kotlin.Unit.INSTANCE;
        });
        return fileDownloader;
    }

    // A page offers a file (WebDownloadListener): the confirm dialog with the name the page suggests.
    public final void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        showDownloadDialog(url, userAgent, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, null);
    }

    // Continue or retry a row of the downloads sheet: the same dialog under the row's name; the
    // row is replaced once the new download starts (DownloadTask).
    public final void onDownloadRequested(DownloadEntity row) {
        showDownloadDialog(row.url, null, row.fileName, row.mimeType, row.totalBytes, row);
    }

    // The name can be edited; the confirm button is wired on show (DialogShowListener) so a blank
    // name keeps the dialog open.
    public final void showDownloadDialog(String url, String userAgent, String fileName, String mimeType, long contentLength, DownloadEntity row) {
        EditText nameInput = new EditText(this);
        nameInput.setSingleLine(true);
        nameInput.setText(fileName);
        String host = Uri.parse(url).getHost();
        String size = contentLength > 0 ? " · " + unnamed.DownloadUtils.formatSize(contentLength) : "";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("下载文件")
                .setMessage((host == null ? "网页下载" : host) + size)
                .setView(nameInput)
                .setPositiveButton("下载", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(new DialogShowListener(dialog, nameInput, this, mimeType, row, url, userAgent, contentLength));
        dialog.show();
    }

    // Opens a finished download with an app that takes its type.
    public final void openDownloadedFile(DownloadEntity row) {
        Uri uri = getDataStore().findUriByName(row.fileName);
        Long id = NumberParsing.parseNumber(row.localUri);
        if (uri == null && id != null) uri = getDataStore().findUriById(id);
        if (uri == null) {
            showToast("文件不存在，无法打开");
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, row.mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(open);
        } catch (Throwable e) {
            showToast("没有可打开此文件的应用");
        }
    }

    // Asks before stopping a running download (DownloadDialogClickListener 0 cancels it).
    public final void confirmCancelDownload(DownloadEntity row) {
        new AlertDialog.Builder(this)
                .setTitle("取消下载？")
                .setMessage(row.fileName)
                .setPositiveButton("取消下载", new DownloadDialogClickListener(this, row, 0))
                .setNegativeButton("继续下载", null)
                .show();
    }

    // A download row's live state for the sheet (LoadScanCoroutine 7): the downloader's own job while
    // this process runs it, else the file on disk (COMPLETE); when neither is there, a failure,
    // cancel or pause the record saved keeps its state and reason instead of showing as missing.
    public final unnamed.DownloadSnapshot resolveDownloadState(DownloadEntity row) {
        unnamed.DownloadSnapshot live = getDataStore().query(row.fileName, NumberParsing.parseNumber(row.localUri));
        if (live.state == unnamed.DownloadState.MISSING) {
            for (unnamed.DownloadState kept : new unnamed.DownloadState[]{unnamed.DownloadState.FAILED, unnamed.DownloadState.CANCELLED, unnamed.DownloadState.PAUSED}) {
                if (kept.name().equals(row.state)) {
                    return new unnamed.DownloadSnapshot(kept, row.downloadedBytes, row.totalBytes, row.failureReason, row.resumeSupported);
                }
            }
        }
        return live;
    }

    // The app updater (MenuActionTask 28 "检查更新" and the settings row's last check), made on first use.
    public final kotlin.Lazy downloadHandlerLazy = kotlin.LazyKt.lazy(() -> new unnamed.AppUpdater(this, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this)));

    // onCreate wiring of the downloads area: an app update whose download was running when the app
    // was closed is watched again (or its stale record cleared).
    public final void wireDownloads() {
        ((unnamed.AppUpdater) downloadHandlerLazy.getValue()).recoverPendingState();
    }

    // Backup export (MainActionCoroutine 4): the file the user creates gets pendingBackupJson
    // (ActionCallback 2 -> SuspendTask2 1).
    public final androidx.activity.result.ActivityResultLauncher<String> backupExportLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.CreateDocument(), (androidx.activity.result.ActivityResultCallback) new unnamed.ActionCallback(this, 2));
    // Backup import (MenuActionTask 27 "导入" -> DialogActionListener4 3): the picked file goes to
    // ActivitySuspendTask 10 (ActionCallback 3).
    public final androidx.activity.result.ActivityResultLauncher<String[]> eventDispatcher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(), (androidx.activity.result.ActivityResultCallback) new unnamed.ActionCallback(this, 3));

    // ---- library ----

    /** Opens a bookmark, history entry or tile address in the current tab (library sheet, tiles). */
    public final void openUrl(String url, Object unused) {
        loadUrlInTab(url, null);
    }

    /** The library row menu's "打开" (LinkMenuClickListener kinds 1/2): the bookmark or visit in the current tab. */
    public final void openBookmarkInTab(String url, Object unused) {
        loadUrlInTab(url, null);
    }

    /** Kotlin's default-argument bridge for openUrl: only the url is given, the rest keep their defaults. */
    public static void openUrl(MainActivity activity, String url, Object unused, boolean newTab, Object parent, String title, int mask) {
        activity.openUrl(url, null);
    }

    /** The page's host without a leading "www." (library rows); the url itself when it has no host. */
    public static String hostWithoutWww(String url) {
        String host = android.net.Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) return url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * A library row's icon: the first letter of the host at once; the favicon replaces it when
     * one is cached or fetched. The tag tells a reused row's late result from the current one.
     */
    public final void bindFavicon(String url, ImageView icon, TextView letter) {
        icon.setTag(url);
        icon.setImageDrawable(null);
        String host = hostWithoutWww(url);
        letter.setText(host.isEmpty() ? "" : host.substring(0, 1).toUpperCase(java.util.Locale.ROOT));
        letter.setVisibility(android.view.View.VISIBLE);
        // The cached or fetched favicon replaces the letter (BitmapLoadCoroutine checks the tag).
        CoroutineLauncher.launch(LifecycleScopes.scopeOf(this), null, new BitmapLoadCoroutine(this, url, icon, letter), 3);
    }

    // Site and tile icons: memory and files under the cache dir; made on first use.
    private ImageCache imageCache;
    // The favicon fetcher (page icon links, manifest, /favicon.ico), made on first use.
    public final kotlin.Lazy<FaviconLoader> settingsLazy2 = kotlin.LazyKt.lazy(FaviconLoader::new);
    // One lock for icon cache writes, so a row or tile rebound meanwhile drops its late icon; the
    // tile code calls it cacheHolder.
    public final Mutex iconMutex = MutexKt.Mutex(false);
    public final Mutex cacheHolder = iconMutex;

    public final ImageCache iconCache() {
        if (imageCache == null) imageCache = new ImageCache(this);
        return imageCache;
    }

    // The icon cache under the name the session restore and tile code use.
    public final ImageCache getAccountStore() {
        return iconCache();
    }

    /** Shows the icon, or the first letter beside it when there is none. */
    public static void updatePreviewImage(ImageView icon, TextView letter, Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
        letter.setVisibility(bitmap == null ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    /**
     * SearchTextWatcher mode 0: shows the open tabs whose title or address contains the query in
     * the switcher list (a blank query shows all). No sheet of the first commit creates mode 0; the
     * list it filters is taken to be the tab list, the one list MainActivity holds in a sheet.
     */
    public static void bindFilteredList(MainActivity activity, RecyclerView list, BottomSheetDialog dialog, String query) {
        String needle = query.trim().toLowerCase(java.util.Locale.ROOT);
        java.util.ArrayList<TabItem> items = new java.util.ArrayList<>();
        WebTab current = activity.getCurrentTab();
        for (WebTab tab : activity.tabs) {
            String title = tab.isNativeHome ? "新标签页" : tabTitle(tab);
            String url = tab.isNativeHome ? "" : tab.url;
            if (!needle.isEmpty() && !title.toLowerCase(java.util.Locale.ROOT).contains(needle)
                    && !url.toLowerCase(java.util.Locale.ROOT).contains(needle)) continue;
            items.add(new TabItem(tab.tabId, title, url, tab == current, activity.bitmapCache.get(tab.tabId)));
        }
        ((TabAdapter) list.getAdapter()).submitList(items);
    }

    // ---- B2: the library sheet's lists (called on Dispatchers.IO by showLibrarySheet) ----

    /** Every bookmark not deleted, in its saved order (position, then title). */
    @SuppressWarnings("unchecked")
    public final List<BookmarkEntity> loadBookmarks() {
        return (List<BookmarkEntity>) DBUtil.performBlocking(getDatabase(), true, false, new BrowserDatabaseQuery(4));
    }

    /**
     * The newest history visits first, at most as many as the prune keeps (2000); the sheet puts a
     * day header wherever the date changes, so the order must be by visitedAt.
     */
    public final List<HistoryEntity> loadHistory() {
        return DBUtil.performBlocking(getDatabase(), true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT id, url, title, visitedAt FROM history ORDER BY visitedAt DESC LIMIT ?");
            try {
                statement.bindLong(1, 2000);
                List<HistoryEntity> visits = new ArrayList<>();
                while (statement.step()) {
                    visits.add(new HistoryEntity(statement.getText(0), statement.getText(1), statement.getText(2), statement.getLong(3)));
                }
                return visits;
            } finally {
                statement.close();
            }
        });
    }


    // ---- Q1 quick access: editor and manager (one sheet whose root FrameLayout swaps the page) ----

    /** MCL 0's default-argument form of the editor: mask bit 0 set means no item (add a new tile). */
    public static void editQuickAccess$default(MainActivity activity, QuickAccessItem item, int mask) {
        activity.showQuickAccessEditor((mask & 1) != 0 ? null : item, null, null, null, null);
    }

    /** The tile menu's "编辑" (DialogActionListener 1): the same editor, mask 30 keeps the item. */
    public static void editQuickAccessItem(MainActivity activity, QuickAccessItem item, int mask) {
        editQuickAccess$default(activity, item, mask);
    }

    /**
     * The add/edit form. With a sheet and root given (from the manager) the form replaces the
     * manager's page and onSaved/onBack go back to it; otherwise it opens in a sheet of its own.
     * Saving is SettingsActionListener mode 0.
     */
    public final void showQuickAccessEditor(QuickAccessItem item, Function0 onSaved, Function0 onBack, BottomSheetDialog dialog, FrameLayout root) {
        boolean fresh = dialog == null || root == null;
        if (fresh) {
            dialog = new BottomSheetDialog(this);
            root = new FrameLayout(this);
            dialog.setContentView(root);
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        TextView heading = new TextView(this);
        heading.setText(item == null ? "添加快捷访问" : "编辑快捷访问");
        heading.setTextSize(18);
        page.addView(heading);
        TextInputLayout titleLayout = new TextInputLayout(this);
        titleLayout.setHint("名称（可留空）");
        TextInputEditText titleInput = new TextInputEditText(titleLayout.getContext());
        titleInput.setId(R.id.quick_access_title_input);
        titleInput.setSingleLine(true);
        titleLayout.addView(titleInput);
        page.addView(titleLayout);
        TextInputLayout urlLayout = new TextInputLayout(this);
        urlLayout.setHint("网址");
        TextInputEditText urlInput = new TextInputEditText(urlLayout.getContext());
        urlInput.setId(R.id.quick_access_url_input);
        urlInput.setSingleLine(true);
        urlInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        urlLayout.addView(urlInput);
        page.addView(urlLayout);
        if (item != null) {
            titleInput.setText(item.title);
            urlInput.setText(item.url);
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(android.view.Gravity.END);
        MaterialButton cancel = new MaterialButton(this);
        cancel.setId(R.id.quick_access_cancel);
        cancel.setText(onBack != null ? "返回" : "取消");
        final BottomSheetDialog sheet = dialog;
        cancel.setOnClickListener(v -> {
            if (onBack != null) onBack.invoke();
            else sheet.dismiss();
        });
        MaterialButton save = new MaterialButton(this);
        save.setId(R.id.quick_access_save);
        save.setText("保存");
        // Mode 0 reads: title layout, url layout (errors), url field, title field, item, onSaved, sheet.
        save.setOnClickListener(new SettingsActionListener(titleLayout, urlLayout, urlInput, this, titleInput, item, onSaved, dialog, 0));
        buttons.addView(cancel);
        buttons.addView(save);
        page.addView(buttons);
        root.removeAllViews();
        root.addView(page);
        if (fresh) dialog.show();
    }

    /**
     * MCL 9: the tile manager (rows with open, edit, delete, and an add button). Called again with
     * the sheet and root when the editor goes back to it.
     */
    public final void showQuickAccessManager(BottomSheetDialog dialog, FrameLayout root) {
        boolean fresh = dialog == null || root == null;
        if (fresh) {
            dialog = new BottomSheetDialog(this);
            root = new FrameLayout(this);
            dialog.setContentView(root);
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        TextView heading = new TextView(this);
        heading.setText("快捷访问");
        heading.setTextSize(18);
        page.addView(heading);
        TextView summary = new TextView(this);
        summary.setId(R.id.quick_access_summary);
        page.addView(summary);
        TextView empty = new TextView(this);
        empty.setId(R.id.quick_access_empty);
        empty.setText("还没有快捷访问，点“添加”新建一个");
        empty.setPadding(0, dpToPx(16), 0, dpToPx(16));
        page.addView(empty);
        LinearLayout list = new LinearLayout(this);
        list.setId(R.id.quick_access_list);
        list.setOrientation(LinearLayout.VERTICAL);
        android.widget.ScrollView scroll = new android.widget.ScrollView(this);
        scroll.addView(list);
        page.addView(scroll);
        MaterialButton add = new MaterialButton(this);
        add.setId(R.id.quick_access_add);
        add.setText("添加");
        page.addView(add);
        bindQuickAccessManager(list, summary, this, empty, add, dialog, root);
        root.removeAllViews();
        root.addView(page);
        if (fresh) dialog.show();
    }

    /** Fills the manager's rows from quickAccessItems (QuickAccessRenderLambda 1 calls it again after a delete). */
    public static void bindQuickAccessManager(LinearLayout list, TextView summary, MainActivity activity, View empty, MaterialButton add, BottomSheetDialog dialog, FrameLayout root) {
        List<QuickAccessItem> items = activity.quickAccessItems;
        list.removeAllViews();
        summary.setText("共 " + items.size() + " 个");
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        for (QuickAccessItem item : items) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
            // The tile's icon, with its first letter until the icon is there.
            FrameLayout iconBox = new FrameLayout(activity);
            ImageView icon = new ImageView(activity);
            TextView letter = new TextView(activity);
            letter.setGravity(android.view.Gravity.CENTER);
            iconBox.addView(icon, new FrameLayout.LayoutParams(-1, -1));
            iconBox.addView(letter, new FrameLayout.LayoutParams(-1, -1));
            row.addView(iconBox, new LinearLayout.LayoutParams(activity.dpToPx(32), activity.dpToPx(32)));
            QuickAccessIconsKt.bindTileIcon(activity, item, icon, "manager", letter);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setText(item.title);
            TextView url = new TextView(activity);
            url.setText(item.url);
            url.setSingleLine(true);
            url.setEllipsize(android.text.TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(url);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // A tap on the row opens the tile's page and closes the sheet.
            texts.setOnClickListener(v -> {
                dialog.dismiss();
                activity.loadUrlInTab(item.url, item.id);
            });
            MaterialButton edit = new MaterialButton(activity);
            edit.setText("编辑");
            edit.setOnClickListener(new SettingsActionClickListener(item, activity, dialog, root, 0));
            MaterialButton delete = new MaterialButton(activity);
            delete.setText("删除");
            delete.setOnClickListener(new SettingsActionListener(activity, item, list, summary, empty, add, dialog, root));
            row.addView(edit);
            row.addView(delete);
            list.addView(row);
        }
        add.setOnClickListener(new DialogClickListener3(dialog, activity, root, 0));
    }

    /** Asks before a tile is deleted; DialogClickListener4 kind 1 deletes it and then runs rerender. */
    public final void confirmDeleteShortcut(QuickAccessItem item, Function0 rerender) {
        new AlertDialog.Builder(this)
                .setTitle("删除这个快捷方式？")
                .setMessage(item.title + "\n" + item.url)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogClickListener4(this, rerender, item, 1))
                .show();
    }

    /** The tile menu's "删除" (already chosen there): deletes at once, as kind 1's positive button does. */
    public final void removeQuickAccessItem(QuickAccessItem item, Function0 after) {
        new DialogClickListener4(this, after, item, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /** Replaces the tile list and saves it (MainActionCoroutine's quick-access case redraws the home tiles). */
    public final void setTabs(List<QuickAccessItem> items) {
        quickAccessItems = items;
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new MainActionCoroutine(this, null, 20), 3);
    }

    /** After the home tiles (refreshQuickAccess): 添加 opens the editor (MCL 0), 管理 the tile manager (MCL 9). */
    public final void addQuickAccessControls(android.widget.GridLayout grid) {
        String[] labels = {"添加", "管理"};
        int[] actions = {0, 9};
        for (int i = 0; i < labels.length; i++) {
            TextView control = new TextView(this);
            control.setText(labels[i]);
            control.setGravity(android.view.Gravity.CENTER);
            control.setPadding(dpToPx(8), dpToPx(12), dpToPx(8), dpToPx(12));
            control.setOnClickListener(new unnamed.MainActivityClickListener(this, actions[i]));
            android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams(android.widget.GridLayout.spec(android.widget.GridLayout.UNDEFINED),
                    android.widget.GridLayout.spec(android.widget.GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(control, params);
        }
    }

    /** A home tile's long-press menu: 打开, 编辑, 删除 (DialogActionListener kind 1, in that order). */
    public final void showQuickAccessMenu(QuickAccessItem item) {
        new AlertDialog.Builder(this)
                .setTitle(item.title)
                .setItems(new String[]{"打开", "编辑", "删除"}, new unnamed.DialogActionListener(this, item, 1))
                .show();
    }

    // ---- menu ----

    // Smart toolbar ("智能收放"): the bars hide while the page scrolls down and come back when it
    // scrolls up. False keeps them shown ("始终显示"). Saved as autoHideBrowserChrome.
    public boolean agentOpen = true;
    // Whether the top and bottom bars are on screen (or moving onto it).
    public boolean chromeShown = true;
    // The bars' running show/hide animation; cleared by its end listener.
    public ValueAnimator progressAnimator;
    // Fraction of the bars' current animation, 1 once it has run to its end.
    public float barProgress = 1f;
    // Root width and height at the last toolbar layout, so a layout pass at the same size does no
    // work.
    public int pendingSelection;
    public int pendingScroll;
    // The soft keyboard is up: the bottom bar steps aside and scrolling leaves the bars alone.
    public boolean keyboardShown;
    // Gesture and key options of the gesture settings sheet (MenuActionTask 21).
    public BrowserGestureSettings settings = new BrowserGestureSettings();

    /**
     * Joins the toolbar's layout and keyboard listeners to the root view. The lead's onCreate calls
     * it once the binding is set.
     */
    public final void wireMenu() {
        binding.rootLayout.addOnLayoutChangeListener(new LayoutChangeListener(this));
        InsetsListener2 keyboardListener = new InsetsListener2(this);
        // The platform callback hands each insets pass and the animation's end to the listener.
        ViewCompat.setWindowInsetsAnimationCallback(binding.rootLayout,
                new WindowInsetsAnimationCompat.Callback(keyboardListener.dispatchMode) {
                    @Override
                    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> running) {
                        return keyboardListener.onApply(insets, running);
                    }

                    @Override
                    public void onEnd(WindowInsetsAnimationCompat animation) {
                        keyboardListener.onEnd(animation);
                    }
                });
        // The toolbar, the error page and the find bar run through MainActivityClickListener.
        binding.backButton.setOnClickListener(new MainActivityClickListener(this, 4));
        binding.forwardButton.setOnClickListener(new MainActivityClickListener(this, 5));
        binding.homeButton.setOnClickListener(new MainActivityClickListener(this, 6));
        binding.aiButton.setOnClickListener(new MainActivityClickListener(this, 12));
        binding.tabsButton.setOnClickListener(new MainActivityClickListener(this, 7));
        binding.menuButton.setOnClickListener(new MainActivityClickListener(this, 8));
        binding.errorRetryButton.setOnClickListener(new MainActivityClickListener(this, 10));
        binding.errorHomeButton.setOnClickListener(new MainActivityClickListener(this, 11));
        binding.infoIcon.setOnClickListener(new MainActivityClickListener(this, 14));
        findViewById(R.id.find_previous_button).setOnClickListener(new MainActivityClickListener(this, 1));
        findViewById(R.id.find_next_button).setOnClickListener(new MainActivityClickListener(this, 2));
        findViewById(R.id.find_close_button).setOnClickListener(new MainActivityClickListener(this, 3));
    }

    /** True while a scroll must not hide or show the bars: the keyboard is up or, unless ignored, the bars are moving. */
    public final boolean isTouchBlocked(boolean ignoreAnimation) {
        return keyboardShown || (!ignoreAnimation && progressAnimator != null);
    }

    /** The current page's layer type; a hardware layer keeps it smooth while the bars move. */
    public final void setWebLayerType(int layerType) {
        WebTab tab = getCurrentTab();
        if (tab != null && tab.webView != null) {
            tab.webView.setLayerType(layerType, null);
        }
    }

    /** Moves the bars offset px off screen, each at most by its own height (0 shows them fully). */
    public final void applyInsetOffsets(int offset, int topHeight, int bottomHeight) {
        if (binding == null) {
            return;
        }
        binding.topSearchBar.setTranslationY(-Math.min(Math.max(offset, 0), topHeight));
        binding.bottomBar.setTranslationY(Math.min(Math.max(offset, 0), bottomHeight));
    }

    /** Final step of a bars animation: the bars rest at endOffset, shown or hidden for good. */
    public final void animateToolbar(int startOffset, int endOffset, boolean visible) {
        chromeShown = visible;
        barProgress = 1f;
        applyInsetOffsets(visible ? 0 : endOffset, binding.topSearchBar.getHeight(), binding.bottomBar.getHeight());
    }

    public final void setToolbarHidden(boolean imeVisible) {
        keyboardShown = imeVisible;
    }

    /** Lays the bars out for the keyboard and the shown/hidden state, e.g. after a resize. */
    public final void updateToolbarLayout() {
        if (binding == null) {
            return;
        }
        int visibility = keyboardShown ? View.GONE : View.VISIBLE;
        binding.bottomBar.setVisibility(visibility);
        binding.bottomDivider.setVisibility(visibility);
        int top = binding.topSearchBar.getHeight();
        int bottom = binding.bottomBar.getHeight();
        applyInsetOffsets(chromeShown ? 0 : Math.max(top, bottom), top, bottom);
    }

    /** Pads the root by the system bars and the keyboard, so no bar sits under them. */
    public final void applyWindowInsets() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(binding.rootLayout);
        if (insets == null) {
            return;
        }
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        // setPadding with the same values requests no new layout, so layout passes do not loop.
        binding.rootLayout.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }

    /** After the window size or the keyboard changed: insets first, then the bars. */
    public final void applyLayoutChange() {
        applyWindowInsets();
        updateToolbarLayout();
    }

    // Tools that cannot be hidden from the menu, so settings stay reachable.
    public static final List<String> SETTINGS_IDS = List.of("settings");
    // The link long-press menu's options ("visible_items"); opened on first use.
    public final Lazy linkMenuPrefs = LazyKt.lazy(() -> getSharedPreferences("link_context_menu", MODE_PRIVATE));

    /** The colour a theme attribute (e.g. R.attr.khAccent) stands for in this activity's theme. */
    public final int resolveThemeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? getColor(value.resourceId) : value.data;
    }

    /** Gives a sheet's content at least 60% of the screen height, so short lists don't open as a strip. */
    public final void setMinimumSheetHeight(View sheet) {
        sheet.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.6f));
    }

    /** Shows page n of the menu grid as "n / count" and remembers it in shown (-1 before the first). */
    public static void updatePageIndicator(IntHolder shown, List pages, TextView indicator, RecyclerView pager, int page) {
        if (shown.value == page) {
            return;
        }
        shown.value = page;
        // A single page needs no indicator.
        indicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setText((page + 1) + " / " + pages.size());
        pager.setContentDescription("工具菜单，第 " + (page + 1) + " 页，共 " + pages.size() + " 页");
    }

    /** Copies the current page's address. */
    public final void copyCurrentUrl() {
        WebTab tab = getCurrentTab();
        if (tab == null || tab.isNativeHome || tab.url == null) {
            showToast("请先打开一个网页");
            return;
        }
        ClipboardManager clipboard = getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("网址", tab.url));
        showToast("已复制链接");
    }

    /** Shares the current page's title and address through the system share sheet. */
    public final void sharePage() {
        WebTab tab = getCurrentTab();
        if (tab == null || tab.isNativeHome || tab.url == null) {
            showToast("请先打开一个网页");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, tab.title);
        send.putExtra(Intent.EXTRA_TEXT, tab.url);
        startActivity(Intent.createChooser(send, "分享网页"));
    }

    /** Explains why an action is not offered in an incognito window. */
    public final void showIncognitoPrompt(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("知道了", null).show();
    }

    /**
     * Makes template the search engine (DialogClickListener3 3, the URL bar's engine sheet). It is
     * saved as the default ("search_template") outside incognito; an incognito window keeps it for
     * itself only.
     */
    public final void setSearchEngine(String template) {
        searchEngine = template;
        updateSearchEngineIcon();
        if (isIncognitoTab()) {
            return;
        }
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                (scope, completion) -> MainActionCallsKt.editPreferences(MainActionCallsKt.settingsDataStore(this),
                        new PreferenceSaveContinuation(template, null, 5), (kotlin.coroutines.Continuation) completion), 3);
    }

    // The browser menu's tools in their default order (MenuAction keys, see buildMenuItems).
    public static final List<String> TOOLBAR_ACTIONS = List.of("new_tab", "bookmark", "bookmarks", "history",
            "downloads", "share", "copy_link", "find", "reader", "desktop", "save_page", "incognito", "passwords",
            "site_settings", "privacy", "scan", "ai_tasks", "home", "close_tab", "settings");
    // Tools hidden from the menu until the user adds them back in the tool order sheet.
    public static final Set<String> DEFAULT_HIDDEN_ACTIONS = Set.of("home", "close_tab", "privacy");
    // The menu's tool order (keys of TOOLBAR_ACTIONS) and the tools the user hid; saved as
    // toolActionOrder / hiddenToolActions and read back at startup.
    public List<String> toolActionOrder = TOOLBAR_ACTIONS;
    public Set<String> hiddenToolActions = new LinkedHashSet<>(DEFAULT_HIDDEN_ACTIONS);

    /**
     * A saved tool order cleaned up: unknown and repeated keys are dropped, and tools it does not
     * name yet (added by an update) follow in their default place.
     */
    public static List<String> filterToolbarActions(List<String> keys) {
        LinkedHashSet<String> order = new LinkedHashSet<>();
        for (String key : keys) {
            if (TOOLBAR_ACTIONS.contains(key)) {
                order.add(key);
            }
        }
        order.addAll(TOOLBAR_ACTIONS);
        return new ArrayList<>(order);
    }

    /** A saved hidden set cleaned up: only known tools, and never one of SETTINGS_IDS. */
    public static Set<String> filterAllowedIds(Iterable<String> keys) {
        LinkedHashSet<String> allowed = new LinkedHashSet<>();
        for (String key : keys) {
            if (TOOLBAR_ACTIONS.contains(key) && !SETTINGS_IDS.contains(key)) {
                allowed.add(key);
            }
        }
        return allowed;
    }

    /**
     * Keeps the tool order sheet's lists: the shown tools in their order, then the hidden ones,
     * become the menu's order, and the hidden ones its hidden set. Saved outside incognito with
     * the same edits as MainActionCoroutine 5 (hidden set) and 6 (order).
     */
    public final void mergeTabLists(List shown, List hidden) {
        ArrayList<String> order = new ArrayList<>();
        LinkedHashSet<String> hiddenKeys = new LinkedHashSet<>();
        for (Object item : shown) {
            order.add(((MenuAction) item).key);
        }
        for (Object item : hidden) {
            order.add(((MenuAction) item).key);
            hiddenKeys.add(((MenuAction) item).key);
        }
        toolActionOrder = order;
        hiddenToolActions = hiddenKeys;
        if (isIncognitoTab()) {
            return;
        }
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                (scope, completion) -> MainActionCallsKt.editPreferences(MainActionCallsKt.settingsDataStore(this),
                        new SetSettingSave(hiddenToolActions, null, 1), (kotlin.coroutines.Continuation) completion), 3);
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                (scope, completion) -> MainActionCallsKt.editPreferences(MainActionCallsKt.settingsDataStore(this),
                        new SettingsWriter(toolActionOrder, null, 1), (kotlin.coroutines.Continuation) completion), 3);
    }

    // Background tabs' WebViews released under memory pressure this session (about sheet, MAT 29);
    // whoever releases one (onTrimMemory, MemoryPressureNotifier's page release) counts it here.
    public int releasedWebViewCount;


    /**
     * Every tool of the browser menu for this tab, in no particular order (the grid and the tool
     * order sheet sort them by toolActionOrder). bookmarked lights the bookmark tool.
     */
    public final List<MenuAction> buildMenuItems(WebTab tab, boolean bookmarked) {
        Set<PageKind> both = Set.of(PageKind.HOME, PageKind.WEB);
        Set<PageKind> web = Set.of(PageKind.WEB);
        boolean incognito = isIncognitoTab();
        // Reader mode needs a page with a web address.
        kotlin.jvm.functions.Function0 always = () -> true;
        kotlin.jvm.functions.Function0 httpPage = () -> tab != null && tab.url != null && (tab.url.startsWith("http://") || tab.url.startsWith("https://"));
        ArrayList<MenuAction> items = new ArrayList<>();
        items.add(new MenuAction("new_tab", R.drawable.ic_action_new_tab, "新建标签页", false, always, both, true, new MenuActionTask(this, 7)));
        items.add(new MenuAction("bookmark", R.drawable.ic_action_bookmarks, bookmarked ? "已收藏" : "收藏网页", bookmarked, always, web, !incognito, new MenuActionTask(this, 15)));
        items.add(new MenuAction("bookmarks", R.drawable.ic_action_bookmarks, "书签", false, always, both, true, new MenuActionTask(this, 16)));
        items.add(new MenuAction("history", R.drawable.ic_action_history, "历史记录", false, always, both, true, new MenuActionTask(this, 17)));
        items.add(new MenuAction("downloads", R.drawable.ic_action_downloads, "下载", false, always, both, true, new MenuActionTask(this, 18)));
        items.add(new MenuAction("incognito", R.drawable.ic_action_private, incognito ? "退出无痕" : "无痕窗口", incognito, always, both, true, new MenuActionTask(this, 1)));
        items.add(new MenuAction("share", R.drawable.ic_action_share, "分享", false, always, web, true, new MenuActionTask(this, 2)));
        items.add(new MenuAction("copy_link", R.drawable.ic_action_copy, "复制链接", false, always, web, true, new MenuActionTask(this, 3)));
        items.add(new MenuAction("find", R.drawable.ic_action_find, "页内查找", false, always, web, true, new MenuActionTask(this, 13)));
        items.add(new MenuAction("reader", R.drawable.ic_action_reader, "阅读模式", false, httpPage, web, true, new MenuActionTask(this, 12)));
        items.add(new MenuAction("desktop", R.drawable.ic_action_mobile, desktopMode ? "手机版网站" : "电脑版网站", desktopMode, always, web, true, new MenuActionTask(this, 14)));
        items.add(new MenuAction("save_page", R.drawable.ic_action_save, "保存网页", false, always, web, true, new MenuActionTask(this, 4)));
        items.add(new MenuAction("passwords", R.drawable.ic_security_lock, "密码", false, httpPage, web, !incognito, new MenuActionTask(this, 5)));
        items.add(new MenuAction("site_settings", R.drawable.ic_action_site, "网站设置", false, always, web, true, new MenuActionTask(this, 9)));
        items.add(new MenuAction("privacy", R.drawable.ic_action_shield, "隐私报告", false, always, web, true, new MenuActionTask(this, 11)));
        items.add(new MenuAction("scan", R.drawable.ic_action_scan, "扫一扫", false, always, both, true, new MenuActionTask(this, 0)));
        items.add(new MenuAction("ai_tasks", R.drawable.ic_action_ai, "AI 任务", false, always, both, !incognito, new MenuActionTask(this, 19)));
        items.add(new MenuAction("home", R.drawable.ic_nav_home, "主页", false, always, both, true, new MenuActionTask(this, 6)));
        items.add(new MenuAction("close_tab", R.drawable.ic_action_close, "关闭标签页", false, always, both, true, new MenuActionTask(this, 8)));
        items.add(new MenuAction("settings", R.drawable.ic_action_tune, "设置", false, always, both, true, new MenuActionTask(this, 10)));
        return items;
    }



    /**
     * The tool order sheet (menu "工具菜单"): the shown tools in their order, each with hide, drag
     * and move-up/down actions; the hidden tools, tapped to add back; and a reset button. Every
     * change is kept at once through mergeTabLists.
     */
    public final void showToolOrderSheet(List items) {
        LinkedHashMap<String, MenuAction> byKey = new LinkedHashMap<>();
        for (Object item : items) {
            byKey.put(((MenuAction) item).key, (MenuAction) item);
        }
        ArrayList<MenuAction> shown = new ArrayList<>();
        ArrayList<MenuAction> hidden = new ArrayList<>();
        for (String key : filterToolbarActions(toolActionOrder)) {
            MenuAction item = byKey.get(key);
            if (item != null) {
                (hiddenToolActions.contains(key) ? hidden : shown).add(item);
            }
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.sheet_tool_order, null);
        setMinimumSheetHeight(sheet);
        RecyclerView list = sheet.findViewById(R.id.tool_order_list);
        RecyclerView hiddenList = sheet.findViewById(R.id.tool_order_hidden_list);
        TextView hiddenEmpty = sheet.findViewById(R.id.tool_order_hidden_empty);
        // Filled below; the rows' hide buttons and the drag handles read them when used.
        Ref.ObjectRef hiddenAdapter = new Ref.ObjectRef();
        Ref.ObjectRef touchHelper = new Ref.ObjectRef();
        ToolOrderAdapter adapter = new ToolOrderAdapter(this, shown, hidden, hiddenAdapter, hiddenEmpty, hiddenList, touchHelper);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return adapter.moveItem(from, to.getAdapterPosition() - from.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        });
        helper.attachToRecyclerView(list);
        touchHelper.element = helper;
        hiddenAdapter.element = new HiddenToolAdapter(this, hidden, shown, adapter, hiddenEmpty, hiddenList);
        hiddenList.setLayoutManager(new LinearLayoutManager(this));
        hiddenList.setAdapter((RecyclerView.Adapter) hiddenAdapter.element);
        hiddenEmpty.setVisibility(hidden.isEmpty() ? View.VISIBLE : View.GONE);
        hiddenList.setVisibility(hidden.isEmpty() ? View.GONE : View.VISIBLE);
        sheet.findViewById(R.id.tool_order_reset).setOnClickListener(new SettingsActionListener(shown, hidden, byKey, adapter, hiddenAdapter, hiddenEmpty, hiddenList, this));
        dialog.setContentView(sheet);
        dialog.show();
    }


    // ---- settings ----
    // Global text zoom in percent (one of TextZoomLevels); sites may override it.
    public int textZoom = 100;
    // Suggestion switches: online search suggestions and local-address suggestions.
    public boolean hasLoaded = true;
    public boolean isIncognito = true;
    // The last site settings read from the store as (url, settings); cleared whenever a site's settings change.
    public Pair<String, SiteSettings> lookupCache;
    // The settings store's repository (home/new-tab page, search template, quick access ...).
    public SettingsReader settingsRepository;
    private ToolbarState siteSettingsStore;

    // Called by onCreate once the binding is set.
    public final void wireSettings() {
        settingsRepository = new SettingsReader(getApplicationContext());
    }

    public final ToolbarState getSiteSettingsStore() {
        if (siteSettingsStore == null) {
            siteSettingsStore = new ToolbarState(this);
        }
        return siteSettingsStore;
    }

    // The site rules store under the name the site dialogs use.
    public final ToolbarState getToolbar() {
        return getSiteSettingsStore();
    }

    // Clears one site's cookies, DOM storage and form records, then reloads it.
    public final void clearSiteData(String url, WebView webView) {
        android.net.Uri uri = android.net.Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            showToast("当前页面没有可清除的网站数据");
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        String cookie = cookies.getCookie(url);
        if (cookie != null) {
            // Each cookie is overwritten with an expired copy for the site's host and its domain.
            for (String part : cookie.split(";")) {
                String name = part.split("=", 2)[0].trim();
                if (name.isEmpty()) {
                    continue;
                }
                cookies.setCookie(url, name + "=; Max-Age=0; Path=/");
                cookies.setCookie(url, name + "=; Max-Age=0; Path=/; Domain=" + host);
            }
        }
        cookies.flush();
        WebStorage.getInstance().deleteOrigin(uri.getScheme() + "://" + uri.getAuthority());
        if (webView != null) {
            webView.clearFormData();
            webView.reload();
        }
        showToast("已清除 " + host + " 的网站数据");
    }

    // Spinner rows of a site dialog: 0 follows the default, 1 allows, 2 blocks.
    public static Boolean spinnerToBoolean(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        return position == 1 ? Boolean.TRUE : position == 2 ? Boolean.FALSE : null;
    }

    private static void bindChoiceSpinner(Spinner spinner, String[] rows, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
    }

    private static int choiceOf(Boolean value) {
        return value == null ? 0 : value ? 1 : 2;
    }

    // A settings row's summary for a start page: blank means the built-in home page.
    public static String displayUrlLabel(String url) {
        return url == null || url.trim().isEmpty() ? "看海主页" : url;
    }

    public static String urlErrorMessage(UrlParseError error) {
        if (error == null) {
            return "请输入有效网址";
        }
        switch (error) {
            case EMPTY:
                return "请输入网址";
            case UNSUPPORTED_SCHEME:
                return "只支持 http 和 https 网址";
            case USER_INFO_NOT_ALLOWED:
                return "网址中不能包含用户名或密码";
            case HOST_REQUIRED:
                return "网址缺少域名";
            case INVALID_PORT:
                return "端口号无效";
            default:
                return "请输入有效网址";
        }
    }

    // A custom search template's error, or null when it can be used.
    public final String validateSearchTemplate(String template) {
        return UrlValidator.normalizeSearchError(template);
    }

    // The toolbar-behaviour sheet: the chosen option's description is shown fully, the other dimmed.
    public static void fadeViews(View smartView, View fixedView, boolean smart) {
        smartView.animate().alpha(smart ? 1f : 0.38f).setDuration(150L).start();
        fixedView.animate().alpha(smart ? 0.38f : 1f).setDuration(150L).start();
    }

    // Fills a settings group with one row per item; a tap runs the item's action and, for
    // primary rows, first closes the dialog.
    public final void populateSettingsActions(LinearLayout group, Dialog dialog, List<AccountListItem> items) {
        group.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (AccountListItem item : items) {
            View row = inflater.inflate(R.layout.item_settings_row, group, false);
            ((ImageView) row.findViewById(R.id.settings_row_icon)).setImageResource(item.iconRes);
            ((TextView) row.findViewById(R.id.settings_row_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.settings_row_summary)).setText(item.summary);
            row.setOnClickListener(new DialogClickListener3(item, dialog, this));
            group.addView(row);
        }
    }

    // A search template's engine name, or 自定义 when it is not a built-in one.
    public static String getSearchEngineName(String template) {
        for (Pair<String, String> engine : SEARCH_ENGINES) {
            if (engine.getSecond().equals(template)) {
                return engine.getFirst();
            }
        }
        return "自定义搜索引擎";
    }

    public static String protectionModeLabel(BlockingLevel level) {
        switch (level) {
            case OFF:
                return "已关闭";
            case STRICT:
                return "严格";
            default:
                return "均衡";
        }
    }

    // The settings a page runs with: the site's own choices over the browser-wide ones. Only
    // contentBlockingEnabled stays null when the site has no choice, meaning "follow the level".
    public final SiteSettings resolveSiteSettings(String url) {
        // Only the store's entry is cached: the browser-wide values below may change at any time.
        Pair<String, SiteSettings> cached = lookupCache;
        SiteSettings site;
        if (cached != null && cached.getFirst().equals(url)) {
            site = cached.getSecond();
        } else {
            site = getSiteSettingsStore().get(url);
            if (site == null) {
                site = new SiteSettings();
            }
            lookupCache = new Pair<>(url, site);
        }
        if (isIncognitoTab()) {
            site = new SiteSettings();
        }
        SiteSettings resolved = new SiteSettings(
                site.desktopMode != null ? site.desktopMode : desktopMode,
                TextZoomLevels.snap(site.textZoom != null ? site.textZoom : textZoom),
                site.loadImages != null ? site.loadImages : true,
                site.javaScriptEnabled != null ? site.javaScriptEnabled : true,
                site.contentBlockingEnabled,
                site.thirdPartyCookiesAllowed != null ? site.thirdPartyCookiesAllowed : false,
                site.autoplayAllowed != null ? site.autoplayAllowed : false,
                site.popupsAllowed != null ? site.popupsAllowed : true,
                site.crossSiteRedirectsAllowed != null ? site.crossSiteRedirectsAllowed : true,
                site.forceDark != null ? site.forceDark : false);
        return resolved;
    }

    // The desktop or mobile agent is part of the page settings that applySettings applies.
    public final void applyUserAgent(WebTab tab, WebView webView, String url) {
        applySettings(tab, webView, url);
    }

    // After a site's settings change: every tab showing that host gets them and reloads.
    public final void reloadHost(String host) {
        lookupCache = null;
        for (WebTab tab : tabs) {
            if (tab.webView == null || tab.isNativeHome || tab.url == null) {
                continue;
            }
            String tabHost = android.net.Uri.parse(tab.url).getHost();
            if (host == null || host.equalsIgnoreCase(tabHost)) {
                applySettings(tab, tab.webView, tab.url);
                tab.webView.reload();
            }
        }
    }

    public final void reloadSite(String host) {
        reloadHost(host);
    }

    // Per-site settings (MAT 9 / 22) for the current page.
    public final void showSiteSettings() {
        WebTab tab = getCurrentTab();
        String host = tab == null || tab.isNativeHome || tab.url == null ? null : android.net.Uri.parse(tab.url).getHost();
        if (host == null) {
            showToast("请先打开一个网页");
            return;
        }
        if (isIncognitoTab()) {
            showToast("无痕窗口不会保存网站设置");
            return;
        }
        SiteSettings saved = getSiteSettingsStore().get(tab.url);
        if (saved == null) {
            saved = new SiteSettings();
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_site_settings, null);
        ((TextView) view.findViewById(R.id.site_settings_title)).setText(host + " 的网站设置");
        MaterialButtonToggleGroup agentGroup = view.findViewById(R.id.site_desktop_group);
        if (saved.desktopMode != null) {
            agentGroup.check(saved.desktopMode ? R.id.site_desktop_desktop : R.id.site_desktop_mobile);
        }
        MaterialButtonToggleGroup imagesGroup = view.findViewById(R.id.site_images_group);
        if (saved.loadImages != null) {
            imagesGroup.check(saved.loadImages ? R.id.site_images_allow : R.id.site_images_block);
        }
        MaterialButtonToggleGroup javascriptGroup = view.findViewById(R.id.site_javascript_group);
        if (saved.javaScriptEnabled != null) {
            javascriptGroup.check(saved.javaScriptEnabled ? R.id.site_javascript_allow : R.id.site_javascript_block);
        }
        // Row 0 is the default; row n is TextZoomLevels.LEVELS[n - 1].
        List levels = TextZoomLevels.LEVELS;
        String[] zoomRows = new String[levels.size() + 1];
        zoomRows[0] = "默认（" + TextZoomLevels.label(textZoom) + "）";
        for (int i = 0; i < levels.size(); i++) {
            zoomRows[i + 1] = TextZoomLevels.label((Integer) levels.get(i));
        }
        Spinner zoomSpinner = view.findViewById(R.id.site_zoom_spinner);
        bindChoiceSpinner(zoomSpinner, zoomRows, saved.textZoom == null ? 0 : Math.max(0, levels.indexOf(saved.textZoom) + 1));
        String[] allowRows = {"默认", "允许", "阻止"};
        String[] onRows = {"默认", "开启", "关闭"};
        Spinner blockingSpinner = view.findViewById(R.id.site_blocking_spinner);
        Spinner cookiesSpinner = view.findViewById(R.id.site_cookies_spinner);
        Spinner autoplaySpinner = view.findViewById(R.id.site_autoplay_spinner);
        Spinner popupsSpinner = view.findViewById(R.id.site_popups_spinner);
        Spinner redirectsSpinner = view.findViewById(R.id.site_redirects_spinner);
        Spinner darkSpinner = view.findViewById(R.id.site_dark_spinner);
        bindChoiceSpinner(blockingSpinner, onRows, choiceOf(saved.contentBlockingEnabled));
        bindChoiceSpinner(cookiesSpinner, allowRows, choiceOf(saved.thirdPartyCookiesAllowed));
        bindChoiceSpinner(autoplaySpinner, allowRows, choiceOf(saved.autoplayAllowed));
        bindChoiceSpinner(popupsSpinner, allowRows, choiceOf(saved.popupsAllowed));
        bindChoiceSpinner(redirectsSpinner, allowRows, choiceOf(saved.crossSiteRedirectsAllowed));
        bindChoiceSpinner(darkSpinner, onRows, choiceOf(saved.forceDark));
        view.findViewById(R.id.site_clear_data).setOnClickListener(new DialogClickListener2(sheet, this, host, tab));
        view.findViewById(R.id.site_reset).setOnClickListener(new DialogClickListener2(this, tab, host, sheet));
        view.findViewById(R.id.site_save).setOnClickListener(new ToolbarSettingsSaveClickListener(agentGroup, zoomSpinner, imagesGroup, javascriptGroup, blockingSpinner, cookiesSpinner, autoplaySpinner, popupsSpinner, redirectsSpinner, darkSpinner, this, tab, host, sheet));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }

    // Reads the stored search template into searchEngine (a suspend call in Java form; the
    // ActivityContinuation3 frame resumes it after the store's first value arrives).
    public final Object loadSearchPreferences(Object unused, Continuation continuation) {
        ActivityContinuation3 frame;
        if (continuation instanceof ActivityContinuation3 && (((ActivityContinuation3) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ActivityContinuation3) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ActivityContinuation3(this, continuation);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                ResultChecks.throwOnFailure(result);
                frame.savedActivity = this;
                frame.label = 1;
                result = FlowKt.first(settingsRepository.searchTemplate, frame);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultChecks.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        String template = (String) result;
        // A stored template that no longer passes the check falls back to the default engine.
        frame.savedActivity.searchEngine = validateSearchTemplate(template) == null ? template : SEARCH_ENGINES.get(0).getSecond();
        return Unit.INSTANCE;
    }
    // MCL 14 / MAT 11: what was blocked on this page and the site's protection switch.
    public final void showPrivacyDashboard() {
        WebTab tab = getCurrentTab();
        String host = tab == null || tab.isNativeHome || tab.url == null ? null : android.net.Uri.parse(tab.url).getHost();
        if (host == null) {
            showToast("请先打开一个网页");
            return;
        }
        SiteSettings saved = getSiteSettingsStore().get(tab.url);
        Boolean siteBlocking = saved != null ? saved.contentBlockingEnabled : null;
        boolean protectedSite = siteBlocking != null ? siteBlocking : performanceMode != BlockingLevel.OFF;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_privacy_dashboard, null);
        ((TextView) view.findViewById(R.id.privacy_site_title)).setText(host);
        ((TextView) view.findViewById(R.id.privacy_blocked_count)).setText(protectedSite
                ? "本页已拦截 " + tab.blockedRequestCount.get() + " 个广告或跟踪请求" : "本站未开启保护");
        ((TextView) view.findViewById(R.id.privacy_mode_summary)).setText("全局保护：" + protectionModeLabel(performanceMode));
        CompoundButton protection = view.findViewById(R.id.privacy_protection_switch);
        protection.setChecked(protectedSite);
        // Incognito changes nothing here (ProtectionToggleListener returns at once), so the switch is off-limits.
        protection.setEnabled(!isIncognitoTab());
        protection.setOnCheckedChangeListener(new ProtectionToggleListener(this, saved, tab, host, sheet));
        view.findViewById(R.id.privacy_site_settings).setOnClickListener(v -> {
            sheet.dismiss();
            showSiteSettings();
        });
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }
    // P1: save a login for an HTTPS origin (from the page's fields) or edit a saved one. The save
    // button is rewired on show (EditDialogShowListener), so a failed save keeps the dialog open.
    public final void showCredentialsDialog(String origin, String title, String username, String password, SavedCredential credential) {
        View view = getLayoutInflater().inflate(R.layout.dialog_credential, null);
        String host = android.net.Uri.parse(origin).getHost();
        ((TextView) view.findViewById(R.id.credential_site)).setText(title == null || title.trim().isEmpty() ? host : title + " · " + host);
        EditText usernameInput = view.findViewById(R.id.credential_username);
        EditText passwordInput = view.findViewById(R.id.credential_password);
        usernameInput.setText(username);
        passwordInput.setText(password);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(credential == null ? "保存密码" : "编辑密码")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.setOnShowListener(new EditDialogShowListener(dialog, credential, usernameInput, passwordInput, this, origin, title));
        dialog.show();
    }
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

    // P2: puts a saved login into the page's visible password field and the account field before
    // it, firing input/change so the page's own scripts see the values. ValueCallbackHandler 1 reads
    // the script's answer: a filled form marks the login used.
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
        webView.evaluateJavascript(script, new ValueCallbackHandler(1, this, credential));
    }

    // Home page or new-tab page (settings rows 1 and 2); blank input resets to the built-in page.
    public final void showStartPageDialog(StartPageType type) {
        boolean home = type == StartPageType.HOME;
        String title = home ? "主页" : "新标签页";
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_start_page, null);
        ((TextView) view.findViewById(R.id.start_page_title)).setText(title);
        TextInputLayout layout = view.findViewById(R.id.start_page_layout);
        TextInputEditText input = view.findViewById(R.id.start_page_input);
        input.setText(home ? homePageUrl : newTabPageUrl);
        view.findViewById(R.id.start_page_save).setOnClickListener(new ActionClickListener(layout, input, this, type, dialog, title));
        dialog.setContentView(view);
        dialog.setOnShowListener(new ShowBottomSheetListener(dialog, 0));
        dialog.show();
    }

    // Settings row 7: smart (bars hide while scrolling) or fixed toolbar.
    public final void showToolbarBehaviorSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_toolbar_behavior, null);
        MaterialButtonToggleGroup group = view.findViewById(R.id.toolbar_behavior_group);
        View smartText = view.findViewById(R.id.toolbar_behavior_smart_desc);
        View fixedText = view.findViewById(R.id.toolbar_behavior_fixed_desc);
        group.check(agentOpen ? R.id.toolbar_behavior_smart : R.id.toolbar_behavior_fixed);
        fadeViews(smartText, fixedText, agentOpen);
        group.addOnButtonCheckedListener(new SettingsSwitchListener(this, smartText, fixedText, 1));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }

    // Settings row 8: the blocking level, the rule status and the rule update.
    public final void showContentBlockingSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_content_blocking, null);
        MaterialButtonToggleGroup group = view.findViewById(R.id.blocking_mode_group);
        TextView status = view.findViewById(R.id.blocking_rules_status);
        TextView detail = view.findViewById(R.id.blocking_rules_detail);
        group.check(performanceMode == BlockingLevel.OFF ? R.id.blocking_mode_off
                : performanceMode == BlockingLevel.STRICT ? R.id.blocking_mode_strict : R.id.blocking_mode_balanced);
        bindRulesStatus(status, this, detail);
        group.addOnButtonCheckedListener(new SettingsSwitchListener(this, status, detail, 0));
        MaterialButton update = view.findViewById(R.id.blocking_update_rules);
        update.setOnClickListener(new SettingsActionClickListener(update, this, status, detail, 1));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }

    // The content blocker under the name the settings sheet uses.
    public final ContentBlockingRules getContentBlocker() {
        return getHomeStore();
    }

    // Level and rule count in status; when the rules were last updated (or failed to) in detail.
    public static void bindRulesStatus(TextView status, MainActivity activity, TextView detail) {
        ContentBlockingRules blocker = activity.getContentBlocker();
        int count = ((FilterRules) blocker.rules.get()).ruleCount();
        status.setText(protectionModeLabel(activity.performanceMode) + " · " + count + " 条规则");
        long updatedAt = blocker.prefs.getLong("updated_at", 0L);
        long attemptAt = blocker.prefs.getLong("attempt_at", 0L);
        String text = updatedAt <= 0L ? "使用内置规则 · 尚未从规则服务更新"
                : "规则更新于 " + DateUtils.getRelativeTimeSpanString(updatedAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        // A later attempt without a later update means the last download failed.
        detail.setText(attemptAt > updatedAt ? text + " · 上次更新失败" : text);
    }


    // Settings row 5: the browser-wide text size; DialogActionListener4 action 5 applies and saves the pick.
    public final void showTextZoomDialog() {
        List levels = TextZoomLevels.LEVELS;
        String[] labels = new String[levels.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = TextZoomLevels.label((Integer) levels.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle("网页文字大小")
                .setSingleChoiceItems(labels, levels.indexOf(textZoom), new DialogActionListener4(5, this))
                .setNegativeButton("取消", null)
                .show();
    }
// showPasswordManager (MAT 20): append to /tmp/ma/settings.java when PasswordDialogContinuation and ActionClickListener2 are in main.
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


    // ---- tabs ----

    // ---- T9 find in page ----
    public boolean findInPageActive;
    // Id of the tab the find bar is bound to (the first commit keeps it under this name).
    public String pendingUrl;

    /** Shows "active/total" in the find bar; -1 is no active match yet, done false while searching. */
    public final void updateFindCount(int active, int total, boolean done) {
        if (binding == null || binding.countText == null) return;
        if (active < 0 && total == 0) {
            binding.countText.setText(done ? "" : "…");
        } else {
            binding.countText.setText(total == 0 ? "无结果" : (active + 1) + "/" + total);
        }
    }

    /** Closes the find bar and clears the highlights; userClosed also hides the keyboard. */
    public final void closeFindInPage(boolean userClosed) {
        WebTab tab = null;
        for (WebTab t : tabs) {
            if (t.tabId.equals(pendingUrl)) tab = t;
        }
        if (tab != null && tab.webView != null) {
            tab.webView.clearMatches();
            tab.webView.setFindListener(null);
        }
        findInPageActive = false;
        pendingUrl = null;
        if (binding == null) return;
        if (binding.scanFrameCard != null) binding.scanFrameCard.setVisibility(View.GONE);
        if (userClosed) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.root.getWindowToken(), 0);
        }
        updateFindCount(-1, 0, true);
    }

    // ---- T2 / T10 URL bar ----
    // True while the URL bar is being edited: typing then asks for suggestions.
    public boolean cacheEnabled;
    // The running suggestion load, cancelled when the suggestions are hidden.
    public kotlinx.coroutines.Job suggestionJob;

    // True while the suggestions under the URL bar are wanted; a load finishing after that is dropped.
    public boolean chromeHidden;
    // The search engine's suggestion service (Google, Bing or Baidu format, from the engine's host).
    public final Lazy<SearchSuggestionFetcher> suggestionProvider = LazyKt.lazy(SearchSuggestionFetcher::new);

    // Visited pages offered as suggestions (newest first); null until read, and again after a visit.
    public List<HistoryEntity> suggestionHistory;

    /** Runs on the main thread after a visit is recorded: the next suggestion load reads the history again. */
    public final void runStartupPhase() {
        suggestionHistory = null;
    }

    /** A short notice to the user (e.g. the agent pausing after its current step). */
    public final void showMessage(String message) {
        showToast(message);
    }

    /** Stops the suggestion load for the text typed so far and hides the suggestions. */
    public final void hideSuggestions() {
        if (suggestionJob != null) suggestionJob.cancel(null);
        suggestionJob = null;
        chromeHidden = false;
        if (binding != null && binding.suggestionsList != null) {
            binding.suggestionsList.removeAllViews();
            binding.suggestionsList.setVisibility(View.GONE);
        }
    }

    /**
     * Text typed in the URL bar: loads its suggestions (open tabs, visited pages, quick-access
     * tiles, and the search engine's phrases), replacing a load still running for older text.
     */
    public final void submitInput(String text) {
        if (suggestionJob != null) suggestionJob.cancel(null);
        chromeHidden = true;
        WebTab tab = getCurrentTab();
        String pageUrl = tab != null && !tab.isNativeHome ? tab.url : "";
        ArrayList<TabItem2> tiles = new ArrayList<>();
        if (isIncognito) {
            for (QuickAccessItem item : quickAccessItems) tiles.add(new TabItem2(item.url, item.title, TabSource.QUICK_ACCESS));
        }
        // The online phrases are asked for the trimmed text; blank text asks for none.
        String query = text.trim().isEmpty() ? null : text.trim();
        SearchSuggestionsLoader loader = new SearchSuggestionsLoader(text, pageUrl, tiles, this, text, query, false);
        suggestionJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, cont) -> loader.load(scope, cont));
    }

    /** Shows the suggestions under the URL bar: pages first, then the online phrases when asked for. */
    public final void populateToolbar(String searchText, List<TabItem2> items, List<String> phrases, boolean showPhrases) {
        LinearLayout list = binding.suggestionsList;
        if (list == null) return;
        list.removeAllViews();
        for (TabItem2 item : items) {
            String title = item.title == null || item.title.isBlank() ? item.url : item.title;
            list.addView(suggestionRow(title + "\n" + item.url, new DeferredAction(0, this, item)));
        }
        if (showPhrases) {
            for (String phrase : phrases) list.addView(suggestionRow("搜索 " + phrase, new BrowserActionTask(this, phrase, 0)));
        }
        list.setVisibility(list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private TextView suggestionRow(String text, Function0<?> action) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setMaxLines(2);
        row.setEllipsize(android.text.TextUtils.TruncateAt.END);
        row.setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10));
        row.setOnClickListener(v -> action.invoke());
        return row;
    }

    /** Puts the URL bar in edit mode: focused, the address selected and the keyboard up. */
    public final void enterUrlEditMode() {
        cacheEnabled = true;
        binding.urlInput.requestFocus();
        binding.urlInput.selectAll();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.urlInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Listeners of the tabs area, called by onCreate once the binding is set. */
    public final void wireTabs() {
        // The search box (search_input): leaving it hides the suggestions. Not every layout has it.
        if (binding.searchInput != null) binding.searchInput.setOnFocusChangeListener(new SearchFocusListener(this, binding));
        wireLongPress();
        binding.urlInput.addTextChangedListener(new SwitchingTextWatcher(this, 0));
        // The find bar's query searches the page as it is typed (find_* buttons are MCL 1/2/3).
        binding.queryInput.addTextChangedListener(new SwitchingTextWatcher(this, 1));
        // Taking the URL bar starts editing, so typing loads suggestions; leaving it hides them.
        binding.urlInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cacheEnabled = true;
            } else if (cacheEnabled) {
                v.post(() -> {
                    if (!v.hasFocus()) resetSession(false);
                });
            }
        });
    }

    // ---- T7 / T8 tab pages ----
    // Script run on every finished page: remembers the last long-pressed link, its text and image
    // for the long-press menu (LongPressListener reads the window.__khLongPressed* values).
    public static final String LOG_TAG = "(function(){\n" +
            "  if (window.__khLongPressInstalled) return;\n" +
            "  window.__khLongPressInstalled = true;\n" +
            "  function record(e){\n" +
            "    var t = e.target;\n" +
            "    var a = t && t.closest ? t.closest('a[href]') : null;\n" +
            "    var img = t && t.closest ? t.closest('img') : null;\n" +
            "    window.__khLongPressedElement = t;\n" +
            "    window.__khLongPressedLink = a;\n" +
            "    window.__khLongPressedHref = a ? a.href : '';\n" +
            "    window.__khLongPressedText = a ? (a.innerText || a.textContent || '').trim() : '';\n" +
            "    window.__khLongPressedImageUrl = img ? (img.currentSrc || img.src || '') : '';\n" +
            "  }\n" +
            "  document.addEventListener('touchstart', record, true);\n" +
            "  document.addEventListener('contextmenu', record, true);\n" +
            "})();";

    // Global page settings from the settings screen; a site's own switches override them.
    public boolean desktopMode;
    public BlockingLevel performanceMode = BlockingLevel.BALANCED;
    // Pages visited in a private window: kept in memory only, newest first.
    public final ArrayList<HistoryEntity> closedTabs = new ArrayList<>();
    // Tab previews for the switcher cards by tab id, and quick-access tile icons by tile id.
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private ScrollState sessionStore;

    // Fullscreen video (onShowCustomView) and the window state it replaced.
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    // Status bar colour before fullscreen (the first commit keeps it under this name).
    public int savedScrollY;
    public int savedNavigationBarColor;
    public boolean savedLightStatusBars;
    public boolean savedLightNavigationBars;
    // Display cutout mode before fullscreen (the first commit keeps it under this name).
    public int pendingRequestCode;

    // A page's <input type=file>: the chooser's answer goes back to this callback.
    public ValueCallback<Uri[]> fileChooserCallback;
    public final ActivityResultLauncher<Intent> backHandler = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                ValueCallback<Uri[]> callback = fileChooserCallback;
                fileChooserCallback = null;
                if (callback != null) callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
            });

    /** True while tab is open and view is still its WebView; events from other views are stale. */
    public final boolean isTabAttached(WebTab tab, WebView view) {
        return view != null && tab.webView == view && tabs.contains(tab);
    }

    /** The tab's host, shown when a page has no title; the URL itself when it has no host. */
    public static String tabHost(WebTab tab) {
        String host = Uri.parse(tab.url).getHost();
        return host != null && !host.isBlank() ? host : tab.url;
    }

    /** The tab's title, or its host when the page gave none. */
    public static String tabTitle(WebTab tab) {
        return tab.title != null && !tab.title.isBlank() ? tab.title : tabHost(tab);
    }

    /** Redraws the toolbar (address, progress) and the error panel when tab is the one shown. */
    public final void reloadIfCurrent(WebTab tab) {
        if (tab == getCurrentTab() && binding != null) {
            updateToolbar(tab);
            renderPageError(tab);
        }
    }

    /** Shows the tab's failed load (title and message) in place of the page, or hides the panel. */
    public final void renderPageError(WebTab tab) {
        if (binding.errorLayout == null || tab != getCurrentTab()) return;
        BrowserPageError error = tab.isNativeHome ? null : tab.pageError;
        binding.errorLayout.setVisibility(error != null ? View.VISIBLE : View.GONE);
        if (error != null) binding.errorText.setText(error.message == null || error.message.isBlank() ? error.title : error.title + "\n" + error.message);
    }

    /** Runs a page script in the tab's view, unless the view was replaced meanwhile. */
    public final void runScript(WebTab tab, WebView view, String script) {
        if (isTabAttached(tab, view)) view.evaluateJavascript(script, null);
    }

    /** Private windows keep no history on disk. */
    public final BrowseMode getDisplayMode() {
        return isIncognitoTab() ? BrowseMode.INCOGNITO : BrowseMode.STANDARD;
    }

    // The content-blocking rules the request filter reads and the rules update replaces (G3).
    public final ContentBlockingRules getHomeStore() {
        return contentBlockingRules.getValue();
    }

    /** Scroll state of the visible page for the bars' auto-hide. */
    public final ScrollState getSessionStore() {
        if (sessionStore == null) sessionStore = new ScrollState(dpToPx(24), dpToPx(12));
        return sessionStore;
    }

    /** The page flags the tab clients read for url, from the resolved site settings. */
    public final PageFlags getCachedPage(String url) {
        SiteSettings site = resolveSiteSettings(url);
        return new PageFlags(site.desktopMode, site.contentBlockingEnabled, site.forceDark, site.crossSiteRedirectsAllowed);
    }

    /**
     * Applies url's site settings to the tab's view before it loads: desktop user agent and wide
     * viewport, text zoom, images, JavaScript, third-party cookies, autoplay and popups.
     */
    public final void applySettings(WebTab tab, WebView view, String url) {
        SiteSettings site = resolveSiteSettings(url);
        boolean desktop = site.desktopMode;
        WebSettings settings = view.getSettings();
        String mobile = tab.mobileUserAgent != null && !tab.mobileUserAgent.isEmpty() ? tab.mobileUserAgent : settings.getUserAgentString();
        // Desktop mode presents a Linux desktop browser: platform part swapped, "Mobile" dropped.
        String agent = desktop ? mobile.replaceFirst("\\([^)]*\\)", "(X11; Linux x86_64)").replace(" Mobile", "") : mobile;
        if (!agent.equals(settings.getUserAgentString())) settings.setUserAgentString(agent);
        settings.setUseWideViewPort(desktop);
        settings.setLoadWithOverviewMode(desktop);
        settings.setTextZoom(site.textZoom);
        settings.setLoadsImagesAutomatically(site.loadImages);
        settings.setBlockNetworkImage(!site.loadImages);
        settings.setJavaScriptEnabled(site.javaScriptEnabled);
        settings.setMediaPlaybackRequiresUserGesture(!site.autoplayAllowed);
        settings.setSupportMultipleWindows(site.popupsAllowed);
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, site.thirdPartyCookiesAllowed);
    }

    /** A page's snapshot icon, kept for its tab under the tab id that bitmapCache's readers use. */
    public static void saveSnapshot(MainActivity activity, String url, Bitmap icon, String tabId, Long generation, int mask) {
        activity.bitmapCache.put(tabId, icon);
    }

    /** A page's favicon: saved as the icon of the quick-access tile that opened it while the load is current. */
    public final void cacheThumbnail(String url, Bitmap icon, String iconId, String tabId, long generation) {
        if (iconId == null) return;
        for (WebTab tab : tabs) {
            if (tab.tabId.equals(tabId) && tab.quickAccessFaviconGeneration == generation && iconId.equals(tab.quickAccessFaviconId)) {
                QuickAccessIconsKt.saveTileIcon(this, iconId, icon);
            }
        }
    }

    /** Hands a non-web link to another app; an intent link without an app loads its https fallback. */
    public final void openExternalUrl(String url, NavigationDecision decision) {
        if (decision.kind == LinkType.BLOCKED) {
            showToast("已阻止不安全的外部链接");
            return;
        }
        Intent intent;
        try {
            intent = decision.kind == LinkType.INTENT ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pages may not reach the browser's own or unexported components.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (Throwable e) {
            openExternalOrFallback(decision.httpsFallback);
            return;
        }
        // The user confirms first; the open button launches it or falls back (ClickActionListener 0).
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("打开其他应用？")
                .setMessage(url)
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", null)
                .show();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickActionListener(dialog, this, intent, decision, url, 0));
    }

    /** Loads an intent link's web fallback in the current tab, if it has one. */
    public final void openExternalOrFallback(String fallbackUrl) {
        if (fallbackUrl != null && !fallbackUrl.isBlank()) {
            loadUrlInTab(fallbackUrl, null);
        } else {
            showToast("没有可以打开此链接的应用");
        }
    }

    /** Ends URL editing before the page takes over the screen; hideKeyboard also hides the keyboard. */
    public final void resetSession(boolean hideKeyboard) {
        cacheEnabled = false;
        hideSuggestions();
        if (binding == null) return;
        binding.urlInput.clearFocus();
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.root.getWindowToken(), 0);
        }
    }

    /** Leaves fullscreen video: restores the bars and window; notifyPage tells WebView it is hidden. */
    public final void clearCustomView(boolean notifyPage) {
        View view = customView;
        if (view == null) return;
        WebChromeClient.CustomViewCallback callback = customViewCallback;
        customView = null;
        customViewCallback = null;
        binding.overlayContainer.removeAllViews();
        binding.overlayContainer.setVisibility(View.GONE);
        getWindow().setStatusBarColor(savedScrollY);
        getWindow().setNavigationBarColor(savedNavigationBarColor);
        SystemBarsController controller = new SystemBarsController(getWindow(), new SoftKeyboardController(getWindow().getDecorView()));
        controller.setLightStatusBars(savedLightStatusBars);
        controller.setLightNavigationBars(savedLightNavigationBars);
        controller.showSystemBars();
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = pendingRequestCode;
        getWindow().setAttributes(attributes);
        getWindow().getDecorView().requestApplyInsets();
        if (notifyPage && callback != null) callback.onCustomViewHidden();
    }

    /** Opens a page's link in a new tab after the current one; foreground also switches to it. */
    public final void openLinkInTab(String url, boolean foreground) {
        WebTab parent = getCurrentTab();
        addTab(url, null, foreground, parent != null ? parent.tabId : null, null);
        if (!foreground) showToast("已在后台打开");
    }

    /** Shares a link through the system chooser. */
    public final void shareLink(String url) {
        launchShareChooser(url);
    }

    // ---- T4 tab switcher ----
    /** Fills the switcher's cards from the open tabs and shows how many there are. */
    public static void refreshTabList(TextView count, MainActivity activity, Ref.ObjectRef adapterRef) {
        ArrayList<TabItem> items = new ArrayList<>();
        WebTab current = activity.getCurrentTab();
        for (WebTab tab : activity.tabs) {
            items.add(new TabItem(tab.tabId, tab.isNativeHome ? "新标签页" : tabTitle(tab), tab.isNativeHome ? "" : tab.url,
                    tab == current, activity.bitmapCache.get(tab.tabId)));
        }
        if (adapterRef.element != null) ((TabAdapter) adapterRef.element).submitList(items);
        count.setText(items.size() + " 个标签页");
    }

    /** Switches to the neighbouring tab: +1 the next, -1 the previous, wrapping around. */
    public final void rotateActiveTab(int delta) {
        if (tabs.size() < 2) return;
        selectTab(Math.floorMod(activeIndex + delta, tabs.size()));
    }

    // ---- T11 bars ----
    /**
     * Shows (show) or hides the top and bottom bars. animate runs the bars' animator (the menu
     * area's ToolbarAnimatorListener pair moves them and settles the state); otherwise they jump.
     */
    public final void animateBars(boolean show, boolean animate) {
        if (binding == null) return;
        int top = binding.topSearchBar.getHeight();
        int bottom = binding.bottomBar.getHeight();
        int from = Math.round(Math.max(-binding.topSearchBar.getTranslationY(), binding.bottomBar.getTranslationY()));
        int to = show ? 0 : Math.max(top, bottom);
        if (progressAnimator != null) progressAnimator.cancel();
        if (!animate || from == to) {
            progressAnimator = null;
            animateToolbar(from, to, show);
            return;
        }
        // chromeShown follows the target at once, so scrolling decides against where the bars go.
        chromeShown = show;
        setWebLayerType(View.LAYER_TYPE_HARDWARE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(220);
        animator.setInterpolator(EMPHASIZED_INTERPOLATOR);
        // The update listener moves the bars by from + (to - from) * fraction.
        animator.addUpdateListener(new ToolbarAnimatorListener2(this, bottom, bottom + to - from, from, top));
        animator.addListener(new ToolbarAnimatorListener(this, show, from, to));
        progressAnimator = animator;
        animator.start();
    }
    /** Closes tab index; its WebView is destroyed. The last tab closed leaves a new home tab. */
    public final void closeTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        WebTab tab = tabs.remove(index);
        if (Objects.equals(tab.tabId, pendingUrl)) closeFindInPage(false);
        if (tab.webView != null) {
            if (tab.webView.getParent() instanceof ViewGroup) ((ViewGroup) tab.webView.getParent()).removeView(tab.webView);
            tab.webView.destroy();
            tab.webView = null;
        }
        bitmapCache.remove(tab.tabId);
        if (tabs.isEmpty()) {
            activeIndex = 0;
            addTab("about:blank", null, true, null, null);
        } else {
            if (index < activeIndex || activeIndex >= tabs.size()) activeIndex--;
            selectTab(activeIndex);
        }
        persistTabs();
    }

    /** Closes a tab from the switcher; the snackbar's undo puts it back where it was. */
    public static void closeTabWithUndo(MainActivity activity, View sheet, TextView count, Ref.ObjectRef adapterRef, TabItem item) {
        int index = -1;
        for (int i = 0; i < activity.tabs.size(); i++) {
            if (activity.tabs.get(i).tabId.equals(item.tabId)) index = i;
        }
        if (index < 0) {
            refreshTabList(count, activity, adapterRef);
            return;
        }
        WebTab tab = activity.tabs.get(index);
        boolean wasActive = index == activity.activeIndex;
        Bitmap preview = activity.bitmapCache.get(tab.tabId);
        activity.closeTab(index);
        refreshTabList(count, activity, adapterRef);
        int position = index;
        Snackbar.make(sheet, "已关闭标签页", Snackbar.LENGTH_LONG).setAction("撤销", v -> {
            if (activity.tabs.contains(tab)) return;
            int at = Math.min(position, activity.tabs.size());
            activity.tabs.add(at, tab);
            if (preview != null) activity.bitmapCache.put(tab.tabId, preview);
            if (wasActive) {
                activity.selectTab(at);
            } else if (at <= activity.activeIndex) {
                activity.activeIndex++;
            }
            activity.persistTabs();
            refreshTabList(count, activity, adapterRef);
        }).show();
    }

    /** Sets up a tab's WebView: web settings, the tab's page and chrome clients, the bars' scroll listener. */
    public final void configureWebView(WebTab tab, SelectionWebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        if (tab.mobileUserAgent == null || tab.mobileUserAgent.isEmpty()) tab.mobileUserAgent = settings.getUserAgentString();
        view.setWebViewClient(new TabWebViewClient(this, tab));
        view.setWebChromeClient(new BrowserChromeClient(this, tab, view));
        view.setOnScrollChangeListener(new ScrollChangeListener(this, tab, view));
        view.setDownloadListener(new WebDownloadListener(this, tab, view));
        view.setOnLongClickListener(new unnamed.LongPressListener(this, tab, view));
        // The text-selection menu's AI items (explain, translate, ask) read the selection (BookmarkEditCallback 8).
        view.setMenuCallbacks(view.menuEnabled, new BookmarkEditCallback(8, this, view));
    }

    /** Long-press shortcuts of the bars (T5): back closes the tab, home and tabs open a home tab, AI toggles page access, menu opens site settings, copy and share go to the previous and next tab. */
    public final void wireLongPress() {
        // Forward: a sideways swipe goes to the next or previous tab, a tap still goes forward (its
        // touch listener takes every touch, so no long-press reaches it). The URL bar's copy and
        // share buttons, which have no other long-press, go to the previous and the next tab.
        findViewById(R.id.copy_url_button).setOnLongClickListener(new ActionCallback(this, 4));
        binding.shareButton.setOnLongClickListener(new ActionCallback(this, 5));
        binding.forwardButton.setOnTouchListener(new SwipeNavigationTouchListener(new DragGestureTracker(), this));
        // The URL bar's tap edits the address (MCL 13); its copy and share buttons (MCL 15, 16).
        binding.urlInput.setOnClickListener(new MainActivityClickListener(this, 13));
        findViewById(R.id.copy_url_button).setOnClickListener(new MainActivityClickListener(this, 15));
        binding.shareButton.setOnClickListener(new MainActivityClickListener(this, 16));
        if (binding.backButton != null) binding.backButton.setOnLongClickListener(new LongPressActionListener(this, 0));
        if (binding.homeButton != null) binding.homeButton.setOnLongClickListener(new LongPressActionListener(this, 1));
        if (binding.tabsButton != null) binding.tabsButton.setOnLongClickListener(new LongPressActionListener(this, 2));
        if (binding.aiButton != null) binding.aiButton.setOnLongClickListener(new LongPressActionListener(this, 3));
        if (binding.menuButton != null) binding.menuButton.setOnLongClickListener(new LongPressActionListener(this, 4));
    }

    // ---- S1: session restore ----
    // Set once the start has put its tabs in the window (restored, or the home tab after a failure).
    public boolean tabsRestored;
    // When cloud sync last completed (ms), as the settings store had it at the start.
    public long lastActionTime;
    // The content-blocking rules; their preferences also hold the start's crash-safety flags.
    public final Lazy<ContentBlockingRules> contentBlockingRules = LazyKt.lazy(() -> new ContentBlockingRules(this));

    /**
     * Called by onCreate instead of opening a tab itself: reopens the saved tabs and settings
     * (RestoreSessionCoroutine), then any link handed in. restore_in_progress stays set when a
     * restore does not finish, and the next start is then a safe one that opens only the home page.
     */
    public final void startRestore() {
        boolean interrupted = false;
        if (!isIncognitoTab()) {
            SharedPreferences prefs = contentBlockingRules.getValue().prefs;
            interrupted = prefs.getBoolean("restore_in_progress", false);
            prefs.edit().putBoolean("restore_in_progress", true).commit();
        }
        boolean safeStart = interrupted;
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                (scope, completion) -> RestoreSessionCoroutineKt.restoreSession(this, safeStart, safeStart, (kotlin.coroutines.Continuation) completion), 3);
    }

    // The URL bar's leading icon names the current search engine (spoken, and shown on long-press).
    public final void updateSearchEngineIcon() {
        String label = "搜索引擎：" + getSearchEngineName(searchEngine);
        binding.infoIcon.setContentDescription(label);
        binding.infoIcon.setTooltipText(label);
    }

    // A failed restore still leaves a usable window with the home tab; leaving the window is no failure.
    public final void onRestoreFailed(Throwable error) {
        if (error instanceof CancellationException) return;
        BrowserAnalytics.log("restore_failed", String.valueOf(error));
        if (tabs.isEmpty()) addTab("about:blank", null, true, null, null);
        tabsRestored = true;
        showToast("标签页恢复失败，已打开主页");
    }
}
