package unnamed;

/**
 * Carries an exception next to a context. Every operation delegates to the wrapped context, so the
 * exception has no effect on lookups.
 */
public final class FailedContext implements CancellationHandler {
   public final Throwable exception;

   public final CancellationHandler context;

   public FailedContext(CancellationHandler context, Throwable exception) {
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final CancellationHandler minusKey(ContextKey key) {
      return this.context.minusKey(key);
   }

   @Override
   public final Object fold(Object initial, Function2 operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public final CancellationHandler plus(CancellationHandler other) {
      // The result comes from the wrapped context alone, so the exception is not carried into the
      // combined context.
      return this.context.plus(other);
   }

   @Override
   public final ContextElement get(ContextKey key) {
      return this.context.get(key);
   }
}
