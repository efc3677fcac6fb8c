package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

/**
 * The bookmark rename dialog (LinkMenuClickListener kind 1): its save button is set once the
 * dialog shows, so a blank name keeps the dialog open (ClickActionListener mode 2 checks it).
 */
public final class RenameDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final BookmarkEntity bookmark;
    public final BookmarkEditCallback action;
    public final EditText input;
    public final MainActivity activity;

    public RenameDialogShowListener(AlertDialog dialog, BookmarkEntity bookmark, BookmarkEditCallback action, EditText input, MainActivity activity) {
        this.dialog = dialog;
        this.bookmark = bookmark;
        this.action = action;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickActionListener(dialog, bookmark, action, input, activity));
    }
}
