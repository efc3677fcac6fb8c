/*
 * Continuation for the activity's suspending loadMessages call. On resume it stores the result,
 * sets the label's sign bit and calls loadMessages again with itself, so the call continues from
 * its saved label.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class UrlLoadContinuation extends Continuation3 {
    public final MainActivity activity;
    public String url;
    public Object result;
    public int label;

    public UrlLoadContinuation(MainActivity mainActivity, Continuation3 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        return this.activity.loadMessages(null, this);
    }
}
