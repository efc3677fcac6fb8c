/*
 * One fixed-size block of slots in a segmented semaphore queue. Cancelling a waiter marks its slot
 * so the base Segment can count cleaned slots.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {
   public final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
      super(id, previous, pointers);
      // Each slot starts null. The array length equals slotCount.
      this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
   }

   @Override
   public final int slotCount() {
      return SemaphoreConstants.SEGMENT_SIZE;
   }

   @Override
   public final void onCancellation(int index, CancellationHandler context) {
      // The slot is marked CANCELLED before the base class is told, so cleanup finds it already
      // marked. The context argument is not used.
      this.slots.set(index, SemaphoreConstants.CANCELLED);
      this.onSlotCleaned();
   }

   @Override
   public final String toString() {
      return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
   }
}
