/*
 * Handles the conversation popup menu by opening either a rename dialog or a delete confirmation
 * for the conversation whose id is name. Each dialog's positive button hands the work to
 * DialogClickListener4: mode 3 gets the edit field, and mode 4 gets the dialog held here.
 */
package unnamed;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.kh.browser.MainActivity;

import java.util.Iterator;

public final class RenameDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    public final String name;
    public final Dialog dialog;

    public RenameDeleteMenuListener(MainActivity activity, String name, Dialog dialog) {
        this.activity = activity;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PathInterpolator interpolator = MainActivity.DEFAULT_INTERPOLATOR;
        // Only a title equal to the rename label takes the rename path; every other item, whatever
        // its title, leads to the delete confirmation.
        boolean rename = ObjectUtils.areEqual(menuItem.getTitle(), "重命名");
        MainActivity activity = this.activity;
        String name = this.name;
        if (rename) {
            EditText editText = new EditText(activity);
            // A linear search of the current conversations for the first one whose id equals name;
            // if none matches, conversation ends as null.
            Iterator iterator = ((AgentRuntimeState) activity.stateStore().getRepository().getValue()).conversations.iterator();
            Object conversation;
            do {
                if (!iterator.hasNext()) {
                    conversation = null;
                    break;
                }
                conversation = iterator.next();
            } while (!ObjectUtils.areEqual(((AgentConversationState) conversation).id, name));
            AgentConversationState conversationState = (AgentConversationState) conversation;
            // When no conversation matched, the field starts empty.
            editText.setText(conversationState != null ? conversationState.title : null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("重命名对话");
            alertDialogBuilder.setView(editText);
            alertDialogBuilder.setNegativeButton("取消", null);
            // Mode 3 receives the edit field so the save action can read the new title.
            alertDialogBuilder.setPositiveButton("保存", new DialogClickListener4(activity, name, editText, 3));
            alertDialogBuilder.show();
            return true;
        }
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);
        alertDialogBuilder2.setTitle("删除这个对话？");
        alertDialogBuilder2.setMessage("本机对话、检查点和运行记录将一起删除。");
        alertDialogBuilder2.setNegativeButton("取消", null);
        // Mode 4 receives this listener's dialog rather than the edit field.
        alertDialogBuilder2.setPositiveButton("删除", new DialogClickListener4(activity, name, this.dialog, 4));
        alertDialogBuilder2.show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
