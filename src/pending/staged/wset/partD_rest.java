    // Home page or new-tab page (settings rows 1 and 2); blank input resets to the built-in page.
    public final void showStartPageDialog(StartPageType type) {
        boolean home = type == StartPageType.HOME;
        String title = home ? "主页" : "新标签页";
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_start_page, null);
        ((TextView) view.findViewById(R.id.start_page_title)).setText(title);
        TextInputLayout layout = view.findViewById(R.id.start_page_layout);
        TextInputEditText input = view.findViewById(R.id.start_page_input);
        input.setText(home ? currentUrl : currentUrl2);
        view.findViewById(R.id.start_page_save).setOnClickListener(new ActionClickListener(layout, input, this, type, dialog, title));
        dialog.setContentView(view);
        dialog.setOnShowListener(new ShowBottomSheetListener(dialog, 0));
        dialog.show();
    }

    // Settings row 7: smart (bars hide while scrolling) or fixed toolbar.
    public final void showToolbarBehaviorSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_toolbar_behavior, null);
        MaterialButtonToggleGroup group = view.findViewById(R.id.toolbar_behavior_group);
        View smartText = view.findViewById(R.id.toolbar_behavior_smart_desc);
        View fixedText = view.findViewById(R.id.toolbar_behavior_fixed_desc);
        group.check(agentOpen ? R.id.toolbar_behavior_smart : R.id.toolbar_behavior_fixed);
        fadeViews(smartText, fixedText, agentOpen);
        group.addOnButtonCheckedListener(new SettingsSwitchListener(this, smartText, fixedText, 1));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }

    // Settings row 8: the blocking level, the rule status and the rule update.
    public final void showContentBlockingSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_content_blocking, null);
        MaterialButtonToggleGroup group = view.findViewById(R.id.blocking_mode_group);
        TextView status = view.findViewById(R.id.blocking_rules_status);
        TextView detail = view.findViewById(R.id.blocking_rules_detail);
        group.check(performanceMode == BlockingLevel.OFF ? R.id.blocking_mode_off
                : performanceMode == BlockingLevel.STRICT ? R.id.blocking_mode_strict : R.id.blocking_mode_balanced);
        bindRulesStatus(status, this, detail);
        group.addOnButtonCheckedListener(new SettingsSwitchListener(this, status, detail, 0));
        MaterialButton update = view.findViewById(R.id.blocking_update_rules);
        update.setOnClickListener(new SettingsActionClickListener(update, this, status, detail, 1));
        sheet.setContentView(view);
        sheet.setOnShowListener(new ShowBottomSheetListener(sheet, 0));
        sheet.show();
    }

    // The content blocker under the name the settings sheet uses.
    public final ContentBlockingRules getContentBlocker() {
        return getHomeStore();
    }

    // Level and rule count in status; when the rules were last updated (or failed to) in detail.
    public static void bindRulesStatus(TextView status, MainActivity activity, TextView detail) {
        ContentBlockingRules blocker = activity.getContentBlocker();
        int count = ((FilterRules) blocker.rules.get()).ruleCount();
        status.setText(protectionModeLabel(activity.performanceMode) + " · " + count + " 条规则");
        long updatedAt = blocker.prefs.getLong("updated_at", 0L);
        long attemptAt = blocker.prefs.getLong("attempt_at", 0L);
        String text = updatedAt <= 0L ? "使用内置规则 · 尚未从规则服务更新"
                : "规则更新于 " + DateUtils.getRelativeTimeSpanString(updatedAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        // A later attempt without a later update means the last download failed.
        detail.setText(attemptAt > updatedAt ? text + " · 上次更新失败" : text);
    }


    // Settings row 5: the browser-wide text size; DialogActionListener4 action 5 applies and saves the pick.
    public final void showTextZoomDialog() {
        List levels = TextZoomLevels.LEVELS;
        String[] labels = new String[levels.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = TextZoomLevels.label((Integer) levels.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle("网页文字大小")
                .setSingleChoiceItems(labels, levels.indexOf(tabCounter), new DialogActionListener4(5, this))
                .setNegativeButton("取消", null)
                .show();
    }
