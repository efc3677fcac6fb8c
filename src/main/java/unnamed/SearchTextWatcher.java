/*
 * Reacts to text edits only once each edit is finished, in one of two modes chosen at
 * construction. Mode 0 refilters a list in the activity for the new query. Any other mode stores
 * the text in a shared holder, shows the view only for non-blank text and asks a renderer to
 * redraw. owner, view and state are cast differently per mode, so callers must pass matching
 * types.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Ref;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final View view;
    /**
     * Mode 0 expects a BottomSheetDialog here; other modes expect a Ref.ObjectRef holding a
     * ListRenderer.
     */
    public final Object state;

    public SearchTextWatcher(Object watcher,
            View input, Object adapter, int i) {
        this.mode = i;
        this.owner = watcher;
        this.view = input;
        this.state = adapter;
    }

    private final void beforeListTextChanged(int start, int count, int after, CharSequence input) {
    }

    private final void beforeFilterTextChanged(int start, int count, int after, CharSequence input) {
    }

    private final void onListTextChanged(int start, int before, int after, CharSequence input) {
    }

    private final void onFilterTextChanged(int start, int before, int after, CharSequence input) {
    }

    @Override
    public final void beforeTextChanged(CharSequence input, int start,
            int count,
            int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence input, int start,
            int before,
            int after) {
        int mode = this.mode;
    }

    @Override
    public final void afterTextChanged(Editable input) {
        String query;
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                RecyclerView list = (RecyclerView) this.view;
                BottomSheetDialog adapter = (BottomSheetDialog) this.state;
                // A null Editable becomes the empty query, so bindFilteredList always receives a
                // non-null string.
                if (input != null) {
                    query = input.toString();
                } else {
                    query = null;
                }
                if (query == null) {
                    query = "";
                }
                MainActivity.bindFilteredList(activity, list, adapter, query);
                return;
            }
            default: {
                Ref.ObjectRef filter = (Ref.ObjectRef) this.owner;
                String text = input != null ? input.toString() : null;
                // A null Editable is stored as the empty string.
                filter.element = text != null ? text : "";

                this.view.getClass();
                // 0 is View.VISIBLE and 8 is View.GONE, so a blank query such as "  " hides the
                // view and frees its layout space.
                this.view.setVisibility(!StringUtils.isBlank((CharSequence) filter.element) ? 0 : 8);
                Object render = ((Ref.ObjectRef) this.state).element;
                // render must already be set in its holder before the first edit; otherwise this
                // throws for the uninitialized property.
                if (render == null) {
                    ObjectUtils.throwUninitialized("render");
                    throw null;
                }
                ((ListRenderer) render).render();
                return;
            }
        }
    }
}
