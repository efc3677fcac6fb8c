/*
 * A Runnable that snapshots a list of init callbacks and, when run, notifies each one in list
 * order: onInitialized when eventType is 1, and onFailed for any other value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class InitCallbackDispatcher implements Runnable {
    public final ArrayList callbacks;
    public final int eventType;

    public InitCallbackDispatcher(List callbacks, int eventType, Throwable throwable) {
        LifecycleScopes.checkNotNull(callbacks, "initCallbacks cannot be null");
        // Copying the list means later changes to the caller's list do not change which callbacks
        // run. The throwable argument is not kept.
        this.callbacks = new ArrayList(callbacks);
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        int i = 0;
        if (this.eventType != 1) {
            int size = this.callbacks.size();
            while (i < size) {
                ((InitCallback) this.callbacks.get(i)).onFailed();
                i++;
            }
            return;
        }
        int size2 = this.callbacks.size();
        while (i < size2) {
            ((InitCallback) this.callbacks.get(i)).onInitialized();
            i++;
        }
    }
}
