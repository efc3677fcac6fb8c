/*
 * Tracks timed objects in one static heap behind a shared lock. enter moves state from 0 to 1 and
 * schedules the object. exit resets state to 0 and takes the object out of the heap if state was
 * 1.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PooledObject extends Timeline {
   public static final TimeoutHeap pool;
   public int poolIndex;
   public static PooledObject head;
   public static final ReentrantLock lock;
   public static final Condition notEmpty;
   public static final long IDLE_TIMEOUT_MILLIS;
   public static final long IDLE_TIMEOUT_NANOS;
   public int state;
   public long timestamp;

   static {
      TimeoutHeap heap = new TimeoutHeap();
      // The heap starts with room for 8 objects.
      heap.items = new PooledObject[8];
      pool = heap;
      lock = new ReentrantLock();
      Condition newCondition = lock.newCondition();
      newCondition.getClass();
      notEmpty = newCondition;
      // Both constants give the same 60-second span: 60,000 ms and 60,000,000,000 ns.
      IDLE_TIMEOUT_MILLIS = 60000L;
      IDLE_TIMEOUT_NANOS = 60000000000L;
   }

   public PooledObject() {
      this.poolIndex = -1;
   }

   public final void enter() {
      // An object with neither a timeout nor a deadline never takes the lock or changes state.
      if (this.timeoutNanos == 0 && !this.hasDeadline) {
         return;
      }
      lock.lock();
      try {
         // A second enter without an exit in between throws.
         if (this.state != 0) {
            throw new IllegalStateException("Unbalanced enter/exit");
         } else {
            this.state = 1;
            ColorMatrices.schedule(this);
         }
      } finally {
         lock.unlock();
      }
   }

   public final boolean exit() {
      lock.lock();

      int prev;
      finish: {
         try {
            prev = this.state;
            this.state = 0;
            // Any state other than 1 skips the heap removal; exit returns true only when state was
            // 2.
            if (prev != 1) {
               break finish;
            }

            pool.remove(this);
         } catch (Throwable e) {
            lock.unlock();
            throw e;
         }

         lock.unlock();
         return false;
      }

      boolean expired = prev == 2;
      lock.unlock();
      return expired;
   }

   public void onRecycle() {
   }
}
