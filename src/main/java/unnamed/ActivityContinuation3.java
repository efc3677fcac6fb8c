/*
 * Holds the saved state of MainActivity.loadSearchPreferences between suspensions. invokeSuspend
 * stores the resumed value, marks the label and re-enters that method with this object as the
 * frame to continue.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation3 extends ContinuationImpl {
    public MainActivity savedActivity;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public ActivityContinuation3(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered method tell a resumption of this frame
        // from a fresh call, so it reuses this object instead of wrapping it again.
        this.label |= Integer.MIN_VALUE;
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        return this.this$0.loadSearchPreferences(null, this);
    }
}
