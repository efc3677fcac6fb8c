/*
 * Captures the arguments of one of two zero-argument callbacks, chosen by which constructor ran,
 * and runs it on invoke. Stage 0 flushes a StepSession, trims the pending step text and tab
 * detail, appends each to the activity timeline under the given string, and launches a
 * TaskStatusUpdater. Stage 1 re-renders the quick-access manager by passing the seven captured
 * views to bindQuickAccessManager. Both stages share the same Object fields, and invoke casts them
 * back according to stage.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Ref;

public final class QuickAccessRenderLambda extends FunctionReferenceImpl implements Function0 {
    public final int stage;
    public final Object layout;
    public final Object view;
    public final MainActivity activity;
    public final Object view2;
    public final Object button;
    public final Object dialog;
    public final Object layout2;

    /**
     * Stage 0 constructor: the two IntHolder values later set how much of the step text and tab
     * detail is kept.
     */
    public QuickAccessRenderLambda(StepSession stepSession, Ref.ObjectRef dataFilterState, Ref.ObjectRef dataFilterState2, MainActivity mainActivity, IntHolder intHolder, String str, IntHolder intHolder2) {
        super(0, LifecycleScopes.class, "resetStream", "invokeSuspend$resetStream(Lcom/kh/browser/agent/ui/AgentStreamUpdateCoalescer;Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lcom/kh/browser/MainActivity;Lkotlin/jvm/internal/Ref$IntRef;Ljava/lang/String;Lkotlin/jvm/internal/Ref$IntRef;)V", 0);
        this.stage = 0;
        this.layout = stepSession;
        this.view = dataFilterState;
        this.view2 = dataFilterState2;
        this.activity = mainActivity;
        this.button = intHolder;
        this.layout2 = str;
        this.dialog = intHolder2;
    }

    /**
     * Stage 1 constructor: it fills the same Object fields as stage 0 but in a different order, so
     * invoke's casts must follow this assignment.
     */
    public QuickAccessRenderLambda(LinearLayout linearLayout, TextView textView, MainActivity mainActivity, View view, MaterialButton materialButton, BottomSheetDialog accountCallback, FrameLayout frameLayout) {
        super(0, LifecycleScopes.class, "renderManager", "showQuickAccessManager$renderManager(Landroid/widget/LinearLayout;Landroid/widget/TextView;Lcom/kh/browser/MainActivity;Landroid/view/View;Lcom/google/android/material/button/MaterialButton;Lcom/google/android/material/bottomsheet/BottomSheetDialog;Landroid/widget/FrameLayout;)V", 0);
        this.stage = 1;
        this.layout = linearLayout;
        this.view = textView;
        this.activity = mainActivity;
        this.view2 = view;
        this.button = materialButton;
        this.dialog = accountCallback;
        this.layout2 = frameLayout;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.stage) {
            case 0:
                StepSession stepSession = (StepSession) this.layout;
                Ref.ObjectRef dataFilterState = (Ref.ObjectRef) this.view;
                Ref.ObjectRef dataFilterState2 = (Ref.ObjectRef) this.view2;
                IntHolder intHolder = (IntHolder) this.button;
                String str = (String) this.layout2;
                IntHolder intHolder2 = (IntHolder) this.dialog;
                // The flush happens before either ref is read. Each ref may be null, and a null
                // ref is skipped without an append.
                stepSession.flush();
                StepResult stepResult = (StepResult) dataFilterState.element;
                MainActivity mainActivity = this.activity;
                if (stepResult != null) {
                    // The text is replaced by StringUtils.take applied with the counter's value
                    // before the item is added to the timeline.
                    stepResult.text = StringUtils.take(intHolder.value, stepResult.text);
                    MainActivity.appendTimelineItem(mainActivity, str, stepResult);
                }
                BrowserTab browserTab = (BrowserTab) dataFilterState2.element;
                if (browserTab != null) {
                    browserTab.detail = StringUtils.take(intHolder2.value, browserTab.detail);
                    MainActivity.appendTimelineItem(mainActivity, str, browserTab);
                }
                // The status update is launched in the activity's lifecycle scope only after both
                // possible appends have been made.
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(mainActivity), null, new TaskStatusUpdater(mainActivity, str, null, 1), 3);
                break;
            default:
                // Each field is cast back to the type the second constructor stored in it, in
                // constructor parameter order.
                MainActivity.bindQuickAccessManager((LinearLayout) this.layout, (TextView) this.view, this.activity, (View) this.view2, (MaterialButton) this.button, (BottomSheetDialog) this.dialog, (FrameLayout) this.layout2);
                break;
        }
        return Unit.INSTANCE;
    }
}
