package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;

/**
 * Secondary link of a sheet; kind 0 is the engine sheet's "custom search engine": it closes the
 * sheet and opens an editor for the search template (%s marks the words).
 */
public final class AccountSecondaryListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final MainActivity activity;
    public final int kind;

    public AccountSecondaryListener(BottomSheetDialog dialog, MainActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BottomSheetDialog editor = new BottomSheetDialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = activity.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        TextInputLayout layout = new TextInputLayout(activity);
        layout.setHint("搜索网址，用 %s 代替搜索词");
        TextInputEditText input = new TextInputEditText(layout.getContext());
        input.setSingleLine(true);
        // Starts from the engine in use, so a small change needs no retyping.
        input.setText(activity.searchEngine);
        layout.addView(input);
        content.addView(layout);
        MaterialButton save = new MaterialButton(activity);
        save.setText("保存");
        // The save checks the template, uses it and closes the editor (SettingsActionClickListener 2).
        save.setOnClickListener(new SettingsActionClickListener(input, layout, activity, editor));
        content.addView(save);
        editor.setContentView(content);
        editor.setOnShowListener(new ShowBottomSheetListener(editor, 0));
        editor.show();
    }
}
