/*
 * Adapts either an ErrorHandler or a StepSession to a one-argument Kotlin function, with kind
 * choosing the call that invoke makes. Kind 0 passes a throwable to the handler. Kind 1 appends
 * the text with flag true, and any other kind, such as 2, appends it with flag false. The name and
 * signature passed to the superclass only describe the reference; they do not change what invoke
 * calls.
 */
package unnamed;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

public final class MessageHandlerFunction extends FunctionReference implements Function1 {
  public final int kind;

  public MessageHandlerFunction(StepSession session, int kind) {
      super(1, session, StepSession.class, (kind == 2) ? "appendReasoning" : "appendText", (kind == 2) ? "appendReasoning(Ljava/lang/String;)V" : "appendText(Ljava/lang/String;)V", 0);
      this.kind = kind;
  }

  public MessageHandlerFunction(Object handler) {
      super(1, handler, ErrorHandler.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0);
      this.kind = 0;
  }

  @Override
  public final Object invoke(Object obj1) {
      switch (this.kind) {
          case 0: {
              ((ErrorHandler)this.receiver).handle((Throwable)obj1);
              return Unit.INSTANCE;
          }
          case 1: {
              String delta = (String) obj1;
              // Null text throws NullPointerException before anything is appended.
              Objects.requireNonNull(delta);
              StepSession session1 = (StepSession)this.receiver;
              Objects.requireNonNull(session1);
              session1.append(delta, true);
              return Unit.INSTANCE;
          }
          default: {
              String deltax = (String) obj1;
              Objects.requireNonNull(deltax);
              StepSession session2 = (StepSession)this.receiver;
              Objects.requireNonNull(session2);
              session2.append(deltax, false);
              return Unit.INSTANCE;
          }
      }
  }
}
