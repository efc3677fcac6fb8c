package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Called as each model turn begins: flushes the streamed text and notes how long the answer and
 * the reasoning are, so QuickAccessRenderLambda 0 can cut back what a turn streamed before it
 * turned out to be a tool call.
 */
public final class StepJoiner implements Function0 {
    public final StepSession session;
    public final IntHolder answerLength;
    public final Ref.ObjectRef answer;
    public final IntHolder reasoningLength;
    public final Ref.ObjectRef reasoning;

    public StepJoiner(StepSession session, IntHolder answerLength, Ref.ObjectRef answer, IntHolder reasoningLength, Ref.ObjectRef reasoning) {
        this.session = session;
        this.answerLength = answerLength;
        this.answer = answer;
        this.reasoningLength = reasoningLength;
        this.reasoning = reasoning;
    }

    @Override
    public final Object invoke() {
        session.flush();
        StepResult text = (StepResult) answer.element;
        answerLength.value = text == null ? 0 : text.text.length();
        BrowserTab thinking = (BrowserTab) reasoning.element;
        reasoningLength.value = thinking == null ? 0 : thinking.detail.length();
        return Unit.INSTANCE;
    }
}
