package unnamed;

import com.kh.browser.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block recording one visited page in the history table (a visit to the same page
 * within the last minute is replaced, and the table is kept to the newest 2000 entries).
 */
public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final HistoryEntity entry;
    public int label;

    // mode is the first commit's block tag (0: record a visit).
    public StartupCoroutine(MainActivity activity, HistoryEntity entry, Continuation continuation, int mode) {
        super(2, continuation);
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartupCoroutine(activity, entry, completion, 0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                Object done = SyncManager.Companion.refreshToken(activity.getDatabase().browserDao(), entry, this);
                if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return done;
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
