/*
 * Continuation for a suspend method on the main activity. When resumed, it records the result and
 * sets the label's high bit to mark re-entry. It then calls fetchTransferResult again with itself,
 * so that method can continue from the state saved in these fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class SuspendingActivityContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public Object result;
    public int labelState;
    public AccountSession continuation;

    public SuspendingActivityContinuation(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= 0x80000000;
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        return this.activity.fetchTransferResult(null, this);
    }
}
