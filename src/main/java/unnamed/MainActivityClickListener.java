/*
 * Turns a click on a main-screen control into one of many browser actions, picked by the integer
 * code given at construction. Each instance keeps only the activity and that code, and onClick
 * switches on the code and hands almost all work to activity methods. Several branches first look
 * up the current tab and skip their tab-specific steps when there is none. Two branches build
 * bottom sheets, a tab grid and a home search engine picker, and others start coroutines in the
 * activity's lifecycle scope or read the agent run state store.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.kh.browser.MainActivity;
import com.kh.browser.R;
import com.kh.browser.scanner.ScannerActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Chosen at construction and fixed; codes 0 through 19 each have a case, and any other value,
     * including negatives, runs the default agent-run branch.
     */
    public final int action;
    /**
     * The activity that every branch reads state from and delegates to; the listener holds it for
     * its own lifetime.
     */
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                MainActivity.editQuickAccess$default(activity, null, 31);
                return;
            case 1: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                // Stepping through find-in-page matches happens only when the current tab's tabId
                // equals activity.pendingUrl; a missing tab, a mismatch or a tab without a WebView
                // makes the click a no-op.
                if (currentTab != null && Checks.areEqual(currentTab.tabId, activity.pendingUrl)) {
                    WebView webView = currentTab.webView;
                    if (webView != null) {
                        // WebView.findNext(false) moves the highlight to the previous match; case
                        // 2 passes true to move forward.
                        webView.findNext(false);
                    }
                }
                return;
            }
            case 2: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                if (currentTab != null && Checks.areEqual(currentTab.tabId, activity.pendingUrl)) {
                    WebView webView = currentTab.webView;
                    if (webView != null) {
                        webView.findNext(true);
                    }
                }
                return;
            }
            case 3: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.closeFindInPage(true);
                return;
            }
            case 4: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                if (currentTab != null) {
                    // Only the direction flag differs from case 5, which passes false; with no
                    // current tab nothing happens.
                    activity.navigateHistory(currentTab, true);
                }
                return;
            }
            case 5: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                if (currentTab != null) {
                    activity.navigateHistory(currentTab, false);
                }
                return;
            }
            case 6: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String homePageUrl = activity.homePageUrl;
                // A blank homePageUrl is replaced by about:blank; case 11 runs the same step.
                activity.loadUrlInTab(!StringUtils.isBlank(homePageUrl) ? homePageUrl : "about:blank", null);
                return;
            }
            case 7: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                if (currentTab != null) {
                    // The current tab is reloaded with the true flag before the tab sheet is
                    // built, and the sheet is still shown when there is no current tab.
                    activity.reloadTab(currentTab, true);
                }
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                View sheetView = activity.getLayoutInflater().inflate(R.layout.sheet_tabs, null);
                sheetView.getClass();
                activity.setMinimumSheetHeight(sheetView);
                RecyclerView tabsList = (RecyclerView) sheetView.findViewById(R.id.tabs_list);
                TextView tabsCount = (TextView) sheetView.findViewById(R.id.tabs_count);
                // The close handler and swipe callback receive this holder rather than the
                // adapter, so they share whatever adapter element refers to after this assignment.
                Ref.ObjectRef adapterRef = new Ref.ObjectRef();
                adapterRef.element = new TabAdapter(new TabFunction(2, activity, dialog),
                        new TabCloseHandler(adapterRef, sheetView, tabsCount, activity));
                // A width of 600dp or more gives 3 columns, so 720dp shows three tabs per row and
                // 411dp shows two.
                tabsList.setLayoutManager(new GridLayoutManager(activity,
                        activity.getResources().getConfiguration().screenWidthDp >= 600 ? 3 : 2));
                Object tabAdapter = adapterRef.element;
                // element was assigned just above, so this guard throws only if that assignment is
                // removed or moved after this point.
                if (tabAdapter == null) {
                    Checks.throwUninitialized("adapter");
                    throw null;
                }
                tabsList.setAdapter((TabAdapter) tabAdapter);
                // Swipe gestures on the grid go through SwipeToDeleteCallback, which gets the same
                // holder, sheet, count view and activity as the close handler.
                new ItemTouchHelper(new SwipeToDeleteCallback(adapterRef, sheetView, tabsCount, activity)).attachToRecyclerView(tabsList);
                TextView tabsTitle = (TextView) sheetView.findViewById(R.id.tabs_title);
                String title;
                // An incognito tab shows a fixed title; otherwise the title comes from the
                // tabs_title string resource.
                if (activity.isIncognitoTab()) {
                    title = "无痕标签";
                } else {
                    title = activity.getString(R.string.tabs_title);
                    title.getClass();
                }
                tabsTitle.setText(title);
                View privateTabButton = sheetView.findViewById(R.id.new_private_tab_button);
                privateTabButton.getClass();
                // 0 is View.VISIBLE and 8 is View.GONE, so the new private tab button is hidden
                // while the current tab is incognito.
                privateTabButton.setVisibility(!activity.isIncognitoTab() ? 0 : 8);
                privateTabButton.setOnClickListener(new NewTabClickListener(dialog, activity));
                sheetView.findViewById(R.id.new_tab_button).setOnClickListener(new NewTabClickListener(activity, dialog, 1));
                dialog.setContentView(sheetView);
                dialog.setOnShowListener(new BottomSheetShowListener(dialog));
                dialog.show();
                // The list and count are refreshed after show, through the same adapter holder the
                // handlers use.
                MainActivity.refreshTabList(tabsCount, activity, adapterRef);
                // Preview fetching is skipped while the current tab is incognito.
                if (!activity.isIncognitoTab()) {
                    // Collect web tabs that have no cached preview yet
                    ArrayList tabs = activity.tabs;
                    ArrayList missingPreviews = new ArrayList<>();
                    int size = tabs.size();
                    int index = 0;
                    while (index < size) {
                        Object item = tabs.get(index);
                        index++;
                        WebTab webTab = (WebTab) item;
                        // Native home tabs are excluded, as are tabs whose tabId is already a key
                        // in bitmapCache.
                        if (!webTab.isNativeHome && !activity.bitmapCache.containsKey(webTab.tabId)) {
                            missingPreviews.add(item);
                        }
                    }
                    // Capacity is sized from the missing list, then each missing tab is mapped to
                    // its tabId in list order.
                    ArrayList tabIds = new ArrayList<>(CollectionUtils4.sizeOrDefault(missingPreviews));
                    int size2 = missingPreviews.size();
                    int index2 = 0;
                    while (index2 < size2) {
                        Object item = missingPreviews.get(index2);
                        index2++;
                        tabIds.add(((WebTab) item).tabId);
                    }
                    // The background task starts only when at least one preview is missing, so
                    // opening the sheet with all previews cached launches nothing.
                    if (!tabIds.isEmpty()) {
                        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null,
                                new SuspendTask2(tabIds, activity, tabsCount, adapterRef, null, 8), 3);
                    }
                }
                return;
            }
            case 8: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // Starts BrowserActionCoroutine through the activity's lifecycle scope.
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null,
                        new BrowserActionCoroutine(activity, null, 2), 3);
                return;
            }
            case 9: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.showQuickAccessManager(null, null);
                return;
            }
            case 10: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                if (currentTab != null) {
                    BrowserPageError browserPageError = currentTab.pageError;
                    if (browserPageError != null) {
                        String url = browserPageError.url;
                        // A renderer-category error also clears recoveryTracker.rebuilt before the
                        // retry.
                        if (browserPageError.type == ErrorCategory.RENDERER) {
                            currentTab.recoveryTracker.rebuilt = false;
                        }
                        // The error and failure flags are cleared before either retry path runs,
                        // so updateToolbar sees the tab without its old error.
                        currentTab.pageError = null;
                        currentTab.navigationFailed = false;
                        // An error on the native home page at about:blank goes back through
                        // loadUrlInTab. Any other URL loads in the tab's WebView and leaves native-home
                        // mode.
                        if (Checks.areEqual(url, "about:blank") && currentTab.isNativeHome) {
                            activity.loadUrlInTab("about:blank", null);
                        } else {
                            currentTab.isNativeHome = false;
                            WebView webView = activity.createWebView(currentTab);
                            // Settings are applied to the WebView before loadUrl, so the first
                            // load already uses them.
                            activity.applySettings(currentTab, webView, url);
                            webView.loadUrl(url);
                            // hasLoaded is set right after loadUrl is issued, not when the page
                            // finishes.
                            currentTab.hasLoaded = true;
                        }
                        activity.updateToolbar(currentTab);
                    }
                }
                return;
            }
            case 11: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String homePageUrl = activity.homePageUrl;
                activity.loadUrlInTab(!StringUtils.isBlank(homePageUrl) ? homePageUrl : "about:blank", null);
                return;
            }
            case 12: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                // On a native home tab this opens the scanner; otherwise an incognito tab only
                // gets a toast, and a normal page starts an AI task.
                if (currentTab != null && currentTab.isNativeHome) {
                    activity.hideSuggestions();
                    activity.animateBars(true, false);
                    // Suggestions are hidden and the bars animated before the scanner starts
                    // through syncLauncher.
                    activity.syncLauncher.launch(new Intent(activity, ScannerActivity.class));
                } else if (activity.isIncognitoTab()) {
                    activity.showToast("无痕窗口不向 AI 提供页面内容");
                } else {
                    MainActivity.startAiTask$default(activity, null, false, 7);
                }
                return;
            }
            case 13: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.enterUrlEditMode();
                return;
            }
            case 14: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                WebTab currentTab = activity.getCurrentTab();
                // Real pages open the privacy dashboard; a native home tab or no tab falls back to
                // URL editing, as in case 13.
                if (currentTab != null && !currentTab.isNativeHome) {
                    activity.showPrivacyDashboard();
                } else {
                    activity.enterUrlEditMode();
                }
                return;
            }
            case 15: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.copyCurrentUrl();
                return;
            }
            case 16: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.sharePage();
                return;
            }
            case 17: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                ScannerLayoutBinding scannerLayoutBinding = activity.binding;
                if (scannerLayoutBinding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // Focus is cleared and the keyboard hidden before the sheet opens; each binding
                // read is checked and throws if binding was never set.
                scannerLayoutBinding.urlInput.clearFocus();
                Object systemService = activity.getSystemService("input_method");
                systemService.getClass();
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                ScannerLayoutBinding scannerLayoutBinding2 = activity.binding;
                if (scannerLayoutBinding2 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                inputMethodManager.hideSoftInputFromWindow(scannerLayoutBinding2.urlInput.getWindowToken(), 0);
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                View sheetView = activity.getLayoutInflater().inflate(R.layout.sheet_home_search_engines, null);
                TextView textView = (TextView) sheetView.findViewById(R.id.home_search_engine_summary);
                Iterable iterable = MainActivity.DEFAULT_ENGINE_NAMES;
                ArrayList engines = new ArrayList<>();
                // For each name in DEFAULT_ENGINE_NAMES, in that order, the first SEARCH_ENGINES
                // pair whose first element equals the name is kept; names with no pair are
                // dropped.
                for (String engineName : (Iterable<String>) iterable) {
                    Iterator iterator = MainActivity.SEARCH_ENGINES.iterator();
                    Object match;
                    do {
                        if (!iterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = iterator.next();
                    } while (!Checks.areEqual(((Pair) match).getFirst(), engineName));
                    Pair agentTaskItem = (Pair) match;
                    if (agentTaskItem != null) {
                        engines.add(agentTaskItem);
                    }
                }
                // Buttons are matched to engines by position, so engines at index 0, 1 and 2 label
                // the bing, baidu and google buttons in that order.
                int[] iArr = {R.id.home_search_engine_bing, R.id.home_search_engine_baidu,
                        R.id.home_search_engine_google};
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) sheetView.findViewById(R.id.home_search_engine_options);
                int size = engines.size();
                int position = 0;
                int index = 0;
                while (index < size) {
                    Object item = engines.get(index);
                    index++;
                    int nextPosition = position + 1;
                    // Overflow guard on the position counter; it throws before any button lookup
                    // if position has gone negative.
                    if (position < 0) {
                        ArrayUtil.throwIndexOverflow();
                        throw null;
                    }
                    Pair agentTaskItem2 = (Pair) item;
                    View materialButton = (MaterialButton) sheetView.findViewById(iArr[position]);
                    Object engineName = agentTaskItem2.getFirst();
                    // Each button's content description joins the engine name and a state label,
                    // chosen by whether the pair's second element equals activity.searchEngine.
                    String state = Checks.areEqual(agentTaskItem2.getSecond(), activity.searchEngine) ? "已选择" : "切换搜索引擎";
                    materialButton.setContentDescription(engineName + "，" + state);
                    position = nextPosition;
                }
                int size2 = engines.size();
                int selectedIndex = 0;
                int index2 = 0;
                // selectedIndex ends at the position of the first engine whose second element
                // equals searchEngine, or -1 when none does; for example a match at the third
                // engine gives 2.
                while (true) {
                    if (index2 >= size2) {
                        selectedIndex = -1;
                        break;
                    }
                    Object item = engines.get(index2);
                    index2++;
                    if (Checks.areEqual(((Pair) item).getSecond(), activity.searchEngine)) {
                        break;
                    }
                    selectedIndex++;
                }
                // The matching toggle button is checked only when a match exists; with -1 no
                // button is checked.
                if (selectedIndex >= 0) {
                    materialButtonToggleGroup.check(iArr[selectedIndex]);
                }
                textView.getClass();
                // The summary is hidden only for a normal tab with a matched engine. Incognito
                // with no match shows the current engine name plus a fixed note, incognito with a
                // match shows only a fixed note, and a normal tab with no match shows the current
                // engine name.
                textView.setVisibility(!activity.isIncognitoTab() && selectedIndex >= 0 ? 8 : 0);
                textView.setText(activity.isIncognitoTab() && selectedIndex < 0 ? StringFormatter.concat("当前为 ", MainActivity.getSearchEngineName(activity.searchEngine), " · 仅本次无痕生效") : activity.isIncognitoTab() ? "仅在本次无痕窗口生效" : selectedIndex < 0 ? "当前为 ".concat(MainActivity.getSearchEngineName(activity.searchEngine)) : "");
                // Choosing a button goes to SearchEngineToggleListener, which receives the id
                // array, engine list, activity and dialog.
                materialButtonToggleGroup.addOnButtonCheckedListener(new SearchEngineToggleListener(iArr, engines, activity, dialog));
                ((TextView) sheetView.findViewById(R.id.home_search_engine_settings)).setOnClickListener(new AccountSecondaryListener(dialog, activity, 0));
                // The suggestion switches (SettingSwitchListener 1: online phrases, 2: local addresses).
                CompoundButton onlineSwitch = sheetView.findViewById(R.id.home_search_online_suggestions);
                // The online switch starts from activity.hasLoaded and the local switch from
                // activity.isIncognito; each change goes to a SettingSwitchListener with its own
                // code.
                onlineSwitch.setChecked(activity.hasLoaded);
                onlineSwitch.setOnCheckedChangeListener(new SettingSwitchListener(activity, 1));
                CompoundButton localSwitch = sheetView.findViewById(R.id.home_search_local_suggestions);
                localSwitch.setChecked(activity.isIncognito);
                localSwitch.setOnCheckedChangeListener(new SettingSwitchListener(activity, 2));
                dialog.setContentView(sheetView);
                dialog.setOnShowListener(new ShowBottomSheetListener(dialog, 0));
                dialog.show();
                return;
            }
            case 18: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String currentSessionKey = activity.getCurrentSessionKey();
                // With a current agent session that session is reopened; without one a new AI task
                // starts with defaults, as in case 12.
                if (currentSessionKey != null) {
                    activity.openAgentSession(currentSessionKey, null);
                } else {
                    MainActivity.startAiTask$default(activity, null, false, 7);
                }
                return;
            }
            case 19: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String currentSessionKey = activity.getCurrentSessionKey();
                if (currentSessionKey != null) {
                    // The run is read from the current snapshot of the state store's repository,
                    // keyed by session.
                    AgentRunSnapshot run = (AgentRunSnapshot) ((AgentRuntimeState) activity.stateStore().getRepository().getValue()).runs.get(currentSessionKey);
                    if (run != null) {
                        String boundTabId = run.boundTabId;
                        if (boundTabId != null) {
                            ArrayList tabs = activity.tabs;
                            int size = tabs.size();
                            int index = 0;
                            int tabIndex = 0;
                            // Finds the index of the first tab whose tabId equals the run's
                            // boundTabId, or -1 if no open tab has it.
                            while (true) {
                                if (index >= size) {
                                    tabIndex = -1;
                                    break;
                                }
                                Object item = tabs.get(index);
                                index++;
                                if (Checks.areEqual(((WebTab) item).tabId, boundTabId)) {
                                    break;
                                }
                                tabIndex++;
                            }
                            // restoreActiveTab runs before selectTab so the bound tab is selected
                            // last; a missing tab gets a toast instead.
                            if (tabIndex >= 0) {
                                activity.restoreActiveTab();
                                activity.selectTab(tabIndex);
                                return;
                            }
                            activity.showToast("执行页面已被释放，请打开对话后重新继续");
                            return;
                        }
                    }
                }
                // No session, no run or no bound tab id makes the click a no-op.
                return;
            }
            default: {
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                String currentSessionKey = activity.getCurrentSessionKey();
                if (currentSessionKey != null) {
                    AgentRunSnapshot run = (AgentRunSnapshot) ((AgentRuntimeState) activity.stateStore().getRepository().getValue()).runs.get(currentSessionKey);
                    if (run != null) {
                        // A run in any of the three paused states is handed to onPageReloaded with
                        // its session key.
                        TaskState[] pausedStates = {TaskState.USER_PAUSED, TaskState.BACKGROUND_PAUSED, TaskState.MEMORY_PAUSED};
                        if (ArraysHelper.asList(pausedStates).contains(run.state)) {
                            activity.onPageReloaded(currentSessionKey);
                        } else if (run.isActive()) {
                            activity.stateStore().setRunState(currentSessionKey, TaskState.USER_PAUSED);
                        } else {
                            // Runs that are neither paused nor active start LoadScanCoroutine in
                            // the activity's lifecycle scope.
                            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(activity), null,
                                    new LoadScanCoroutine(activity, currentSessionKey, null, 4), 3);
                        }
                    }
                }
                return;
            }
        }
    }
}
