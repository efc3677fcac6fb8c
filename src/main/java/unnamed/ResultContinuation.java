/*
 * Holds the suspended state of BrowserSyncManager.mergeEntry between resumptions, with its fields
 * carrying the values that call keeps across a suspension. invokeSuspend records the result, sets
 * the sign bit of label and calls mergeEntry again with null and this object, so the manager given
 * at construction is the one that resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public ChangeRecord owner;

    public Object result;

    public int label;

    public String ownerId;

    public HistoryEntity account;

    public JsonObject changes;

    public SyncManager contextData;

    public boolean local;

    public final BrowserSyncManager manager;

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final BrowserSyncManager manager = this.manager;
        return manager.mergeEntry(null, this);
    }

    public ResultContinuation(BrowserSyncManager manager,  Continuation completion) {
        super(completion);
        this.manager = manager;
    }
}
