/*
 * On a focus change, kind 0 re-applies a ToggleView's checked state through setState, whatever the
 * focus. Any other kind stores the focus in EditFieldView.focused and calls onFocusUpdated; on
 * losing focus it also deactivates the field and clears editing.
 */
package unnamed;

import android.view.View;

public final class SwitchingFocusListener
implements View.OnFocusChangeListener {
    public final int kind;
    public final FocusListenerOwner target;

    /**
     * owner must be a ToggleView for kind 0 and an EditFieldView for any other kind.
     */
    public SwitchingFocusListener(FocusListenerOwner toggleView, int i) {
        this.kind = i;
        this.target = toggleView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int kind = this.kind;
        FocusListenerOwner owner = this.target;
        switch (kind) {
            case 0: {
                ToggleView toggleView = (ToggleView)owner;
                toggleView.setState(toggleView.isChecked());
                break;
            }
            default: {
                EditFieldView editField = (EditFieldView)owner;
                editField.focused = hasFocus;
                editField.onFocusUpdated();
                if (hasFocus) return;
                editField.setActive(false);
                editField.editing = false;
            }
        }
    }
}
