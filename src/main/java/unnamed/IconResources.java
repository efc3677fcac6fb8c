package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import com.kh.browser.R;

/** Accessibility actions of a tool order row; their labels are set per row. */
public final class IconResources {
    private IconResources() {
    }

    public static final AccessibilityActionCompat moveUp = new AccessibilityActionCompat(R.id.tool_order_move_up, null);
    public static final AccessibilityActionCompat moveDown = new AccessibilityActionCompat(R.id.tool_order_move_down, null);
}
