/*
 * Adapts lifecycle events in two modes, chosen by the constructor and stored in kind. Mode 0 holds
 * a LifecycleRegistry and an EditTextWatcher and reacts once to ON_START. Mode 1 wraps any object
 * and dispatches through its class's CallbackInfo, first to the handlers for the delivered event
 * and then to those for ON_ANY.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleEventAdapter implements LifecycleEventObserver {
    public final int kind;
    public final Object target;
    public final Object handlerInfo;

    public LifecycleEventAdapter(final EditTextWatcher clipDetector, final LifecycleRegistry lifecycle) {
        this.kind = 0;
        this.target = lifecycle;
        this.handlerInfo = clipDetector;
    }

    public LifecycleEventAdapter(final Object target) {
        this.kind = 1;
        this.target = target;
        final CallbackInfoCache cache = CallbackInfoCache.INSTANCE;
        final Class targetClass = target.getClass();
        // The class's CallbackInfo is taken from the shared cache when present and built by
        // createInfo otherwise.
        final CallbackInfo cached = (CallbackInfo) cache.callbackMap.get(targetClass);
        this.handlerInfo = cached == null ? cache.createInfo(targetClass, null) : cached;
    }

    @Override
    public final void onStateChanged(
            final LifecycleOwner source,
            final LifecycleEvent event
    ) {
        switch (kind) {
            case 0:
                // Only ON_START matters. The adapter removes itself from the registry, then starts
                // the detector.
                if (event == LifecycleEvent.ON_START) {
                    ((LifecycleRegistry) target).removeObserver(this);
                    ((EditTextWatcher) handlerInfo).onStart();
                }
                return;
            // Any kind other than 0 takes the callback path.
            default: {
                final CallbackInfo info = (CallbackInfo) handlerInfo;
                final HashMap handlers = info.handlerMap;
                CallbackInfo.invokeCallbacks((List) handlers.get(event), source, event, target);
                CallbackInfo.invokeCallbacks((List) handlers.get(LifecycleEvent.ON_ANY), source, event, target);
                return;
            }
        }
    }
}
