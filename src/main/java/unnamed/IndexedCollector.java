/*
 * A Flow that hands collection to an upstream flow, wrapping the downstream collector in a
 * CoroutineOwner built from this object's index and its SettingsReader. Indexes 0 to 7 each select
 * the CoroutineOwner variant with the same number, and any other index selects variant 8. collect
 * returns the suspension marker while upstream is suspended and Unit once upstream finishes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedCollector implements Flow {
    /**
     * Variant selector passed through to CoroutineOwner. Values outside 0 to 7 all behave as 8.
     */
    public final int index;
    public final Flow upstream;
    public final SettingsReader handler;

    public IndexedCollector(Flow flowSource, SettingsReader settingsReader, int i) {
        this.index = i;
        this.upstream = flowSource;
        this.handler = settingsReader;
    }

    @Override
    public final Object collect(FlowCollector errorScope, Continuation continuation) {
        switch (this.index) {
            case 0:
                Object objF = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 0), continuation);
                // Upstream's result is passed on only when it is COROUTINE_SUSPENDED, which tells
                // the caller to wait. Any other completion value is replaced by Unit, since
                // collect yields no value of its own.
                return objF == CoroutineSingletons.COROUTINE_SUSPENDED ? objF : Unit.INSTANCE;
            case 1:
                Object objF2 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 1), continuation);
                return objF2 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF2 : Unit.INSTANCE;
            case 2:
                Object objF3 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 2), continuation);
                return objF3 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF3 : Unit.INSTANCE;
            case 3:
                Object objF4 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 3), continuation);
                return objF4 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF4 : Unit.INSTANCE;
            case 4:
                Object objF5 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 4), continuation);
                return objF5 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF5 : Unit.INSTANCE;
            case 5:
                Object objF6 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 5), continuation);
                return objF6 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF6 : Unit.INSTANCE;
            case 6:
                Object objF7 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 6), continuation);
                return objF7 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF7 : Unit.INSTANCE;
            case 7:
                Object objF8 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 7), continuation);
                return objF8 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF8 : Unit.INSTANCE;
            // Covers 8 and every other value, negatives included. For example, an index of 12
            // collects with variant 8.
            default:
                Object objF9 = this.upstream.collect(new CoroutineOwner(errorScope, this.handler, 8), continuation);
                return objF9 == CoroutineSingletons.COROUTINE_SUSPENDED ? objF9 : Unit.INSTANCE;
        }
    }
}
