/*
 * Holds the saved locals of a suspended call and re-enters that call on resume. Each constructor
 * sets one of owner and stepOwner and leaves the other null. invokeSuspend tests stepOwner first,
 * stores the resume value in itemValue or result, and then calls emit or usePrepared again,
 * passing this frame.
 */
package unnamed;

import androidx.room.PooledConnection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Resume frame of two suspend functions: Room's usePrepared (owner, a PooledConnection) and the
 * takeWhile collector's emit (stepOwner, GuardedStep). The constructor used decides which one
 * invokeSuspend re-enters.
 */
public final class SuspendContinuation extends ContinuationImpl {
   public Function1 invoker;
   public int state;
   public Object result;
   public String name;
   public final PooledConnection owner;
   public Object itemValue;
   public int savedIndex;
   public Object savedValue;
   public final FlowCollector stepOwner;

   public SuspendContinuation(PooledConnection owner, Continuation completion) {
      super(completion);
      this.owner = owner;
      this.stepOwner = null;
   }

   public SuspendContinuation(FlowCollector owner, Continuation continuation) {
      super(continuation);
      this.owner = null;
      this.stepOwner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      if (this.stepOwner != null) {
         this.itemValue = result;
         // Setting the sign bit marks the frame as resumed, so the re-entered function continues
         // from its saved state instead of starting a new frame.
         this.state |= Integer.MIN_VALUE;
         return this.stepOwner.emit((Object)null, this);
      }
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.owner.usePrepared(null, null, this);
   }
}
