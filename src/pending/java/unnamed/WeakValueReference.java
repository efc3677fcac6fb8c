/*
 * A weak reference to a ReferenceOwner that also holds a strong value, which stays reachable after
 * the referent is cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakValueReference extends WeakReference {

   public final Object value;

   public WeakValueReference(ReferenceOwner referent, Object value) {
      super(referent);
      this.value = value;
   }
}
