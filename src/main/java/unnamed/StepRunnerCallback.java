/*
 * Records each completed step reported to it. It appends a numbered line to the tab's execution
 * log and refreshes the activity's timeline entry for tabKey. It then updates the shared steps
 * list and launches a coroutine on the activity's lifecycle scope, carrying the prompt, tracker,
 * entry and list. When the activity's binding exists and animators are enabled, the visible
 * overlay views briefly pulse to show progress.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.kh.browser.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StepRunnerCallback implements Function1 {
    public final BrowserTab executionLog;
    public final MainActivity activity;
    public final String tabKey;
    public final ArrayList steps;
    public final String prompt;
    public final PageAccessor progressTracker;

    public StepRunnerCallback(
            BrowserTab browserTab,
            MainActivity mainActivity,
            String tabKey,
            ArrayList steps,
            String prompt,
            PageAccessor passwordCredentials) {
        this.executionLog = browserTab;
        this.activity = mainActivity;
        this.tabKey = tabKey;
        this.steps = steps;
        this.prompt = prompt;
        this.progressTracker = passwordCredentials;
    }

    @Override // unnamed.ActionInvoker
    public final Object invoke(Object obj) {
        ScanEntry scanEntry = (ScanEntry) obj;
        // For entry number 3 whose request type code is c and whose text is OK, the line reads "3.
        // c: OK".
        String line = scanEntry.number + ". " + scanEntry.request.type.code + ": " + scanEntry.text;
        BrowserTab browserTab = this.executionLog;
        // A newline is added only when the log already has content, so the first line has no
        // leading blank line.
        if (!StringUtils.isBlank(browserTab.detail)) {
            browserTab.detail = browserTab.detail.concat("\n");
        }
        browserTab.detail = browserTab.detail.concat(line);
        // The subtitle shows the latest entry's number as the count of executed steps.
        browserTab.subtitle = StringFormatter.format(scanEntry.number, "已执行 ", " 步");
        MainActivity mainActivity = this.activity;
        String key = this.tabKey;
        MainActivity.appendTimelineItem(mainActivity, key, browserTab);
        ArrayList stepList = this.steps;
        // Entries the predicate selects for this entry are removed before the entry is appended.
        // The same list object is then handed to the coroutine below.
        CollectionUtils.removeAll(stepList, new StepPredicate(3, scanEntry));
        stepList.add(scanEntry);
        CoroutineLauncher.launch(
                LifecycleScopes.lifecycleScope(mainActivity),
                null,
                new PasswordDialogContinuation(
                        mainActivity,
                        key,
                        this.prompt,
                        this.progressTracker,
                        scanEntry,
                        stepList,
                        null,
                        0),
                3);
        if (mainActivity.binding != null && ValueAnimator.areAnimatorsEnabled()) {
            ScannerLayoutBinding binding = mainActivity.binding;
            if (binding == null) {
                ObjectUtils.throwUninitialized("binding");
                throw null;
            }
            for (View view :
                    (List<View>)
                            CollectionUtils2.listOf(
                                    new View[] {
                                        binding.frameView,
                                        binding.topDivider,
                                        binding.overlayView,
                                        binding.bottomDivider
                                    })) {
                if (view.getVisibility() == 0) {
                    // Cancelling first stops a pulse still running from an earlier step, so each
                    // pulse starts at 0.45 and fades back to full opacity over 180 ms.
                    view.animate().cancel();
                    view.setAlpha(0.45f);
                    view.animate().alpha(1.0f).setDuration(180L).start();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
