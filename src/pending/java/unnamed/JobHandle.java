/*
 * Declares the lifecycle of a cancellable job stored in a coroutine context: starting, cancelling,
 * awaiting, attaching children and registering completion handlers that return disposable handles.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle extends ContextElement {
    void cancel(CancellationException cancellationException);

    ChildHandle attachChild(ActiveJob activeJob);

    Object await(SuspendContinuation continuation);

    CancellationException getCancellationException();

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, MessageHandlerFunction handler);

    boolean isActive();

    boolean start();

    DisposableHandle onCompletion(ActionInvoker handler);
}
