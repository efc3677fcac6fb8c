/*
 * A text span whose click runs a stored accessibility action on the wrapped node. The action id is
 * fixed at construction, and the span's id is sent in an argument bundle under the
 * ACCESSIBILITY_CLICKABLE_SPAN_ID key.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Performs an accessibility action on a node when the span is clicked.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {
  public final int spanId;
  public final int actionId;
  public final AccessibilityNodeInfoCompat nodeInfo;

  public AccessibilityClickableSpan(
          int spanId,
          AccessibilityNodeInfoCompat nodeInfo,
          int actionId) {
    this.spanId = spanId;
    this.nodeInfo = nodeInfo;
    this.actionId = actionId;
  }

  @Override
  public final void onClick(View view) {
    Bundle arguments = new Bundle();
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
    // unwrap() gives the platform node, whose performAction receives the action id and the bundle;
    // the clicked view itself is not used.
    nodeInfo.unwrap().performAction(actionId, arguments);
  }
}
