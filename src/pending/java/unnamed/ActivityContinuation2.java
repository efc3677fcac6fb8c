/*
 * Resumption object for MainActivity.loadTabList. invokeSuspend stores the resumed value in
 * result, sets the top bit of state, and calls loadTabList(false, this) again, passing itself so
 * that call can read both.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class ActivityContinuation2 extends Continuation2 {
  public final MainActivity activity;
  public Object result;
  public int state;

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.state |= Integer.MIN_VALUE;
    PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
    return this.activity.loadTabList(false, this);
  }

  public ActivityContinuation2(MainActivity mainActivity, Continuation2 invocation) {
    super(invocation);
    this.activity = mainActivity;
  }
}
