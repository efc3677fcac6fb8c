// Staged fragment members for /tmp/ma/account.java (Wacc). They are written against the forms the
// first commit's callers use but can't compile yet: they name pending classes (ClickActionListener,
// ActionClickListener, DialogClickHandler2, SyncToggleListener, ButtonDelayCoroutine, ActionCallback).
// Add them to the fragment when those classes are in src/main/java (claims MA.showAccountState,
// MA.syncLauncher are Wacc's). Imports to add: android.view.View, android.widget.TextView,
// android.widget.CompoundButton, android.content.Intent, androidx.activity.result.ActivityResultLauncher,
// androidx.activity.result.contract.ActivityResultContracts, androidx.appcompat.app.AlertDialog,
// com.google.android.material.button.MaterialButton, unnamed.AccountProfile, unnamed.ActionCallback,
// unnamed.ActionClickListener, unnamed.ClickActionListener, unnamed.DialogClickHandler2,
// unnamed.SyncToggleListener, unnamed.ButtonDelayCoroutine, unnamed.CoroutineLauncher, unnamed.LifecycleScopes.

    // (syncLauncher is in the fragment; ActionCallback's owner registers it in wireAccount:
    //     syncLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionCallback(this, 0));)

    /** Opens the account sheet (LibrarySheetLoader.pollLogin calls showAccountSheet()). */
    public final void showAccountSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View panel = getLayoutInflater().inflate(R.layout.sheet_account, null);
        sheet.setContentView(panel);
        showAccountState(panel, sheet);
        sheet.show();
    }

    /**
     * Fills the account sheet for the current state: signed out, a sign-in button (ClickActionListener 1
     * starts AccountLoginRenderer); signed in, the account with refresh (ActionClickListener 1 ->
     * AccountRefreshTask), the sync switch (SyncToggleListener), sync now (ButtonDelayCoroutine 1) and
     * sign-out after a confirmation (DialogClickHandler2 0 -> SuspendTask2 2).
     */
    public final void showAccountState(View panel, BottomSheetDialog sheet) {
        TextView status = panel.findViewById(R.id.account_status);
        TextView detail = panel.findViewById(R.id.account_detail);
        TextView code = panel.findViewById(R.id.account_code);
        MaterialButton primary = panel.findViewById(R.id.account_primary);
        MaterialButton refresh = panel.findViewById(R.id.account_refresh);
        MaterialButton signOut = panel.findViewById(R.id.account_sign_out);
        CompoundButton syncSwitch = panel.findViewById(R.id.sync_switch);
        TextView syncStatus = panel.findViewById(R.id.sync_status);
        MaterialButton syncNow = panel.findViewById(R.id.sync_now);
        code.setVisibility(View.GONE);
        AccountSession session = tabManager;
        int signedIn = session == null ? View.GONE : View.VISIBLE;
        refresh.setVisibility(signedIn);
        signOut.setVisibility(signedIn);
        syncSwitch.setVisibility(signedIn);
        syncStatus.setVisibility(signedIn);
        syncNow.setVisibility(signedIn);
        if (session == null) {
            status.setText("未登录");
            detail.setText("登录账号后，可在手机与电脑间同步收藏、历史、主页和快捷访问。");
            primary.setVisibility(View.VISIBLE);
            primary.setEnabled(true);
            primary.setText("登录");
            primary.setOnClickListener(new ClickActionListener(primary, this, panel, sheet, status, 1));
            return;
        }
        AccountProfile profile = session.account;
        status.setText(profile.displayName);
        detail.setText("会员等级：" + planName(profile.tier) + (profile.entitlementExpiresAt == null ? "" : "，有效期至 " + profile.entitlementExpiresAt));
        primary.setVisibility(View.GONE);
        refresh.setEnabled(true);
        refresh.setText("刷新账号状态");
        refresh.setOnClickListener(new ActionClickListener(refresh, this, session, panel, sheet, detail));
        signOut.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("退出本机登录？")
                .setMessage("本机将不再同步，已同步的数据仍保留在其他设备上。")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogClickHandler2(this, session, panel, sheet, 0))
                .show());
        syncSwitch.setOnCheckedChangeListener(null);
        syncSwitch.setChecked(syncEnabled);
        syncSwitch.setOnCheckedChangeListener(new SyncToggleListener(this, syncNow, syncStatus));
        syncNow.setEnabled(syncEnabled);
        syncStatus.setText(syncEnabled ? "同步已开启" : "同步已关闭");
        syncNow.setOnClickListener(v -> CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null,
                new ButtonDelayCoroutine(this, syncStatus, syncNow, null, 1), 3));
    }
