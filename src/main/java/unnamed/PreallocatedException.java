/*
 * Hands out one shared exception with an empty stack trace, or a new one on each call when
 * CAPTURE_STACK_TRACES is set.
 */
package unnamed;

public final class PreallocatedException extends LightweightException {
  public static final PreallocatedException instance = new PreallocatedException();

  static {
    instance.setStackTrace(EMPTY_STACK_TRACE);
  }

  public static PreallocatedException getInstance() {
    return CAPTURE_STACK_TRACES ? new PreallocatedException() : instance;
  }
}
