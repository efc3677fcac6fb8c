/*
 * Static setup that picks a main dispatcher factory and builds mainDispatcher once, when the class
 * is first loaded. The candidate factories pass through a sequence wrapper, and only the first is
 * taken. The factory only gates whether a dispatcher is built: the dispatcher itself wraps a
 * handler made from Android's main Looper. A missing factory or Looper goes to ThrowHelper instead
 * of building a dispatcher.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Creates the main-thread dispatcher from the first available factory and the main Looper.
 */
public abstract class MainDispatcherLoader {
    public static final MainHandlerDispatcher mainDispatcher;

    static {
        // Reading the field makes SystemProps initialize first.
        int systemPropsValue = SystemProps.value;
        Object mainDispatcherFactory = null;

        String fastServiceLoader = null;
        try {
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // Property not readable; treated as unset.
        }
        if (fastServiceLoader != null) {
            Boolean.parseBoolean(fastServiceLoader);
        }

        Iterator eachService;
        try {
            // The list holds exactly one AndroidMainFactory, so the loop below always takes that
            // instance.
            eachService = Arrays.asList(new AndroidMainFactory[]{new AndroidMainFactory()}).iterator();
        } catch (Throwable e) {
            // A failure while building the list is rethrown as ServiceConfigurationError, with the
            // original exception kept as the cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }

        SequenceIteratorWrapper sequenceIt = new SequenceIteratorWrapper(1, eachService);
        Iterator it = SequenceOps.toSequence(new SequenceWrapper(sequenceIt)).iterator();

        // The first factory is used; any further ones are only consumed.
        if (it.hasNext()) {
            mainDispatcherFactory = it.next();
            while (it.hasNext()) {
                it.next();
            }
        }

        // Set only when both a factory and the main Looper are present.
        MainHandlerDispatcher dispatcher = null;
        if (mainDispatcherFactory != null) {
            Looper requiredLooper = Looper.getMainLooper();
            if (requiredLooper != null) {
                dispatcher = new MainHandlerDispatcher(AsyncHandlers.fromLooper(requiredLooper), false);
            } else {
                ThrowHelper.throwIllegalStateMessage(
                        "The main looper is not available"
                );
            }
        } else {
            ThrowHelper.throwIllegalStateMessage(
                    "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
            );
        }
        mainDispatcher = dispatcher;
    }
}
