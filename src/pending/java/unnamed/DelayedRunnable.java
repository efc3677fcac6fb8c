/*
 * A DelayedTask carrying a time value, whose run invokes the wrapped block; toString appends the
 * block to the base description.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTask {
    public final Runnable block;

    public DelayedRunnable(Runnable block, long time) {
        super(time);
        this.block = block;
    }

    @Override
   public final void run() {
    this.block.run();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(this.block);
        return builder.toString();
    }
}
