/*
 * Base for setters that write a value onto a view, through the subclass when the device SDK is at
 * least minSdk, or through a view tag plus an accessibility delegate on older devices. Subclasses
 * supply reading, comparing and writing the value. readShort reuses the same fields, with tagType
 * as a ByteBuffer, minSdk as a base offset and flag as a length, so it works only when tagType
 * holds a ByteBuffer.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.WeakHashMap;

public abstract class ViewPropertySetter {
    public int flag;
    public int minSdk;
    public Object tagType;
    public int tagId;

    /**
     * The no-argument constructor also creates the shared SharedState instance on first use; the
     * int constructor skips that.
     */
    public ViewPropertySetter() {
        if (SharedState.instance == null) {
            SharedState.instance = new SharedState(0);
        }
    }

    public ViewPropertySetter(int unused) {
    }

    public abstract Object getValueFromView(View view);

    public abstract boolean isValueChanged(Object obj, Object obj2);

    public abstract void setValueOnView(View view, Object obj);

    // Reads a short at the given offset from the backing buffer, or 0 past its end.
    public int readShort(int pos) {
        // Offsets at or beyond flag return 0 instead of reading the buffer.
        if (pos < this.flag) {
            return ((ByteBuffer) this.tagType).getShort(this.minSdk + pos);
        }
        return 0;
    }

    public void setAccessibilityText(View view, CharSequence text) {
        // On new enough devices the subclass writes the value directly and nothing else runs.
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            setValueOnView(view, text);
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        int minSdk = this.minSdk;
        DelegateCompat compat = null;
        Object currentValue;
        if (sdk >= minSdk) {
            currentValue = getValueFromView(view);
        } else {
            // Older devices keep the value in a view tag; a tag of the wrong class counts as no
            // value.
            currentValue = view.getTag(this.tagId);
            if (!((Class) this.tagType).isInstance(currentValue)) {
                currentValue = null;
            }
        }
        // A delegate is installed, the tag stored and the notification fired only when the value
        // changed, so a repeat call with an equal value does nothing.
        if (isValueChanged(currentValue, text)) {
            WeakHashMap viewMap = ViewCompatCache.viewMap;
            View.AccessibilityDelegate delegate = ViewCompatImpl.getAccessibilityDelegate(view);
            if (delegate != null) {
                // Reuses the compat held by an adapter and wraps any other platform delegate; a
                // view with no delegate gets a fresh one below.
                if (delegate instanceof DelegateAdapter) {
                    compat = ((DelegateAdapter) delegate).compat;
                } else {
                    compat = new DelegateCompat(delegate);
                }
            }
            ViewCompatCache.setAccessibilityDelegate(view, compat == null ? new DelegateCompat() : compat);
            view.setTag(this.tagId, text);
            // flag is passed as the change type of the accessibility notification.
            ViewCompatCache.notifyAccessibilityChanged(view, this.flag);
        }
    }
}
