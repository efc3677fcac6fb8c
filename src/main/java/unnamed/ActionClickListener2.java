/*
 * Dispatches one click handler over six fixed behaviours and a default, chosen by the action code
 * given at construction. The target and payload objects are cast to different types in each case,
 * so the values passed in must match what that code's branch expects. Most branches drive the main
 * activity: they open a bookmark-style callback, toggle or start an agent run, confirm a password
 * wipe, clear a text field, show task details, or run a snackbar undo.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.snackbar.Snackbar;
import kotlin.jvm.functions.Function0;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * One listener class serves many views. Reusing it with a new action code needs a matching case
 * here and matching target and payload types at the call site, or the casts fail with
 * ClassCastException.
 */
public final class ActionClickListener2 implements View.OnClickListener {
   public final int action;
   public final Object target;
   public final Object payload;

   public ActionClickListener2(int action, Object target, Object payload) {
      this.action = action;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      Object payload = this.payload;
      Object target = this.target;

      switch(action) {
         case 0: {
            AgentAdapter adapter = (AgentAdapter) target;
            BrowserTab bookmark = (BrowserTab) payload;
            // Passes only the tab's id to the adapter's callback, not the whole object.
            adapter.callback.invoke(bookmark.id);
            break;
         }
         case 1: {
            Function0 send = (Function0) target;
            Dialog dialog = (Dialog) payload;
            PathInterpolator interpolator = MainActivity.PANEL_INTERPOLATOR;
            // A null send function falls back to just dismissing the dialog, so callers can reuse
            // this case for a plain close button.
            if (send == null) {
               dialog.dismiss();
            } else {
               send.invoke();
            }
            break;
         }
         case 2: {
            MainActivity activity = (MainActivity) target;
            View view_agent = (View) payload;
            String tab_id = activity.currentTabId;
            // With no current tab there is no run to look up or start, so the click does nothing.
            if (tab_id == null) {
                return;
            }

            // Reads the latest agent state from the repository and picks this tab's run. A missing
            // entry means no run has started for the tab.
            AgentRunSnapshot snapshot = (AgentRunSnapshot)((AgentRuntimeState)activity.stateStore().getRepository().getValue()).runs.get(tab_id);
            // With no run, or one that is not active, the click starts a new task. With an active
            // run it either resumes or stops it.
            if (snapshot == null || !snapshot.isActive()) {
               TextInputEditText input_box = (TextInputEditText)view_agent.findViewById(R.id.agent_goal_input);
               Editable editable = input_box.getText();
               String text;
               String target0;
               // A null Editable or string becomes null here and then "" below. Trimming first
               // makes "   " count as blank.
               if (editable != null && (text = editable.toString()) != null) {
                  target0 = StringUtils.trim((CharSequence)text).toString();
               } else {
                  target0 = null;
               }

               if (target0 == null) {
                  target0 = "";
               }

               // A blank goal shows a toast asking for a task and leaves the input untouched.
               if (StringUtils.isBlank((CharSequence)target0)) {
                  activity.showToast("请先填写任务");
                  return;
               } else {
                  // The input box is cleared before the task starts, so the typed goal is not kept
                  // after submission.
                  input_box.setText("");
                  ActionHandler handler = new ActionHandler(activity, 9);
                  MainActivity.startAiTask(activity, target0, null, handler, 2);
               }
            } else {
               boolean user_stopped;
               // Any of the three paused states counts as stopped. For example, BACKGROUND_PAUSED
               // leads to onPageReloaded, while a running state leads to stopAgentTask.
               if (CollectionUtils3.setOf(new TaskState[]{TaskState.USER_PAUSED, TaskState.BACKGROUND_PAUSED, TaskState.MEMORY_PAUSED}).contains(snapshot.state)) {
                  user_stopped = true;
               } else {
                  user_stopped = false;
               }

               if (user_stopped) {
                  activity.onPageReloaded(tab_id);
               } else {
                  activity.stopAgentTask(tab_id);
               }
            }
            break;
         }
         case 3: {
            MainActivity activity = (MainActivity) target;
            Dialog dialog = (Dialog) payload;
            PathInterpolator interpolator = MainActivity.PANEL_INTERPOLATOR;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("清空全部密码？");
            alertDialogBuilder.setMessage("保存在本机的全部账号和密码将被永久删除。");
            alertDialogBuilder.setNegativeButton("取消", null);
            // The actual wipe runs only from the positive button's DialogActionListener.
            // Cancelling, with a null listener, just closes the confirmation.
            alertDialogBuilder.setPositiveButton("清空", new DialogActionListener(activity, dialog, 3));
            alertDialogBuilder.show();
            break;
         }
         case 4: {
            TextInputLayout layout = (TextInputLayout) target;
            TextInputEditText editText = (TextInputEditText) payload;
            PathInterpolator interpolator = MainActivity.PANEL_INTERPOLATOR;
            // Clears the error as well as the text, so a stale validation message does not stay
            // under an empty field.
            layout.setError((CharSequence) null);
            editText.setText((CharSequence) "");
            editText.clearFocus();
            break;
         }
         case 5: {
            Activity activity = (MainActivity) target;
            AgentTask task = (AgentTask) payload;
            PathInterpolator interpolator = MainActivity.PANEL_INTERPOLATOR;
            View detailsView = activity.getLayoutInflater().inflate(R.layout.dialog_agent_task_details, null);
            TextView goalView = (TextView)detailsView.findViewById(R.id.agent_task_detail_goal);
            String goal = task.goal;
            String string;
            // A blank or null goal is shown as a placeholder title instead of an empty line.
            if (StringUtils.isBlank((CharSequence)goal)) {
               string = "未命名任务";
            } else {
               string = goal;
            }
            goalView.setText((CharSequence)string);
            TextView metaView = (TextView)detailsView.findViewById(R.id.agent_task_detail_meta);
            // Builds "status · mode · date". DateFormat.getDateTimeInstance(2, 3) gives a MEDIUM
            // date with a SHORT time in the device locale, read from createdAt as epoch
            // milliseconds.
            metaView.setText((CharSequence)(MainActivity.statusLabel(task.status) + " · " + MainActivity.agentModeLabel(task.authorization) + " · " + DateFormat.getDateTimeInstance(2, 3).format(new Date(task.createdAt))));
            TextView logView = (TextView)detailsView.findViewById(R.id.agent_task_detail_log);
            String log = task.redactedLog;
            String string0;
            // A blank log shows a note that no web actions were run.
            if (StringUtils.isBlank((CharSequence)log)) {
               string0 = "没有执行网页动作";
            } else {
               string0 = log;
            }
            logView.setText((CharSequence)string0);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("任务详情");
            alertDialogBuilder.setView(detailsView);
            alertDialogBuilder.setPositiveButton("关闭", null);
            alertDialogBuilder.show();
            break;
         }
         // Every code other than 0–5 lands here. It forwards the clicked view to the undo listener
         // first, then dismisses the snackbar.
         default: {
            Snackbar view_widget = (Snackbar) target;
            View.OnClickListener undo = (View.OnClickListener) payload;
            undo.onClick(view);
            view_widget.dismiss();
         }
      }
   }
}
