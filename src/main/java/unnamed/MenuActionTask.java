/*
 * Runs one browser action chosen by an integer index, as a Kotlin Function0 callback that always
 * works against one MainActivity. invoke() switches on the index. Most branches forward to a
 * single activity method, launch a coroutine in the activity's lifecycle scope, or build and show
 * a dialog or bottom sheet. Branch 10 builds the full-screen settings dialog, and many of its rows
 * are new MenuActionTask instances with indices 20 to 29, so tapping a row comes back into this
 * same switch. Several branches check isIncognitoTab() first and show a prompt or toast instead of
 * touching normal browsing data.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.kh.browser.MainActivity;
import com.kh.browser.R;
import com.kh.browser.scanner.ScannerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

/** Runs one browser menu or settings action, selected by index. */
public final class MenuActionTask implements Function0 {
   /**
    * Selects the branch in invoke(). Values 0 to 28 have their own case, and every other value,
    * including 29 and any negative number, falls to the default diagnostics sheet.
    */
   public final int index;
   /**
    * The activity that every branch reads state from and sends its calls to; the task holds it for
    * its whole life.
    */
   public final MainActivity activity;

   /**
    * Only stores the two values. Nothing runs until invoke(), so an instance can be built early
    * and handed to a settings row as its click action, as branch 10 does.
    */
   public MenuActionTask(MainActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   /**
    * Returns Unit after each handled branch. The only null return is the unreachable provider
    * fallback inside branch 10. The caller sees nothing else, because every effect is a UI or
    * state change on the activity.
    */
   @Override
   public final Object invoke() {
      int i = this.index;
      long appMemoryMb = 0L;
      Debug.MemoryInfo processMemory = null;
      MainActivity activity = this.activity;
      Unit unit = Unit.INSTANCE;
      switch(i) {
         // Hides the suggestion list and calls animateBars(true, false) before launching
         // ScannerActivity through the activity's syncLauncher, so the scanner result returns
         // through that launcher's callback.
         case 0: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.hideSuggestions();
            activity.animateBars(true, false);
            activity.syncLauncher.launch(new Intent(activity, ScannerActivity.class));
            return unit;
         }
         // Acts as a toggle. In an incognito tab it finishes the activity, and otherwise it opens
         // incognito mode.
         case 1: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.finish();
            } else {
               activity.openIncognito();
            }

            return unit;
         }
         case 2: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.sharePage();
            return unit;
         }
         case 3: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.copyCurrentUrl();
            return unit;
         }
         // Saving is refused with a toast when there is no current tab or the tab is the native
         // home page. In incognito, an alert first warns that saved files stay on the device, and
         // the positive button's listener receives the tab for the save. Normal tabs go straight
         // to the save sheet.
         case 4: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            WebTab current = activity.getCurrentTab();
            if (current != null && !current.isNativeHome) {
               if (activity.isIncognitoTab()) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setTitle("保存会留下文件");
                  builder.setMessage("保存的 PDF、截图或离线副本会保留在手机中，不会随无痕窗口关闭而清除。");
                  builder.setNegativeButton("取消", null);
                  builder.setPositiveButton("继续", new DialogActionListener3(activity, current, 3));
                  builder.show();
               } else {
                  activity.showSavePageSheet(current);
               }
            } else {
               activity.showToast("请先打开一个网页");
            }

            return unit;
         }
         // Passwords are blocked in incognito. On a normal web tab, the URL must pass
         // normalizeHttpsOrigin. A null origin, such as a plain http page, gives a toast. A
         // non-null origin is passed with the tab to a background coroutine. A missing tab or
         // native home returns without any message.
         case 5: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("密码", "无痕窗口不会读取或保存普通窗口中的密码。");
               return unit;
            }

            WebTab current = activity.getCurrentTab();
            if (current != null && !current.isNativeHome) {
               String origin = AppUtils.normalizeHttpsOrigin(current.url);
               if (origin == null) {
                  activity.showToast("密码只允许在 HTTPS 网站保存和填充");
                  return unit;
               }

               CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new BrowserTaskLambda(activity, origin, current, null, 8), 3);
               return unit;
            }

            return unit;
         }
         // Loads the configured home page URL in the tab. When that value is blank, it loads
         // "about:blank" instead, so the call always gets a URL.
         case 6: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            String homeUrl = activity.homePageUrl;
            if (!StringUtils.isBlank(homeUrl)) {
               activity.loadUrlInTab(homeUrl, null);
            } else {
               activity.loadUrlInTab("about:blank", null);
            }

            return unit;
         }
         case 7: {
            MainActivity.openHomePage(activity);
            return unit;
         }
         // Closes whichever tab activeIndex points at when the action runs.
         case 8: {
            activity.closeTab(activity.activeIndex);
            return unit;
         }
         case 9: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.showSiteSettings();
            return unit;
         }
         // Builds the full-screen advanced settings dialog. Rows are grouped into browser, AI,
         // data and app sections. Each row pairs an icon, title, summary computed now from the
         // activity's state, and a click action. A summary is not refreshed while the dialog stays
         // open.
         case 10: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("更多设置", "无痕窗口不会修改普通浏览设置。请回到普通窗口设置主页、搜索、模型或更新。");
               return unit;
            }

            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("更多设置", "无痕窗口不会修改普通浏览设置。请回到普通窗口设置主页、搜索、模型或更新。");
               return unit;
            }

            Dialog dialog = new Dialog(activity, R.style.KanhaiFullScreenDialog);
            View sheet = activity.getLayoutInflater().inflate(R.layout.sheet_advanced_settings, null);
            // The close button dismisses this dialog only. Row clicks are wired by
            // populateSettingsActions, which is also given the dialog.
            sheet.findViewById(R.id.settings_close).setOnClickListener(new DialogDismissListener(dialog, 0));
            String engineName = MainActivity.getSearchEngineName(activity.searchEngine);
            AiConfig aiConfig = activity.getPrefs().load();
            ((TextView) sheet.findViewById(R.id.settings_version_summary)).setText("v0.8.11 · Android System WebView");
            AccountSession session = activity.accountSession;
            String accountSummary;
            if (session != null) {
               AccountProfile profile = session.account;
               // Joins the signed-in display name and plan name with " · ". With no session, the
               // row shows the optional-login text instead.
               accountSummary = StringFormatter.join(profile.displayName, " · ", MainActivity.planName(profile.tier));
            } else {
               accountSummary = "可选登录 · 管理已授权设备";
            }

            // Rows 0 to 8 use AdvancedSettingsAction, where the second argument picks which
            // setting the row opens. Rows from the password row onward use MenuActionTask indices
            // handled further down in this switch.
            AccountListItem accountItem = new AccountListItem(R.drawable.ic_action_account, "账号与设备", accountSummary, true, new AdvancedSettingsAction(activity, 0));
            String homeSummary = MainActivity.displayUrlLabel(activity.homePageUrl);
            AccountListItem homeItem = new AccountListItem(R.drawable.ic_nav_home, "主页", homeSummary, true, new AdvancedSettingsAction(activity, 1));
            String newTabSummary = MainActivity.displayUrlLabel(activity.newTabPageUrl);
            AccountListItem newTabItem = new AccountListItem(R.drawable.ic_action_new_tab, "新标签页", newTabSummary, true, new AdvancedSettingsAction(activity, 2));
            String quickAccessSummary = StringFormatter.formatCount(activity.quickAccessItems.size(), "已设置 ", " 个 · 可新增、编辑或删除");
            AccountListItem quickAccessItem = new AccountListItem(R.drawable.ic_action_add, "快捷访问", quickAccessSummary, true, new AdvancedSettingsAction(activity, 3));
            String engineSummary = "当前使用 ".concat(engineName);
            AccountListItem engineItem = new AccountListItem(R.drawable.ic_search, "搜索引擎", engineSummary, true, new AdvancedSettingsAction(activity, 4));
            List textSizes = TextZoomLevels.LEVELS;
            String textSizeSummary = "当前 ".concat(TextZoomLevels.label(activity.textZoom));
            AccountListItem textSizeItem = new AccountListItem(R.drawable.ic_action_mobile, "网页文字大小", textSizeSummary, true, new AdvancedSettingsAction(activity, 5));
            AccountListItem toolMenuItem = new AccountListItem(R.drawable.ic_action_tune, "工具菜单", "调整顺序，隐藏或重新添加工具", true, new AdvancedSettingsAction(activity, 6));
            // The toolbar-behaviour summary comes from agentOpen. A true value shows the smart
            // collapse label, and false shows the always-visible label.
            String toolbarSummary = activity.agentOpen ? "智能收放" : "始终显示";
            AccountListItem toolbarItem = new AccountListItem(R.drawable.ic_nav_menu, "工具栏行为", toolbarSummary, true, new AdvancedSettingsAction(activity, 7));
            String protectionLabel = MainActivity.protectionModeLabel(activity.performanceMode);
            // The protection summary appends the live rule count from the content blocker's
            // current FilterRules. For example, a mode label plus 1200 rules reads "label · 1200
            // 条规则".
            int ruleCount = ((FilterRules) activity.getContentBlocker().rules.get()).ruleCount();
            String protectionSummary = new StringBuilder(protectionLabel).append(" · ").append(ruleCount).append(" 条规则").toString();
            AccountListItem protectionItem = new AccountListItem(R.drawable.ic_action_shield, "广告与隐私保护", protectionSummary, true, new AdvancedSettingsAction(activity, 8));
            AccountListItem[] browserItems = new AccountListItem[11];
            // Index 20 routes to the password manager in this switch, and index 21 routes to the
            // gesture sheet.
            AccountListItem passwordItem = new AccountListItem(R.drawable.ic_security_lock, "密码管理", "本机加密保存 · 主动保存与填充", true, new MenuActionTask(activity, 20));
            AccountListItem gestureItem = new AccountListItem(R.drawable.ic_action_gesture, "手势与按键", "边缘滑动、双击、长按与音量键翻页", true, new MenuActionTask(activity, 21));
            browserItems[0] = accountItem;
            browserItems[1] = homeItem;
            browserItems[2] = newTabItem;
            browserItems[3] = quickAccessItem;
            browserItems[4] = engineItem;
            browserItems[5] = textSizeItem;
            browserItems[6] = toolMenuItem;
            browserItems[7] = toolbarItem;
            browserItems[8] = protectionItem;
            browserItems[9] = passwordItem;
            browserItems[10] = gestureItem;
            // Arrays.asList returns a fixed-size list. The rows are copied into an ArrayList so
            // that the optional current-site row below can still be added.
            List browserRows = java.util.Arrays.asList(browserItems);
            ArrayList browserList = new ArrayList<>(browserRows);
            WebTab current = activity.getCurrentTab();
            // The current-site row is added only for a real web page whose URL yields a host. It
            // is the twelfth and last row of the browser group and routes to index 22.
            if (current != null && !current.isNativeHome) {
               String host = UrlUtils.hostOf(current.url);
               if (host != null) {
                  String siteSummary = host.concat(" · 显示、隐私、播放、弹窗与跳转");
                  browserList.add(new AccountListItem(R.drawable.ic_security_lock, "当前网站设置", siteSummary, true, new MenuActionTask(activity, 22)));
               }
            }

            activity.populateSettingsActions((LinearLayout) sheet.findViewById(R.id.settings_browser_group), dialog, browserList);
            LinearLayout aiGroup = (LinearLayout) sheet.findViewById(R.id.settings_ai_group);
            String modelSummary;
            if (aiConfig != null) {
               String providerName;
               // Maps the provider enum's ordinal to a display name. Only ordinals 0, 1 and 2 are
               // handled. Any other ordinal calls Unreachable.fail(), and the null return exists
               // only so the switch has an exit.
               switch(aiConfig.provider.ordinal()) {
               case 0:
                  providerName = "OpenAI 兼容";
                  break;
               case 1:
                  providerName = "Anthropic";
                  break;
               case 2:
                  providerName = "Gemini";
                  break;
               default:
                  Unreachable.fail();
                  return null;
               }

               String model = aiConfig.model;
               // A blank model name is replaced by the "no model name entered" label, so the
               // summary never ends with an empty segment after " · ".
               String modelName = StringUtils.isBlank(model) ? "未填写模型名" : model;
               modelSummary = new StringBuilder(providerName).append(" · ").append((Object) modelName).toString();
            } else {
               // A null configuration means nothing has been saved yet, so this row invites the
               // user to set up a cloud model and API key.
               modelSummary = "尚未配置云模型与 API Key";
            }

            AccountListItem[] aiItems = new AccountListItem[2];
            aiItems[0] = new AccountListItem(R.drawable.ic_action_model, "模型设置", modelSummary, true, new MenuActionTask(activity, 23));
            aiItems[1] = new AccountListItem(R.drawable.ic_action_ai, "AI 任务记录", "查看、逐条删除或清空脱敏记录", true, new MenuActionTask(activity, 24));
            activity.populateSettingsActions(aiGroup, dialog, ListUtils.listOf(aiItems));
            LinearLayout dataGroup = (LinearLayout) sheet.findViewById(R.id.settings_data_group);
            AccountListItem[] dataItems = new AccountListItem[3];
            dataItems[0] = new AccountListItem(R.drawable.ic_action_private, "无痕浏览", "独立隐私空间 · 返回即清理网站数据", true, new MenuActionTask(activity, 25));
            dataItems[1] = new AccountListItem(R.drawable.ic_action_clear_data, "清除浏览数据", "可分别清理历史、网站数据与缓存", true, new MenuActionTask(activity, 26));
            dataItems[2] = new AccountListItem(R.drawable.ic_action_share, "备份与恢复", "导出或导入书签、快捷访问与浏览设置", true, new MenuActionTask(activity, 27));
            activity.populateSettingsActions(dataGroup, dialog, ListUtils.listOf(dataItems));
            LinearLayout appGroup = (LinearLayout) sheet.findViewById(R.id.settings_app_group);
            // Reads the last update-check time from the updater's preferences, with 0 as the
            // default. A value of 0 or less shows "not yet checked".
            long lastCheck = ((SharedPreferences) ((AppUpdater) activity.downloadHandlerLazy.getValue()).preferenceStore.prefs).getLong("last_check_at", 0L);
            // Otherwise the time is shown relative to now with a one-minute minimum resolution. A
            // check made 90 minutes ago reads roughly "1 hour ago" followed by the "checked"
            // suffix.
            String updateSummary = lastCheck <= 0L ? "当前 v0.8.11 · 尚未检查"
                  : "当前 v0.8.11 · "
                  + DateUtils.getRelativeTimeSpanString(lastCheck, System.currentTimeMillis(), 60000L)
                  + " 检查过";
            AccountListItem[] appItems = new AccountListItem[2];
            // Unlike the earlier rows, these two app rows pass false as the fourth AccountListItem
            // argument. Index 28 checks for updates, and index 29 reaches the default diagnostics
            // branch.
            appItems[0] = new AccountListItem(R.drawable.ic_action_update, "检查更新", updateSummary, false, new MenuActionTask(activity, 28));
            appItems[1] = new AccountListItem(R.drawable.ic_action_info, "应用与诊断", "版本、运行状态与 WebView 内存", false, new MenuActionTask(activity, 29));
            activity.populateSettingsActions(appGroup, dialog, ListUtils.listOf(appItems));
            // The content view must be set before show() so that the window exists when it is
            // fetched below.
            dialog.setContentView(sheet);
            View content = sheet.findViewById(R.id.settings_content);
            // Captures the content view's padding as inflated, before any insets are applied, and
            // hands these baseline values to PaddingInsetsListener.
            int paddingLeft = content.getPaddingLeft();
            int paddingTop = content.getPaddingTop();
            int paddingRight = content.getPaddingRight();
            int paddingBottom = content.getPaddingBottom();
            PaddingInsetsListener insetsListener = new PaddingInsetsListener(content, paddingLeft, paddingTop, paddingRight, paddingBottom);
            WeakHashMap cache = ViewCompatCache.tagCache;
            // The listener is attached to the root sheet view. Because decor fitting is turned off
            // below, the system bars overlap the dialog, and this listener is what keeps the
            // content clear of them.
            ViewCompat.setOnApplyWindowInsetsListener(sheet, insetsListener::onApplyInsets);
            dialog.show();
            // getWindow() is read after show(); the null check still guards the case where no
            // window is returned.
            Window window = dialog.getWindow();
            if (window != null) {
               WindowCompat.setDecorFitsSystemWindows(window, false);
               // Values of -1 are MATCH_PARENT in both directions, so the dialog fills the screen
               // behind the system bars.
               window.setLayout(-1, -1);
               boolean lightIcons;
               // uiMode & 48 isolates the night-mode bits, and 32 means night mode is on. In day
               // mode, for example uiMode 0x11 giving 16, light bar appearance with dark icons is
               // requested. In night mode, for example 0x21 giving 32, it is turned off.
               if ((activity.getResources().getConfiguration().uiMode & 48) != 32) {
                  lightIcons = true;
               } else {
                  lightIcons = false;
               }

               View keyboard = sheet;
               int sdk = Build.VERSION.SDK_INT;
               WindowInsetsControllerCompat controller;
               // All three SDK ranges build the same controller from the window and the sheet
               // view.
               if (sdk >= 35) {
                  controller = new WindowInsetsControllerCompat(window, keyboard);
               } else if (sdk >= 30) {
                  controller = new WindowInsetsControllerCompat(window, keyboard);
               } else {
                  controller = new WindowInsetsControllerCompat(window, keyboard);
               }

               controller.setAppearanceLightStatusBars(lightIcons);
               controller.setAppearanceLightNavigationBars(lightIcons);
            }

            // Requests a fresh insets pass now that the window is full-screen and edge-to-edge, so
            // the padding listener runs with the final bar sizes.
            sheet.requestApplyInsets();
            return unit;
         }
         case 11: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.showPrivacyDashboard();
            return unit;
         }
         case 12: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            WebTab tab = activity.getCurrentTab();
            if (tab != null && !tab.isNativeHome && (StringMatching.startsWith(tab.url, "https://", false) || StringMatching.startsWith(tab.url, "http://", false))) {
               CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new BrowserActionCoroutine(activity, tab, null, 0), 3);
               return unit;
            }

            activity.showToast("请先打开一篇网页");
            return unit;
         }
         // Opens find-in-page for the current tab. It needs a non-home tab with a live WebView and
         // otherwise does nothing. Suggestions are hidden, resetSession(true) runs and the bars
         // are shown before the find UI appears.
         case 13: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            WebTab tab = activity.getCurrentTab();
            if (tab != null) {
               String tabId = tab.tabId;
               if (!tab.isNativeHome) {
                  WebView webView = tab.webView;
                  if (webView != null) {
                     activity.hideSuggestions();
                     activity.resetSession(true);
                     activity.animateBars(true, false);
                     // The query is cleared and a new FindResultListener is installed unless
                     // find-in-page is already active for this same tab id, stored in pendingUrl.
                     // Reopening on the same tab keeps the previous query and listener.
                     if (!activity.findInPageActive || !PageLoader.areEqual(activity.pendingUrl, tabId)) {
                        activity.findInPageActive = true;
                        activity.pendingUrl = tabId;
                        ScannerLayoutBinding binding = activity.binding;
                        if (binding == null) {
                           // throwUninitialized reports the missing binding, and the following
                           // throw null guarantees execution never continues with a null binding.
                           // The same guard repeats before each later read of the binding.
                           PageLoader.throwUninitialized("binding");
                           throw null;
                        }

                        binding.queryInput.setText("");
                        // Resets the displayed match count to its empty state, with -1 and 0,
                        // before any search has run.
                        activity.updateFindCount(-1, 0, true);
                        webView.setFindListener(new FindResultListener(activity, tab, webView));
                     }

                     ScannerLayoutBinding findBinding = activity.binding;
                     if (findBinding == null) {
                        PageLoader.throwUninitialized("binding");
                        throw null;
                     }

                     // Visibility 0 is View.VISIBLE, which shows the find bar card.
                     findBinding.scanFrameCard.setVisibility(0);
                     findBinding = activity.binding;
                     if (findBinding == null) {
                        PageLoader.throwUninitialized("binding");
                        throw null;
                     }

                     EditText input = findBinding.queryInput;
                     input.requestFocus();
                     CharSequence inputText = input.getText();
                     // Puts the cursor at the end of any existing query text. A null text places
                     // it at position 0.
                     input.setSelection(inputText != null ? inputText.length() : 0);
                     Object systemService = activity.getSystemService("input_method");
                     InputMethodManager manager = (InputMethodManager) systemService;
                     findBinding = activity.binding;
                     if (findBinding == null) {
                        PageLoader.throwUninitialized("binding");
                        throw null;
                     }

                     // Flag 1 is SHOW_IMPLICIT, so the keyboard is requested for the focused query
                     // field without forcing it.
                     manager.showSoftInput(findBinding.queryInput, 1);
                  }
               }
            }

            return unit;
         }
         // Toggles desktop mode. The host is resolved only for a non-home tab with a non-null URL,
         // and that host decides between a per-site change and a global change.
         case 14: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            WebTab tab = activity.getCurrentTab();
            String host;
            if (tab != null) {
               WebTab page;
               if (!tab.isNativeHome) {
                  page = tab;
               } else {
                  page = null;
               }

               if (page != null) {
                  String url = page.url;
                  if (url != null) {
                     host = UrlUtils.hostOf(url);
                  } else {
                     host = null;
                  }
               } else {
                  host = null;
               }
            } else {
               host = null;
            }

            // Per-site path, used for normal tabs with a host. The resolved desktop flag is
            // flipped into a copy of the stored site settings, or into new defaults when none are
            // stored. The result is saved, lookupCache is cleared, and the host is reloaded. The
            // toast uses the old value, so false becomes "switched to desktop site".
            if (!activity.isIncognitoTab() && tab != null && host != null) {
               // Toggle the desktop-site setting for this site only
               boolean desktop = activity.resolveSiteSettings(tab.url).desktopMode;
               SiteSettings saved = activity.getSiteSettingsStore().get(tab.url);
               SiteSettings updated = SiteSettings.copy(saved == null ? new SiteSettings() : saved, !desktop, null, 1022);
               activity.getSiteSettingsStore().put(tab.url, updated);
               activity.lookupCache = null;
               activity.reloadSite(host);
               activity.showToast(!desktop ? "本站已切换为电脑版" : "本站已切换为手机版");
            } else {
               // Global path, used in incognito or when no host is found. The activity-wide flag
               // is flipped and the user agent is reapplied on every tab with a WebView. Other
               // non-home tabs are marked needsDisplayModeReload, while the current tab is
               // excluded because it is reloaded right away below.
               activity.desktopMode ^= true;
               ArrayList tabs = activity.tabs;
               int size = tabs.size();
               int position = 0;
               while (position < size) {
                  Object item = tabs.get(position);
                  position++;
                  WebTab other = (WebTab) item;
                  SelectionWebView otherView = other.webView;
                  if (otherView != null) {
                     activity.applyUserAgent(other, otherView, other.url);
                  }
                  other.needsDisplayModeReload = other != tab && !other.isNativeHome;
               }

               // The new global mode is saved by a coroutine only outside incognito, so an
               // incognito toggle lasts only for this session.
               if (!activity.isIncognitoTab()) {
                  CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new MainActionCoroutine(activity, null, 19), 3);
               }

               if (tab != null) {
                  if (tab.isNativeHome) {
                     tab = null;
                  }
                  if (tab != null) {
                     WebView webView = tab.webView;
                     if (webView != null) {
                        webView.reload();
                     }
                  }
               }

               activity.showToast(activity.desktopMode ? "已切换为电脑版网站" : "已切换为手机版网站");
            }

            return unit;
         }
         // Bookmarking is blocked in incognito because it writes to normal browsing data. On a
         // normal web tab, the tab is handed to a background coroutine. Native home or no tab
         // returns silently.
         case 15: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("收藏网页", "收藏会永久写入普通浏览资料，因此请回到普通窗口完成。");
               return unit;
            } else if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("收藏网页", "收藏会永久写入普通浏览资料，因此请回到普通窗口完成。");
               return unit;
            } else {
               WebTab tab = activity.getCurrentTab();
               if (tab != null && !tab.isNativeHome) {
                  CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new BrowserActionCoroutine(activity, tab, null, 6), 3);
                  return unit;
               }

               return unit;
            }
         }
         // Bookmarks are blocked in incognito. Otherwise the library sheet loader runs in a
         // coroutine with the BOOKMARKS data type.
         case 16: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("书签", "无痕窗口不会读取普通书签。你可以回到普通窗口查看或收藏网页。");
               return unit;
            } else if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("书签", "无痕窗口不会读取普通书签。你可以回到普通窗口查看或收藏网页。");
               return unit;
            } else {
               DataType type = DataType.BOOKMARKS;
               CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new LibrarySheetLoader(activity, type, null), 3);
               return unit;
            }
         }
         // History has no incognito check and uses the same loader as bookmarks with the HISTORY
         // type.
         case 17: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.getClass();
            DataType type = DataType.HISTORY;
            CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new LibrarySheetLoader(activity, type, null), 3);
            return unit;
         }
         case 18: {
            // Incognito shows an information dialog about downloads instead of the list. Normal
            // mode builds the downloads sheet.
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoDownloadInfo();
               return unit;
            } else if (activity.isIncognitoTab()) {
               activity.showIncognitoDownloadInfo();
               return unit;
            } else {
               BottomSheetDialog sheet = new BottomSheetDialog(activity);
               View view = activity.getLayoutInflater().inflate(R.layout.sheet_downloads, null);
               activity.setMinimumSheetHeight(view);
               RecyclerView list = (RecyclerView)view.findViewById(R.id.downloads_list);
               TextView empty = (TextView)view.findViewById(R.id.downloads_empty);
               TextView summary = (TextView)view.findViewById(R.id.downloads_summary);
               EditText search = (EditText)view.findViewById(R.id.downloads_search);
               View searchClear = view.findViewById(R.id.downloads_search_clear);
               MaterialButtonToggleGroup filters = (MaterialButtonToggleGroup)view.findViewById(R.id.downloads_filters);
               // Filter, search query and the loaded download model are held in shared Ref
               // holders. The text watcher, the filter listener and the load coroutine all read
               // and write the same current values, starting at ALL, "" and EMPTY.
               Ref.ObjectRef filter = new Ref.ObjectRef();
               filter.element = DownloadFilter.ALL;
               Ref.ObjectRef query = new Ref.ObjectRef();
               query.element = "";
               Ref.ObjectRef model = new Ref.ObjectRef();
               model.element = AppDefaults.EMPTY;
               DownloadItemLambda itemAction = new DownloadItemLambda(0, activity);
               DownloadAdapter adapter = new DownloadAdapter(itemAction);
               // Orientation 1 is VERTICAL, and the layout is not reversed.
               list.setLayoutManager(new LinearLayoutManager(activity, 1, false));
               list.setAdapter(adapter);
               view.findViewById(R.id.open_system_downloads).setOnClickListener(new SystemDownloadsListener(activity, 6));
               sheet.setContentView(view);
               sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 4));
               sheet.show();
               // The text watcher is added after show(), and the "all" filter is checked before
               // its listener is attached. Neither initial state fires a refresh, so the first
               // list comes from the load coroutine below.
               search.addTextChangedListener(new SearchTextWatcher2(query, searchClear, model, activity, adapter, empty, list, summary, filter));
               searchClear.setOnClickListener(new ClearSearchListener(search, 0));
               filters.check(R.id.download_filter_all);
               filters.addOnButtonCheckedListener(new DownloadFilterListener(filter, activity, adapter, empty, list, summary, query));
               // Starts the initial load with all the views and shared holders. Its Job is passed
               // to the dismiss listener so that dismissing the sheet acts on this load.
               Job loadJob = CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new RecordActionCoroutine(null, adapter, model, filter, query, empty, summary, list, activity), 3);
               sheet.setOnDismissListener(new DismissAction(0, loadJob));
               return unit;
            }
         }
         case 19: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            // Refreshes the agent panel from the current value held in the state store's
            // repository.
            activity.updateAgentPanel((AgentRuntimeState)activity.stateStore().getRepository().getValue());
            return unit;
         }
         case 20: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.showPasswordManager();
            return unit;
         }
         // Gesture settings are blocked in incognito. Otherwise the six checkboxes are prefilled
         // from activity.settings. The save button's listener receives all six and the sheet, and
         // changes are applied only when the save button is pressed.
         case 21: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showIncognitoPrompt("手势与按键", "无痕窗口不会修改普通浏览的操作设置。");
               return unit;
            } else {
               BottomSheetDialog sheet = new BottomSheetDialog(activity);
               View view = activity.getLayoutInflater().inflate(R.layout.sheet_gesture_settings, null);
               MaterialCheckBox edgeSwipe = (MaterialCheckBox)view.findViewById(R.id.gesture_edge_swipe);
               MaterialCheckBox doubleTop = (MaterialCheckBox)view.findViewById(R.id.gesture_double_tap_top);
               MaterialCheckBox longBack = (MaterialCheckBox)view.findViewById(R.id.gesture_long_back);
               MaterialCheckBox longHome = (MaterialCheckBox)view.findViewById(R.id.gesture_long_home);
               MaterialCheckBox longTabs = (MaterialCheckBox)view.findViewById(R.id.gesture_long_tabs);
               MaterialCheckBox volume = (MaterialCheckBox)view.findViewById(R.id.gesture_volume_scroll);
               edgeSwipe.setChecked(activity.settings.edgeSwipeNavigation);
               doubleTop.setChecked(activity.settings.doubleTapScrollTop);
               longBack.setChecked(activity.settings.longPressBackClosesTab);
               longHome.setChecked(activity.settings.longPressHomeNewTab);
               longTabs.setChecked(activity.settings.longPressTabsNewTab);
               volume.setChecked(activity.settings.volumeKeyPageScroll);
               ((MaterialButton)view.findViewById(R.id.gesture_save))
                     .setOnClickListener(new SettingsActionListener(activity, edgeSwipe, doubleTop, longBack, longHome, longTabs, volume, sheet, 3));
               sheet.setContentView(view);
               sheet.show();
               return unit;
            }
         }
         // Reached from the current-site settings row and opens the same site settings as index 9.
         case 22: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.showSiteSettings();
            return unit;
         }
         case 23: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.showModelSettings();
            return unit;
         }
         // Opens the AI task records through a background coroutine.
         case 24: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.getClass();
            CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, new MainActionCoroutine(activity, null, 10), 3);
            return unit;
         }
         case 25: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.openIncognito();
            return unit;
         }
         // In incognito, the toast says that closing all incognito tabs clears this session's site
         // data. Otherwise the sheet offers four checkboxes for history, navigation, site data and
         // cache. These and an error TextView go to one click listener, which performs the
         // clearing when the clear button is pressed.
         case 26: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            if (activity.isIncognitoTab()) {
               activity.showToast("关闭全部无痕标签即可清除本次网站数据");
               return unit;
            }

            BottomSheetDialog sheet = new BottomSheetDialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.sheet_clear_browsing_data, null);
            MaterialCheckBox history = (MaterialCheckBox)view.findViewById(R.id.clear_history_check);
            MaterialCheckBox navigation = (MaterialCheckBox)view.findViewById(R.id.clear_navigation_check);
            MaterialCheckBox siteData = (MaterialCheckBox)view.findViewById(R.id.clear_site_data_check);
            MaterialCheckBox cache = (MaterialCheckBox)view.findViewById(R.id.clear_cache_check);
            TextView error = (TextView)view.findViewById(R.id.clear_data_error);
            ((MaterialButton)view.findViewById(R.id.clear_data_button))
                  .setOnClickListener(new MultiActionClickListener(history, navigation, siteData, cache, error, activity, sheet));
            sheet.setContentView(view);
            sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 8));
            sheet.show();
            return unit;
         }
         // The dialog explains what a backup includes and excludes. The neutral button starts
         // import and the positive button starts export, both through DialogActionListener4 with
         // different mode values.
         case 27: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.getClass();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("备份与恢复");
            builder.setMessage("导出或导入书签、快捷访问，以及主页、搜索、显示、广告保护、工具与手势设置。不包含历史、下载、Cookie、模型密钥或 AI 记录。");
            builder.setNegativeButton("取消", null);
            builder.setNeutralButton("导入", new DialogActionListener4(3, activity));
            builder.setPositiveButton("导出", new DialogActionListener4(4, activity));
            builder.show();
            return unit;
         }
         // Calls checkForUpdate(true) on the lazily created updater, the same object that supplies
         // last_check_at for the settings summary.
         case 28: {
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            ((AppUpdater) activity.downloadHandlerLazy.getValue()).checkForUpdate(true);
            return unit;
         }
         // Default branch, reached by index 29 and any unmatched index. It builds a diagnostics
         // sheet and writes a multi-line report from WebView, memory, device and tab state.
         default: {
            ArrayList tabs = activity.tabs;
            BottomSheetDialog sheet = new BottomSheetDialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.sheet_about_browser, null);
            PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
            String versionName;
            // The WebView package or its version name can be null, in which case the report shows
            // "unknown version".
            if (currentWebViewPackage == null || (versionName = currentWebViewPackage.versionName) == null) {
               versionName = "未知版本";
            }

            ActivityManager.MemoryInfo systemMemory = new ActivityManager.MemoryInfo();
            activity.getSystemService(ActivityManager.class).getMemoryInfo(systemMemory);
            // Asks for memory info for this process's pid only. An empty result leaves
            // processMemory null, and the app memory then shows 0.
            Debug.MemoryInfo[] processMemoryInfo = activity.getSystemService(ActivityManager.class)
                  .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (processMemoryInfo.length != 0) {
               processMemory = processMemoryInfo[0];
            }
            if (processMemory != null) {
               // getTotalPss() is in kilobytes, so dividing by 1024 gives MB. For example, 262144
               // KB is reported as 256 MB.
               appMemoryMb = processMemory.getTotalPss() / 1024L;
            }

            Configuration configuration = activity.getResources().getConfiguration();
            String packageName = activity.getPackageName();
            int sdk = Build.VERSION.SDK_INT;
            String device = StringUtils.trim(Build.MANUFACTURER + " " + Build.MODEL).toString();
            int tabCount = tabs.size();
            int liveWebViews;
            // Counts the tabs that still hold a WebView. Tabs whose WebView was released have null
            // and are not counted. The increment throws ArithmeticException if the count wraps
            // below zero.
            if (tabs != null && tabs.isEmpty()) {
               liveWebViews = 0;
            } else {
               int size = tabs.size();
               int position = 0;
               liveWebViews = 0;
               while (position < size) {
                  Object item = tabs.get(position);
                  position++;
                  if (((WebTab) item).webView != null && ++liveWebViews < 0) {
                     throw new ArithmeticException("Count overflow has happened.");
                  }
               }
            }

            int releasedWebViews = activity.releasedWebViewCount;
            // availMem is in bytes, and dividing by 1048576 gives MB. The low-memory flag adds a
            // "memory tight" suffix to that line.
            long availableMb = systemMemory.availMem / 1048576L;
            boolean lowMemory = systemMemory.lowMemory;
            String windowSize = configuration.screenWidthDp + " × " + configuration.screenHeightDp + " dp";
            // Builds one line per fact, separated by '\n'. The exact text shown in the sheet is
            // also passed to the copy and share listeners.
            String aboutText = new StringBuilder("看海浏览器 0.8.11（67）\n")
                  .append("包名：".concat(packageName)).append('\n')
                  .append("系统：Android " + Build.VERSION.RELEASE + " / API " + sdk).append('\n')
                  .append("设备：" + device).append('\n').append("WebView：".concat(versionName))
                  .append('\n')
                  .append("标签：" + tabCount + " 个 · 驻留 WebView " + liveWebViews
                  + " 个").append('\n')
                  .append("本次已释放后台 WebView：" + releasedWebViews + " 个")
                  .append('\n').append("应用内存：约 " + appMemoryMb + " MB").append('\n')
                  .append("系统可用内存：约 " + availableMb + " MB"
                  + (lowMemory ? " · 内存紧张" : "")).append('\n')
                  .append("窗口：".concat(windowSize)).toString();
            ((TextView) view.findViewById(R.id.about_version)).setText("v0.8.11（67）");
            ((TextView) view.findViewById(R.id.about_engine)).setText(aboutText);
            ((MaterialButton) view.findViewById(R.id.about_copy_info)).setOnClickListener(new DiagnosticActionListener(activity, aboutText, 0));
            ((MaterialButton) view.findViewById(R.id.about_share_info)).setOnClickListener(new DiagnosticActionListener(activity, aboutText, 1));
            ((MaterialButton) view.findViewById(R.id.about_open_site)).setOnClickListener(new OpenSiteListener(sheet, activity, 4));
            // As in the other sheets, the content is set before show(), and the show listener set
            // here gets its own mode value, 10.
            sheet.setContentView(view);
            sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 10));
            sheet.show();
            return unit;
         }
      }
   }
}
