/*
 * Wraps one of three two-argument calls behind a single Function2, picked by state: resolving an
 * agent confirmation on MainActivity, acting on an agent error card, or running a Room compat
 * transaction through CoroutineLauncher. The first two scan the current tab group for a card of
 * the right type whose id equals the first argument. When no card matches, the call does nothing
 * and returns Unit. Resolving a confirmation marks the card, appends it to the current tab's
 * timeline, and completes the deferred kept in activeJobs under the same id.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.ArrayList;

import androidx.room.RoomDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.CompletableDeferred;

public final class AgentActionHandler extends FunctionReferenceImpl implements Function2 {
    public final int state;

    /**
     * An i of 0 binds resolveAgentConfirmation and an i of 1 binds handleAgentErrorAction. The
     * name and signature strings describe that MainActivity method to the function-reference base
     * class, and state stores i for the switch in invoke.
     */
    public AgentActionHandler(MainActivity mainActivity, int i) {
        super(2, mainActivity, MainActivity.class,
                i == 1 ? "handleAgentErrorAction" : "resolveAgentConfirmation",
                i == 1 ? "handleAgentErrorAction(Ljava/lang/String;Ljava/lang/String;)V" : "resolveAgentConfirmation(Ljava/lang/String;Z)V",
                0);
        this.state = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit result = Unit.INSTANCE;
        int index = 0;
        Object candidate = null;
        Object receiver = this.receiver;
        // The arguments are cast according to state: (agent id, Boolean approval), then (card id,
        // action name), then (block, continuation).
        switch (this.state) {
            case 0: {
                String str = (String) obj;
                Boolean approved = (Boolean) obj2;
                MainActivity mainActivity = (MainActivity) receiver;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                Iterable items = mainActivity.getCurrentTabGroup();
                ArrayList confirmations = new ArrayList<>();
                for (Object item : items) {
                    if (item instanceof ConfirmDeferred) {
                        confirmations.add(item);
                    }
                }
                int size = confirmations.size();
                while (index < size) {
                    Object item = confirmations.get(index);
                    index++;
                    // Takes the first confirmation whose agentId equals the given id. A later card
                    // with the same id is not resolved by this call.
                    if (CalendarUtils.areEqual(((ConfirmDeferred) item).agentId, str)) {
                        candidate = item;
                        break;
                    }
                }
                ConfirmDeferred match = (ConfirmDeferred) candidate;
                if (match != null) {
                    match.resolved = true;
                    String tabId = mainActivity.currentTabId;
                    // Without a current tab, the card is still marked resolved and the deferred is
                    // still completed, but nothing reaches the timeline or the state store.
                    if (tabId != null) {
                        MainActivity.appendTimelineItem(mainActivity, tabId, match);
                        mainActivity.stateStore().update(tabId);
                    }
                    // The deferred is removed before it is completed. A second call with the same
                    // id therefore finds none and completes nothing, although the card lookup
                    // still matches.
                    CompletableDeferred task = mainActivity.activeJobs.remove(str);
                    if (task != null) {
                        task.complete(approved);
                    }
                }
                return result;
            }
            case 1: {
                String str = (String) obj;
                String str2 = (String) obj2;
                MainActivity mainActivity = (MainActivity) receiver;
                PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                Iterable items = mainActivity.getCurrentTabGroup();
                ArrayList errorCards = new ArrayList<>();
                for (Object item : items) {
                    if (item instanceof ErrorCard) {
                        errorCards.add(item);
                    }
                }
                int size = errorCards.size();
                while (index < size) {
                    Object item = errorCards.get(index);
                    index++;
                    if (CalendarUtils.areEqual(((ErrorCard) item).id, str)) {
                        candidate = item;
                        break;
                    }
                }
                ErrorCard errorCard = (ErrorCard) candidate;
                if (errorCard != null) {
                    // Dispatches on the action string by its hash first, then uses equals to rule
                    // out collisions. An unknown action, or a matching hash with a different
                    // string, does nothing.
                    switch (str2.hashCode()) {
                        case 1434631203:
                            if (str2.equals("settings")) {
                                mainActivity.restoreActiveTab();
                                mainActivity.showModelSettings();
                            }
                            break;
                        case 108405416:
                            if (str2.equals("retry")) {
                                String tabId = mainActivity.currentTabId;
                                if (tabId != null) {
                                    // Retry reruns the prompt stored in historyMap for the current
                                    // tab. With no current tab or no stored prompt, it does
                                    // nothing.
                                    String lastPrompt = (String) mainActivity.historyMap.get(tabId);
                                    if (lastPrompt != null) {
                                        MainActivity.startAiTask(mainActivity, lastPrompt, tabId, null, 4);
                                    }
                                }
                            }
                            break;
                        case 3059573:
                            if (str2.equals("copy")) {
                                // Copies the card's diagnostics text to the clipboard under a
                                // fixed label, with a fixed confirmation message.
                                mainActivity.copyToClipboard("Agent \u8bca\u65ad", errorCard.diagnostics, "\u8bca\u65ad\u4fe1\u606f\u5df2\u590d\u5236");
                            }
                            break;
                    }
                }
                return result;
            }
            default: {
                Function1 actionInvoker = (Function1) obj;
                // Here the receiver is the RoomDatabase bound by the second constructor. obj is
                // passed on as the transaction block and obj2 as the caller's continuation.
                return CoroutineLauncher.runCompatTransaction((Continuation) obj2, actionInvoker, (RoomDatabase) receiver);
            }
        }
    }

    /**
     * Binds the static CoroutineLauncher.compatTransactionCoroutineExecute with the database as
     * its bound first argument. state is fixed at 2, so invoke always takes the default branch for
     * this instance.
     */
    public AgentActionHandler(RoomDatabase dispatcherScope) {
        super(2, dispatcherScope, CoroutineLauncher.class, "compatTransactionCoroutineExecute",
                "compatTransactionCoroutineExecute(Landroidx/room/RoomDatabase;Lkotlin/jvm/functions/Function1;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                1);
        this.state = 2;
    }
}
