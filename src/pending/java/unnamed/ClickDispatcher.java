/*
 * One click listener whose integer action decides both how the stored target is cast and what a
 * click does. 0 clears a ToggleView's text, 1 resets an EditFieldView, 2 dismisses a
 * SignatureDialog and 3 re-renders a ListRenderer. Any other value flips a PasswordToggle between
 * masked and visible text. The target must match its action's type, or the cast throws
 * ClassCastException when the view is clicked.
 */
package unnamed;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.kh.browser.MainActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ClickDispatcher(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final Object target = this.target;
        switch (action) {
            default: {
                final PasswordToggle toggle = (PasswordToggle) target;
                final TextView input = toggle.input;
                if (input != null) {
                    // The caret end is read before the transformation method is swapped and
                    // restored afterwards, so the cursor keeps its place. A value of -1, meaning
                    // no selection, is not restored.
                    final int selectionEnd = input.getSelectionEnd();
                    final TextView current = toggle.input;
                    // The text counts as masked when the current method is a
                    // PasswordTransformationMethod. Setting null then shows plain text, and
                    // otherwise the shared instance masks it again.
                    final boolean passwordPreviouslyMasked = current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod;
                    final TextView field = toggle.input;
                    if (passwordPreviouslyMasked) {
                        field.setTransformationMethod(null);
                    } else {
                        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggle.input.setSelection(selectionEnd);
                    }
                    // The change is announced only after the field has actually switched. Nothing
                    // is announced when there is no input.
                    toggle.notifyChanged();
                }
                return;
            }
            case 3: {
                // Render rebuilds the list from the renderer's current shared state, and its
                // return value is discarded.
                final ListRenderer renderer = (ListRenderer) target;
                final PathInterpolator emphasizedInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                renderer.render();
                return;
            }
            case 2: {
                final SignatureDialog dialog = (SignatureDialog) target;
                final PathInterpolator emphasizedInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialog.dismiss();
                return;
            }
            case 1: {
                final EditFieldView editField = (EditFieldView) target;
                editField.reset();
                return;
            }
            case 0: {
                final ToggleView toggle = (ToggleView) target;
                final EditText input = toggle.input;
                if (input != null) {
                    final Editable text = input.getText();
                    // Focus passes to the input only if the clicked view itself had focus. The
                    // text is then cleared in place through its Editable, and a null Editable is
                    // skipped.
                    if (view.hasFocus()) {
                        toggle.input.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    toggle.notifyChanged();
                }
                return;
            }
        }
    }
}
