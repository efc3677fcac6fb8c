/*
 * Connects a saved-state registry to its owner's lifecycle. attach may run only once, and only
 * while the lifecycle state is still INITIALIZED. It calls registry.create, registers a
 * StateObserver with mode 2, then sets attached. A call made too late or a second time goes to
 * ThrowHelper with a message instead. restoreAllowed starts true.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class SavedStateController {
    public final ILifecycleOwner owner;
    public final mw componentsFactory;
    public final LinkedHashMap components;
    public final PreferencesFileFactory registry;
    public boolean restoreAllowed;
    public boolean attached;
    public boolean restored;
    public Bundle savedState;

    public SavedStateController(ILifecycleOwner owner, PreferencesFileFactory registry) {
        this.owner = owner;
        this.registry = registry;
        this.componentsFactory = new mw(27);
        this.components = new LinkedHashMap();
        this.restoreAllowed = true;
    }

    public final void attach() {
        // The lifecycle state is checked first, so a late call gets the initialization-stage
        // message even if attach already succeeded.
        if (this.owner.getLifecycle().state == LifecycleState.INITIALIZED) {
            if (!this.attached) {
                this.registry.create();
                this.owner.getLifecycle().addObserver(new StateObserver(2, this));
                this.attached = true;
                return;
            }
            ThrowHelper.throwIllegalStateMessage("SavedStateRegistry was already attached.");
            return;
        }
        ThrowHelper.throwIllegalStateMessage("Restarter must be created only during owner's initialization stage");
    }
}
