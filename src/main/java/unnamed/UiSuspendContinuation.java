/*
 * Coroutine continuation that keeps the resume point and result for MainActivity.persistTabs and
 * re-enters that method when resumed.
 */
package unnamed;

import com.kh.browser.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UiSuspendContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public Object result;
    public int label;

    public UiSuspendContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the label so the suspend function knows it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The activity is held so the resumed call runs on the same instance that started it.
        return this.activity.persistTabs(this);
    }
}
