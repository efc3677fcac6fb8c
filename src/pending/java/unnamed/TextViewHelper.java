/*
 * Connects a TextView to a delegate held in a TaggedHolder built around it, and passes input
 * filters and two boolean flags through to that delegate.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewHelper {
  public final TextView textView;
  public final TaggedHolder helper;

  public TextViewHelper(TextView textView) {
    this.textView = textView;
    helper = new TaggedHolder(this.textView);
  }

  public final InputFilter[] filter(InputFilter[] inputFilterArr) {
    ViewAndCoroutineUtils delegate = (ViewAndCoroutineUtils) helper.delegate;
    return delegate.applyInputFilters(inputFilterArr);
  }

  public final void loadFromAttributes(AttributeSet attributeSet, int i) {
    TypedArray arr = textView.getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.TEXT_VIEW, i, 0);
    boolean enabled;
    try {
      // Attribute index 14 defaults to true when absent.
      enabled = arr.hasValue(14) ? arr.getBoolean(14, true) : true;
    } finally {
      // Recycling in finally returns the TypedArray even when reading it throws; the flag is
      // applied only after that.
      arr.recycle();
    }
    // The attribute value goes to setVisibleFlag through setEnabledInternal, while the public
    // setEnabled reaches setEnabledFlag, so the two paths change different delegate flags.
    setEnabledInternal(enabled);
  }

  public final void setEnabled(boolean z) {
    ViewAndCoroutineUtils delegate = (ViewAndCoroutineUtils) helper.delegate;
    delegate.setEnabledFlag(z);
  }

  public final void setEnabledInternal(boolean z) {
    ViewAndCoroutineUtils delegate = (ViewAndCoroutineUtils) helper.delegate;
    delegate.setVisibleFlag(z);
  }
}
