/*
 * Acts as a flow collector that fails on the first emitted value by throwing the stored throwable
 * unchanged, whether it is checked or not.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ErrorThrower implements FlowCollector {
  public final Throwable throwable;

  public ErrorThrower(Throwable throwable) {
    super();
    this.throwable = throwable;
  }

  @Override
  public final Object emit(Object result, Continuation continuation) {
    // sneakyThrow never returns; its RuntimeException return type only lets this line be written
    // as a throw.
    throw sneakyThrow(this.throwable);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
