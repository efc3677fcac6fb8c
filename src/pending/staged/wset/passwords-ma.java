// showPasswordManager (MAT 20): append to /tmp/ma/settings.java when PasswordDialogContinuation and ActionClickListener2 are in main.
import unnamed.ActionClickListener2;
import unnamed.PasswordDialogContinuation;
import com.google.android.material.button.MaterialButton;
    // P3 (MAT 20): every saved login, each row opening fill / edit / delete; clear all asks first.
    public final void showPasswordManager() {
        if (isIncognitoTab()) {
            showIncognitoPrompt("密码", "无痕窗口不会读取或保存普通窗口中的密码。");
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_password_manager, null);
        TextView empty = view.findViewById(R.id.password_manager_empty);
        MaterialButton clear = view.findViewById(R.id.password_manager_clear);
        LinearLayout list = view.findViewById(R.id.password_manager_list);
        clear.setOnClickListener(new ActionClickListener2(3, this, sheet));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                new PasswordDialogContinuation(this, empty, clear, view, list, sheet, null, 2), 3);
    }

