/*
 * Holds the suspended state of MainActivity.runSync as a Kotlin coroutine continuation: its public
 * fields keep values across suspension points, and label records where to resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;

public final class ActivityContinuation extends ContinuationImpl {
    public boolean Z$0;
    public TextView L$0;
    public MaterialButton L$1;
    public MainActivity L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public ActivityContinuation(MainActivity activity, Continuation $completion) {
        super($completion);
        this.this$0 = activity;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit of label marks this call as a resume of saved state rather than a fresh
        // start of runSync.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runSync(false, null, null, this);
    }
}
