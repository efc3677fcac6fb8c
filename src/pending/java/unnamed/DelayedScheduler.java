package unnamed;

public interface DelayedScheduler {
    void schedule(long j, CancellableContinuation cancellableContinuation);

    /**
     * By default, delayed runnables go to the shared DefaultScheduler instance.
     */
    default ScheduledHandle scheduleDelayed(long j, Runnable runnable, CancellationHandler cancellationHandler) {
        return DefaultScheduler.instance.scheduleDelayed(j, runnable, cancellationHandler);
    }
}
