package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point of ContentBlockingRules.loadRules while the rules download runs on the IO
 * dispatcher.
 */
public final class LoadRulesContinuation extends ContinuationImpl {
    public final ContentBlockingRules rules;
    public Object result;
    public int label;

    public LoadRulesContinuation(ContentBlockingRules rules, Continuation continuation) {
        super(continuation);
        this.rules = rules;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells loadRules it is resumed and must not start over.
        this.label |= Integer.MIN_VALUE;
        return rules.loadRules(this);
    }
}
