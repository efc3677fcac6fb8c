/*
 * Deferred callback that passes a position to the holder's target, reading the target when it runs
 * and doing nothing if it is null then.
 */
package unnamed;

public final class ChannelNotifyRunnable implements Runnable {
    public final DecorViewWrapper holder;
    public final int position;

    public ChannelNotifyRunnable(DecorViewWrapper decorViewWrapper, int i) {
        this.holder = decorViewWrapper;
        this.position = i;
    }

    @Override
    public final void run() {
        RuntimeSupport target = (RuntimeSupport) this.holder.target;
        if (target != null) {
            target.notifyPosition(this.position);
        }
    }
}
