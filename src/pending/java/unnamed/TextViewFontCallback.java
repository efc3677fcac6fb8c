/*
 * Receives an asynchronously loaded typeface, adjusts its weight when one is given, and applies it
 * to a text view held weakly, so the callback does not keep the view alive. Failed requests are
 * ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextViewFontCallback extends FontCallback {
    public final TextFontState fontState;
    public final int fontWeight;
    public final int fontFlags;
    public final WeakReference viewRef;

    public TextViewFontCallback(TextFontState fontState, int fontWeight, int fontFlags, WeakReference viewRef) {
        this.fontState = fontState;
        this.fontWeight = fontWeight;
        this.fontFlags = fontFlags;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRequestFailed(int reason) {
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // A weight of -1 means no override; the flag bit with value 2 decides the boolean passed
        // to applyWeight.
        if (this.fontWeight != -1) {
            typeface = FontVariationHelper.applyWeight(typeface, this.fontWeight, (this.fontFlags & 2) != 0);
        }
        // The typeface is applied only while the font state still marks the request; otherwise the
        // result is discarded.
        if (this.fontState.requested) {
            this.fontState.typeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                // An attached view gets the typeface through a posted runnable on its message
                // queue; a detached view is updated directly.
                if (textView.isAttachedToWindow()) {
                    textView.post(new TypefaceApplier(textView, typeface, this.fontState.style));
                } else {
                    textView.setTypeface(typeface, this.fontState.style);
                }
            }
        }
    }
}
