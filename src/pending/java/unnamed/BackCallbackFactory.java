/*
 * Supplies the platform OnBackInvokedCallback by wrapping this factory and the given source in
 * BackCallbackImpl.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackBase {
  @Override
  public final OnBackInvokedCallback createCallback(BackCallbackSource source) {
    return (OnBackInvokedCallback) new BackCallbackImpl(this, source);
  }
}
