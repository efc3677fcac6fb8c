/*
 * A lazy value that runs its initializer on a getValue call and stores the result into d through
 * AtomicHelper.compareAndSetValue. Callers racing on the first read may each run the initializer.
 * The caller whose set succeeds clears the initializer and returns its value; the others read d
 * again.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LazyHolder implements LazyValue, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyHolder.class, Object.class, "d");

    // Named "d" because VALUE_UPDATER looks the field up by that name.
    public volatile Object d = EdgeTreatment.uninitialized;

    public volatile ActionTask initializer;

    @Override
    public final Object getValue() {
        Object value = this.d;
        if (value != EdgeTreatment.uninitialized) {
            return value;
        } else {
            ActionTask task = this.initializer;
            if (task != null) {
                Object computed = task.invoke();
                if (AtomicHelper.compareAndSetValue(this, computed)) {
                    this.initializer = null;
                    return computed;
                }
            }

            // Reached when the set fails or the initializer is already cleared; re-reading d
            // returns the value another caller stored.
            return this.d;
        }
    }

    @Override
    public final String toString() {
        // toString never forces initialization; it calls getValue only once d holds a value.
        return this.d != EdgeTreatment.uninitialized ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
