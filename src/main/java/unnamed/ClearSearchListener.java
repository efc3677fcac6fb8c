package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * The clear button of a sheet's search field (kind 0 downloads, 1 library). Emptying the field lets
 * its text watcher hide the button and draw the full list again.
 */
public final class ClearSearchListener implements View.OnClickListener {
    public final EditText input;
    public final int kind;

    public ClearSearchListener(EditText input, int kind) {
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        input.setText("");
    }
}
