/*
 * A coroutine context that carries a throwable next to another context and passes each of its four
 * overridden operations straight to that context. Lookups and folds therefore behave exactly as on
 * the wrapped context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
   public final Throwable exception;

   public final CoroutineContext context;

   public FailedContext(CoroutineContext context, Throwable exception) {
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.context.minusKey(key);
   }

   @Override
   public final Object fold(Object initial, Function2 operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public final CoroutineContext plus(CoroutineContext other) {
      // The delegate's result is returned as is, so the combined context no longer carries the
      // exception; minusKey behaves the same way.
      return this.context.plus(other);
   }

   @Override
   public final CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.context.get(key);
   }
}
