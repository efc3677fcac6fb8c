/*
 * A singleton dispatcher named Dispatchers.IO that passes every block to a limited view of
 * UnlimitedIoDispatcher. As an Executor it dispatches with an empty context, and close always
 * throws.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorDispatcher implements Executor {
   public static final IoDispatcher INSTANCE = new IoDispatcher();
   public static final AbstractDispatcher dispatcher;
   @Override
   public final void execute(Runnable block) {
      this.dispatch(EmptyContext.INSTANCE, block);
   }

   @Override
   public final void close() {
      throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
   }

   @Override
   public final void dispatch(CancellationHandler context, Runnable block) {
      dispatcher.dispatch(context, block);
   }

   @Override
   public final String toString() {
      return "Dispatchers.IO";
   }

   static {
      int limit = DebugFlags.FREE_SPACE_RATIO_THRESHOLD;
      int parallelism = 64;
      // The default parallelism is the larger of 64 and FREE_SPACE_RATIO_THRESHOLD, for example 64
      // when that value is 8; the kotlinx.coroutines.io.parallelism property can replace it.
      if (64 < limit) {
         parallelism = limit;
      }

      dispatcher = UnlimitedIoDispatcher.INSTANCE.limitedParallelism(CollectionsKt.systemProp("kotlinx.coroutines.io.parallelism", parallelism, 12));
   }
}
