/*
 * Context element that acts as its own key. The two shared instances are told apart by kind: KEY
 * has kind 0 and OTHER has kind 1. Combining, removal and lookup go to the shared coroutine
 * helpers, whatever the kind.
 */
package unnamed;

public final class ElementKey implements ContextElement, ContextKey {
   public static final ElementKey KEY;
   public static final ElementKey OTHER;
   public final int kind;

   static {
      KEY = new ElementKey(0);
      OTHER = new ElementKey(1);
   }

   public ElementKey(int kind) {
      this.kind = kind;
   }

   @Override
   public final CancellationHandler minusKey(ContextKey key) {
      switch (this.kind) {
         case 0:
         default:
            return ViewAndCoroutineUtils.elementMinusKey((ContextElement)this, key);
      }
   }

   @Override
   public final ContextKey getKey() {
      switch (this.kind) {
         case 0:
            return (ContextKey)KEY;
         default:
            return this;
      }
   }

   @Override
   public final Object fold(Object initial, Operation2 operation) {
      switch (this.kind) {
         case 0:
         default:
            return operation.apply(initial, (ContextElement)this);
         case 1:
            return operation.apply(initial, (ContextElement)this);
      }
   }

   @Override
   public final CancellationHandler plus(CancellationHandler context) {
      switch (this.kind) {
         case 0:
         default:
            return ViewAndCoroutineUtils.elementPlus((ContextElement)this, context);
      }
   }

   @Override
   public final ContextElement get(ContextKey key) {
      switch (this.kind) {
         case 0:
         default:
            return ViewAndCoroutineUtils.elementGet((ContextElement)this, key);
      }
   }
}
