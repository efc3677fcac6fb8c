/*
 * Dialog button callback shared by several dialogs. The kind passed to the constructor picks the
 * branch, and payload is cast to the type that branch expects, so a mismatched kind and payload
 * fails with ClassCastException at click time. Kinds 0, 3 and the default only start coroutine
 * tasks in the activity's lifecycle scope. Kind 1 uses which to choose an action for a
 * quick-access item. Kind 2 works directly on stored preferences before closing its dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.animation.PathInterpolator;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

/**
 * 多个对话框按钮的统一点击回调, 由 kind 选择分支:
 *   case 0:  {activity, entry} 启动后台任务
 *   case 1:  {activity, quickAccessItem} 按所选项 打开/编辑/删除
 *   case 2:  {activity, accountDialog} 清除模型配置和 API Key
 *   case 3:  {activity, alertDialog} 启动后台任务
 *   default: {activity, savedCredential} 启动后台任务
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;

    public DialogActionListener(MainActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (kind) {
            // Kinds 0 and 3 build the same ActivityDialogTask. They differ only in its last
            // argument, 9 or 15, and in the payload handed over.
            case 0: {
                DialogEntry e = (DialogEntry) payload;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                        new ActivityDialogTask(activity, e, null, 9), 3);
                return;
            }
            case 1: {
                QuickAccessItem item = (QuickAccessItem) payload;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                // which is the index of the tapped list entry: 0 opens item.url with its title, 1
                // edits the item, 2 removes it, and any other index does nothing.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            activity.removeQuickAccessItem(item, null);
                        }
                    } else {
                        MainActivity.editQuickAccessItem(activity, item, 30);
                    }
                } else {
                    MainActivity.openUrl(activity, item.url, null, false, null, item.title, 190);
                }
                return;
            }
            case 2: {
                Dialog accountDialog = (BottomSheetDialog) payload;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                ModelConfigStore prefs = activity.getPrefs();
                // commit writes synchronously, so both stores are emptied before the dialog closes
                // and the toast appears. The second store loses only its two keys built from the
                // "default" prefix; everything else in it stays.
                prefs.prefs.edit().clear().commit();
                ((SharedPreferences) prefs.secretStore.prefs)
                        .edit().remove("default".concat(".iv"))
                        .remove("default".concat(".data")).commit();
                accountDialog.dismiss();
                activity.showToast("模型配置和 API Key 已清除");
                return;
            }
            case 3: {
                Dialog alertDialog = (Dialog) payload;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                        new ActivityDialogTask(activity, alertDialog, null, 15), 3);
                return;
            }
            default: {
                SavedCredential savingsPwd = (SavedCredential) payload;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null,
                        new DeletePasswordContinuation(activity, savingsPwd, 1), 3);
                return;
            }
        }
    }
}
