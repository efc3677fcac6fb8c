package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view cache the insets code reads; views are weakly held so closed tabs are not kept alive.
 */
public final class ViewCompatCache {
    public static final WeakHashMap tagCache = new WeakHashMap();

    private ViewCompatCache() {
    }

    // Puts the action on view's accessibility menu under label; a null label or command removes it.
    public static void setAction(android.view.View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat action, CharSequence label, androidx.core.view.accessibility.AccessibilityViewCommand command) {
        androidx.core.view.ViewCompat.replaceAccessibilityAction(view, action, label, command);
    }
}
