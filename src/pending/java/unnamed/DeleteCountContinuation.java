/*
 * Continuation for DeleteCountTask.run. On resume it stores the result and sets the label's high
 * bit to flag re-entry. It then calls run again with itself so the task continues where it
 * suspended.
 */
package unnamed;

public final class DeleteCountContinuation extends Continuation2 {
    public final DeleteCountTask owner;
    public Object result;
    public int labelState;
    public Object first;

    public DeleteCountContinuation(DeleteCountTask deleteCountTask, Resumable continuation) {
        super(continuation);
        this.owner = deleteCountTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= 0x80000000;
        return this.owner.run(null, this);
    }


}
