/*
 * Routes keyboard show and hide requests through the view field, which must be set for the
 * controller path to run. hideIme uses the window's insets controller when one exists and
 * otherwise defers to the superclass. showIme asks the controller to show the keyboard and then
 * always calls the superclass too.
 */
package unnamed;

import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

// Shows and hides the soft keyboard through the view's WindowInsetsController when one is available.
public final class ImeVisibilityHandler extends DecorViewWrapper {
  public View view;

  public ImeVisibilityHandler(int descriptor, Object owner) {
    super(descriptor, owner);
  }

  @Override
  public final void hideIme() {
    View v = this.view;
    WindowInsetsController c = v != null ? v.getWindowInsetsController() : null;
    if (c != null) {
      AtomicBoolean animationRunning = new AtomicBoolean(false);
      ControllableInsetsListener listener = new ControllableInsetsListener(animationRunning);
      c.addOnControllableInsetsChangedListener(listener);
      // The flag is read once, right after the listener is added. Only while it is false is
      // InputMethodManager asked to hide the keyboard for the view's window token. After that the
      // listener is removed and the controller hides the ime type in either case.
      boolean softKeyboardAnimationRunning = animationRunning.get();
      if (!softKeyboardAnimationRunning && v != null) {
        IBinder token = v.getWindowToken();
        ((InputMethodManager) v.getContext().getSystemService("input_method"))
            .hideSoftInputFromWindow(token, 0);
      }
      c.removeOnControllableInsetsChangedListener(listener);
      c.hide(WindowInsets.Type.ime());
      return;
    }
    super.hideIme();
  }

  @Override
  public final void showIme() {
    View v = this.view;
    if (v != null) {
      if (Build.VERSION.SDK_INT < 33) {
        ((InputMethodManager) v.getContext().getSystemService("input_method")).isActive();
      }
    }
    // A null view, or a view without a controller, skips the controller call, but super.showIme
    // still runs.
    WindowInsetsController c = v != null ? v.getWindowInsetsController() : null;
    if (c != null) {
      c.show(WindowInsets.Type.ime());
    }
    super.showIme();
  }

}
