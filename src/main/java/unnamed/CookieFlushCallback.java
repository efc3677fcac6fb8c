/*
 * Whatever Boolean the callback receives, it flushes the CookieManager so the cookies held in
 * memory are written to persistent storage.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.kh.browser.MainActivity;

public final class CookieFlushCallback implements ValueCallback {
   @Override
   public final void onReceiveValue(Object value) {
      Boolean removed = (Boolean)value;
      PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
      CookieManager.getInstance().flush();
   }
}
