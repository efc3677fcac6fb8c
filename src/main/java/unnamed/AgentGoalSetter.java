/*
 * Function0 callback that writes a goal string into the agent goal input of the activity's layout
 * and, when autoSend is true, sends it at once as an AI task. A blank goal leaves the input
 * untouched and is never sent. It returns Unit so Kotlin callers can use it as a plain lambda.
 */
package unnamed;

import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 把目标文本填进 agent_goal_input; autoSend 为真时清空输入框并立即发送。
 */
public final class AgentGoalSetter implements Function0 {

    public final String goal;
    public final MainActivity activity;
    public final boolean autoSend;

    public AgentGoalSetter(MainActivity activity, String goal, boolean autoSend) {
        this.goal = goal;
        this.activity = activity;
        this.autoSend = autoSend;
    }

    @Override
    public final Object invoke() {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        String goalText = this.goal;
        if (StringUtils.isBlank(goalText)) {
            goalText = "";
        }
        MainActivity activity = this.activity;
        ScannerLayoutBinding rootLayout = activity.binding;
        if (rootLayout == null) {
            // binding must be set before invoke runs. Otherwise throwUninitialized is called, and
            // if that returns, throw null ends the call with a NullPointerException.
            ObjectUtils.throwUninitialized("binding");
            throw null;
        }
        TextView goalInput = (TextInputEditText) rootLayout.rootLayout.findViewById(R.id.agent_goal_input);
        if (!StringUtils.isBlank(goalText)) {
            goalInput.setText(goalText);
        }
        // When sending, the text just written is cleared again, so the field is empty once the
        // task starts; the goal itself is passed to startAiTask.
        if (autoSend && !StringUtils.isBlank(goalText)) {
            goalInput.setText("");
            MainActivity.startAiTask(activity, goalText, null,
                    new MenuActionTask(activity, 19), 2);
        }
        return Unit.INSTANCE;
    }
}
