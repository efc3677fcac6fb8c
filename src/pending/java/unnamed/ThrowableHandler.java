package unnamed;

/**
 * Cancels the job for any throwable passed in and ignores the throwable itself.
 */
public final class ThrowableHandler implements ActionInvoker {
    public final DownloadCall job;

    public ThrowableHandler(DownloadCall job) {
        this.job = job;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        this.job.cancel();
        return ya1.a;
    }
}
