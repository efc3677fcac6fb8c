/*
 * Streams two strings per call into two chat timeline items. The first argument is appended to a
 * StepResult's text and the second to a BrowserTab's detail. Each item is created on the first
 * call and kept in a Ref.ObjectRef holder shared with the caller, so later calls keep appending to
 * the same objects. After each append the item is passed to MainActivity.appendTimelineItem under
 * chatId.
 */
package unnamed;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class ChunkAppender implements Function2 {
    public final Ref.ObjectRef thinkingHolder;
    public final MainActivity activity;
    public final String chatId;
    public final IntHolder thinkingIndex;
    public final Ref.ObjectRef answerHolder;
    public final IntHolder answerIndex;

    public ChunkAppender(Ref.ObjectRef dataFilterState, MainActivity mainActivity, String str, IntHolder intHolder, Ref.ObjectRef dataFilterState2, IntHolder intHolder2) {
        this.thinkingHolder = dataFilterState;
        this.activity = mainActivity;
        this.chatId = str;
        this.thinkingIndex = intHolder;
        this.answerHolder = dataFilterState2;
        this.answerIndex = intHolder2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String token = (String) p0;
        String str = (String) p1;
        Ref.ObjectRef dataFilterState = this.thinkingHolder;
        StepResult summaryItem = (StepResult) dataFilterState.element;
        // The first call creates the item and resets thinkingIndex to 0; later calls reuse the
        // item in the holder.
        if (summaryItem == null) {
            summaryItem = new StepResult(3);
            dataFilterState.element = summaryItem;
            this.thinkingIndex.value = 0;
        }
        // Tokens are concatenated in call order, and streaming stays true while chunks arrive.
        summaryItem.text = summaryItem.text + token;
        summaryItem.streaming = true;
        MainActivity activity = this.activity;
        String str2 = this.chatId;
        MainActivity.appendTimelineItem(activity, str2, summaryItem);
        Ref.ObjectRef dataFilterState2 = this.answerHolder;
        BrowserTab timelineItem = (BrowserTab) dataFilterState2.element;
        // The BrowserTab is created lazily the same way, and answerIndex is reset to 0 when it is.
        if (timelineItem == null) {
            timelineItem = new BrowserTab(null, MessageKind.THINKING, "思考过程", "生成中…", null, true, 49);
            dataFilterState2.element = timelineItem;
            this.answerIndex.value = 0;
        }
        timelineItem.detail = timelineItem.detail + str;
        // The subtitle is rebuilt from the full detail length on every call, e.g. a detail of 120
        // characters gives formatCount(120, "共 ", " 字").
        timelineItem.subtitle = StringFormatter.formatCount(timelineItem.detail.length(), "共 ", " 字");
        MainActivity.appendTimelineItem(activity, str2, timelineItem);
        return Unit.INSTANCE;
    }
}
