/*
 * Runs one of several actions on a single URL or link text against the given MainActivity, with
 * kind choosing the action, and is handed out as a no-argument function. Kinds 0 to 9 load, copy,
 * open, share, scan or open externally and return Unit. Any other kind returns a Boolean read from
 * the activity's tab session state.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.kh.browser.MainActivity;
import com.kh.browser.scanner.ScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActivityAction implements Function0 {
    public final MainActivity activity;

    public final String url;
    /**
     * Selects the branch in invoke; a value outside 0 to 9 falls to the default branch.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                mainActivity.loadUrlInTab(this.url, null);
                return Unit.INSTANCE;
            }
            case 1:
                // Copy kinds 1, 4 and 9 pass a clip label, the text and a confirmation message to
                // copyToClipboard.
                this.activity.copyToClipboard("网页链接", this.url, "链接已复制");
                return Unit.INSTANCE;
            case 2:
                MainActivity.addTab$default(this.activity, this.url, null, false, null, null, 254);
                return Unit.INSTANCE;
            case 3:
                this.activity.shareLink(this.url);
                return Unit.INSTANCE;
            case 4: {
                MainActivity mainActivity2 = this.activity;
                mainActivity2.copyToClipboard("图片网址", this.url, "图片网址已复制");
                return Unit.INSTANCE;
            }
            case 5: {
                String url = this.url;
                MainActivity mainActivity3 = this.activity;
                ActivityResultLauncher activityLauncher = mainActivity3.syncLauncher;
                Intent intent = new Intent(mainActivity3, ScannerActivity.class);
                // The scanner receives the image URL under the scanner_image_url extra and is
                // started through the activity's syncLauncher.
                intent.putExtra("scanner_image_url", url);
                activityLauncher.launch(intent);
                return Unit.INSTANCE;
            }
            case 6:
                // Kinds 6 and 7 differ only in the boolean passed to openLinkInTab.
                this.activity.openLinkInTab(this.url, false);
                return Unit.INSTANCE;
            case 7:
                this.activity.openLinkInTab(this.url, true);
                return Unit.INSTANCE;
            case 8: {
                final String url = this.url;
                MainActivity mainActivity4 = this.activity;
                // The resolution is computed before the check but used only when the link
                // classifies as EXTERNAL_CONFIRMATION; any other class shows a blocking toast
                // instead.
                NavigationDecision resolution = LinkResolver.resolve(url);
                if (LinkActions.classify(url) != LinkType2.EXTERNAL_CONFIRMATION) {
                    mainActivity4.showToast("已阻止不安全的外部链接");
                } else {
                    mainActivity4.openExternalUrl(url, resolution);
                }
                return Unit.INSTANCE;
            }
            case 9:
                // When StringUtils.isBlank accepts the text, a toast is shown and nothing is
                // copied.
                if (StringUtils.isBlank(this.url)) {
                    this.activity.showToast("这个链接没有可复制的文字");
                    return Unit.INSTANCE;
                }

                this.activity.copyToClipboard("链接文字", this.url, "链接文字已复制");
                return Unit.INSTANCE;
            default: {
                MainActivity mainActivity5 = this.activity;
                // Unlike every other kind, this returns a boxed Boolean: true when the state is
                // foreground or its activeIds contain the url.
                TabSessionManager state = mainActivity5.stateStore();
                // Blocked only when the restriction is on and the url is not in the allowed set
                return state.isForeground() || state.activeIds.contains(this.url);
            }
        }
    }

    public MainActivityAction(MainActivity activity, String url, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.url = url;
    }
}
