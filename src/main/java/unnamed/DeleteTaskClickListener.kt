package unnamed

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.kh.browser.MainActivity
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * The confirmed delete of one AI task record (SettingsActionListener mode 4's "删除"): the row is
 * deleted off the main thread, then the sheet's list is pruned and redrawn (recordAgentTasks).
 */
class DeleteTaskClickListener(
    private val activity: MainActivity,
    private val items: ArrayList<Any?>,
    private val task: AgentTask,
    private val list: LinearLayout,
    private val summary: TextView,
    private val empty: View,
    private val scroll: View,
    private val clear: View,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.lifecycleScope.launch {
            recordAgentTasks(activity, items, task, list, summary, empty, scroll, clear)
        }
    }
}
