/*
 * Timed task held in a priority queue of delayed work, ordered by a nanosecond deadline. The task
 * lock is always taken before the queue lock. _heap records which queue owns the task, or the
 * DISPOSED marker once it is cancelled, after which it can neither be scheduled nor be given a
 * heap.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
   public long deadline;
   /**
    * -1 means the task is not in any queue's array.
    */
   public int heapIndex;
   private volatile Object _heap;

   public DelayedTask(long deadline) {
      this.deadline = deadline;
      this.heapIndex = -1;
   }

   /**
    * Returns 0 when the task was added, 1 when the loop has already completed, and 2 when the task
    * is disposed.
    */
   public final int tryScheduleOn(long now, DelayedQueue queue, TaskLoop loop) {
      synchronized (this) {
         if (this._heap != LifecycleScopes.DISPOSED) {
            synchronized (queue) {
               DelayedTask[] items = queue.items;
               DelayedTask first;
               if (items != null) {
                  first = items[0];
               } else {
                  first = null;
               }

               int marker = TaskLoop.STATE_MARKER;
               // Only a loop whose completed flag is not 1 accepts new work. The flag is read with
               // a volatile read.
               if (UnsafeAccess.UNSAFE.getIntVolatile(loop, TaskLoop.IS_COMPLETED_OFFSET) != 1) {
                  if (first == null) {
                     queue.timeNow = now;
                  } else {
                     long firstDeadline = first.deadline;
                     // Deadlines are compared by subtraction so the order stays right when
                     // nanosecond values wrap. Example: queue time 100, head deadline 80, now 120:
                     // now becomes 80, then rises to 100 because it is not past the queue time.
                     if (firstDeadline - now < 0L) {
                        now = firstDeadline;
                     }

                     long queueTime = queue.timeNow;
                     if (now - queueTime > 0L) {
                        queue.timeNow = now;
                     } else {
                        now = queueTime;
                     }
                  }

                  // Continuing that example, a deadline of 90 is raised to 100, so no task is
                  // placed before the queue's current time.
                  if (this.deadline - now < 0L) {
                     this.deadline = now;
                  }

                  queue.add(this);
                  return 0;
               }

               return 1;
            }
         }
      }

      return 2;
   }

   @Override
   public final void dispose() {
      // Holding the task lock stops a concurrent schedule from adding the task after it has been
      // marked disposed.
      synchronized (this) {
         Object heap = this._heap;
         Marker disposed = LifecycleScopes.DISPOSED;
         if (heap != disposed) {
            DelayedQueue queue;
            if (heap instanceof DelayedQueue) {
               queue = (DelayedQueue) heap;
            } else {
               queue = null;
            }

            if (queue != null) {
               synchronized (queue) {
                  Object current = this._heap;
                  // The owner is read again under the queue lock, and the task is removed by its
                  // stored index only when that reference is a LockedHeap.
                  if ((current instanceof LockedHeap ? (LockedHeap) current : null) != null) {
                     queue.removeAt(this.heapIndex);
                  }
               }
            }

            this._heap = disposed;
         }
      }
   }

   @Override
   public final int compareTo(Object other) {
      // Uses the difference and its sign, not direct comparison, to match the wrap-tolerant
      // ordering used in scheduling.
      long diff = this.deadline - ((DelayedTask) other).deadline;
      if (diff > 0L) {
         return 1;
      } else if (diff < 0L) {
         return -1;
      } else {
         return 0;
      }
   }

   public final void setHeap(DelayedQueue queue) {
      // A disposed task cannot be given a queue again, and trying fails through
      // throwIllegalArgument.
      if (this._heap != LifecycleScopes.DISPOSED) {
         this._heap = queue;
      } else {
         RuntimeDivisions.throwIllegalArgument("Failed requirement.");
      }
   }

   @Override
   public String toString() {
      return "Delayed[nanos=" + this.deadline + ']';
   }
}
