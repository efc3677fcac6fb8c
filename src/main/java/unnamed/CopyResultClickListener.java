/*
 * Acts on an item's content when a dialog button is pressed. Mode 0 copies the text to the
 * clipboard with a label and a confirmation message. Any other mode passes the text and its
 * LinkResolver.resolve result to the activity to open externally.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.Set;

public final class CopyResultClickListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final MainActivity activity;
  public final ExternalAction item;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int mode = this.mode;
    ExternalAction item = this.item;
    MainActivity activity = this.activity;
    // Mode is fixed at construction, so one class serves both actions; the which argument is never
    // read.
    switch (mode) {
      case 0: {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        activity.copyToClipboard("扫描结果", item.content, "内容已复制");
        return;
      }

      default: {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        String content = item.content;
        Set values = LinkResolver.blockedSchemes;
        activity.openExternalUrl(content, LinkResolver.resolve(content));
        return;
      }
    }
  }

  public CopyResultClickListener(MainActivity activity, ExternalAction item, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.item = item;
  }
}
