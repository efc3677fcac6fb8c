/*
 * Base for dispatchers that hand blocks to some executor, stored in a coroutine context under
 * EdgeTreatment.interceptorKey. get and minusKey accept that key itself or a ContextWrapper2 tied
 * to it; for a wrapper, its function decides whether this element matches. Subclasses implement
 * dispatch. isDispatchNeeded is true except for UnconfinedDispatcher, and limitedParallelism wraps
 * this dispatcher in a LimitedDispatcher.
 */
package unnamed;

public abstract class AbstractDispatcher extends ContextElementBase implements ContextElement {
   public static final ContextWrapper2 KEY;
   public AbstractDispatcher() {
      super(EdgeTreatment.interceptorKey);
   }

   @Override
   public final CancellationHandler minusKey(ContextKey otherKey) {
      CancellationHandler result = this;
      otherKey.getClass();
      if (otherKey instanceof ContextWrapper2) {
         ContextWrapper2 wrapper = (ContextWrapper2)otherKey;
         ContextKey ownKey = this.key;
         // A wrapper key matches only if it is this element's key or has that key as its delegate;
         // any other wrapper leaves the element in place.
         if (ownKey != wrapper && wrapper.delegate != ownKey) {
            return this;
         }

         // A null from the wrapper's function means this element is not of the wrapper's type, so
         // it is kept; otherwise removing it leaves EmptyContext.
         if ((ContextElement)wrapper.context.apply(this) == null) {
            return result;
         }
      } else if (EdgeTreatment.interceptorKey != otherKey) {
         return result;
      }

      result = EmptyContext.INSTANCE;
      return result;
   }

   public boolean isDispatchNeeded(CancellationHandler context) {
      return !(this instanceof UnconfinedDispatcher);
   }

   public AbstractDispatcher limitedParallelism(int parallelism) {
      ObjectUtils.checkParallelism(parallelism);
      return new LimitedDispatcher(this, parallelism);
   }

   @Override
   public final ContextElement get(ContextKey otherKey) {
      otherKey.getClass();
      if (otherKey instanceof ContextWrapper2) {
         ContextWrapper2 wrapper = (ContextWrapper2)otherKey;
         ContextKey ownKey = this.key;
         if (ownKey != wrapper && wrapper.delegate != ownKey) {
            return null;
         } else {
            ContextElement element = (ContextElement)wrapper.context.apply(this);
            return element != null ? element : null;
         }
      } else {
         return EdgeTreatment.interceptorKey == otherKey ? this : null;
      }
   }

   @Override
   public String toString() {
      return NumberParsing.classSimpleName(this) + '@' + NumberParsing.hexAddress(this);
   }

   public abstract void dispatch(CancellationHandler context, Runnable block);

   static {
      // KEY is a wrapper over the interceptor key, with a BrowserDatabaseQuery(7) as its matching
      // function.
      KEY = new ContextWrapper2(EdgeTreatment.interceptorKey, new BrowserDatabaseQuery(7));
   }
}
