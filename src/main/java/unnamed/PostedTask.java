package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs a menu or settings row's action when posted to the root view, after the tap that chose it
 * has finished (and its sheet has started to close). Kind 0 is the menu grid, 1 a settings row.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Function0 task;

    public PostedTask(int kind, Function0 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        task.invoke();
    }
}
