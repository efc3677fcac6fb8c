/*
 * An exception that can skip stack-trace cost. getInstance builds a new instance only when
 * CAPTURE_STACK_TRACES is set; otherwise it returns one shared instance whose trace is emptied at
 * class load.
 */
package unnamed;

public final class ProtocolException extends LightweightException {
   public static final ProtocolException SHARED = new ProtocolException();

   static {
      ProtocolException.SHARED.setStackTrace(LightweightException.EMPTY_STACK_TRACE);
   }

   public ProtocolException() {
   }

   public ProtocolException(Throwable cause) {
      super(cause);
   }

   public static ProtocolException getInstance() {
      return LightweightException.CAPTURE_STACK_TRACES ? new ProtocolException() : SHARED;
   }
}
