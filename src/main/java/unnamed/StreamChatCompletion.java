/*
 * A hand-built suspend lambda. The flow builder calls invoke with its collector, which makes a
 * fresh copy holding that collector in L$0 and runs invokeSuspend. Label 0 starts
 * streamChatCompletion; if it suspends, the marker is passed up, and the later resume enters label
 * 1, which only checks for a failure and ends with Unit.
 */
package unnamed;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The body of the flow ChatApiClient.complete returns: collecting it runs streamChatCompletion
 * (StreamChatCompletion.kt) into the collector.
 */
public final class StreamChatCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiConfig config;
    public final ChatApiClient client;
    public final String apiKey;
    public final List messages;
    public final List tools;
    // The collector this run emits into.
    public Object L$0;
    public int label;

    public StreamChatCompletion(AiConfig config, ChatApiClient client, String apiKey, List messages, List tools, Continuation completion) {
        // Arity 2: the collector plus the completion continuation.
        super(2, completion);
        this.config = config;
        this.client = client;
        this.apiKey = apiKey;
        this.messages = messages;
        this.tools = tools;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StreamChatCompletion run = new StreamChatCompletion(this.config, this.client, this.apiKey, this.messages, this.tools, completion);
        run.L$0 = value;
        return run;
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        return ((StreamChatCompletion) create(collector, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // Arguments follow streamChatCompletion's parameter order, with tools before
                // messages, not this constructor's order.
                Object done = StreamChatCompletionKt.streamChatCompletion((FlowCollector) this.L$0, this.config, this.client, this.apiKey, this.tools, this.messages, this);
                if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return done;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
