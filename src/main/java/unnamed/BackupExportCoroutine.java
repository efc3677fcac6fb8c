/*
 * Runs a small coroutine body chosen by an integer. invoke builds a fresh instance through create
 * and runs its invokeSuspend at once. create copies caseIndex and enabled into that instance and
 * binds the incoming receiver, and invokeSuspend then reads the receiver to do the work. The
 * public constructor is fixed to the toast case and carries the activity. The other constructor
 * serves the preference cases, whose editor arrives later through create.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One suspend-lambda class holds six bodies chosen by caseIndex. Cases 0 to 4 write enabled to one
 * of five preference toggle keys through a MutablePreferences. Any other index shows a result toast
 * on the activity.
 */
public final class BackupExportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once at construction and copied unchanged by create; values 0 to 4 pick a toggle key,
     * and any other value picks the activity branch.
     */
    public final int caseIndex;
    /**
     * Not final because create assigns the editor after construction in cases 0 to 4; in the
     * default case it holds the activity from the start.
     */
    public Object receiver;
    /**
     * The value written under the toggle key, or in the default case the choice between the two
     * toast messages.
     */
    public final boolean enabled;

    public BackupExportCoroutine(Continuation continuation, MainActivity activity, boolean z) {
        super(2, continuation);
        // Index 5 falls to the default branch in all three switches.
        this.caseIndex = 0x5;
        this.receiver = activity;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        // Each case returns Unit straight away, because every body in invokeSuspend finishes
        // without suspending.
        switch (caseIndex) {
            case 0x0: {
                MutablePreferences editor = (MutablePreferences) p0;
                ((BackupExportCoroutine) create(editor, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
            case 0x1: {
                MutablePreferences editor = (MutablePreferences) p0;
                ((BackupExportCoroutine) create(editor, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
            case 0x2: {
                MutablePreferences editor = (MutablePreferences) p0;
                ((BackupExportCoroutine) create(editor, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
            case 0x3: {
                MutablePreferences editor = (MutablePreferences) p0;
                ((BackupExportCoroutine) create(editor, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
            case 0x4: {
                MutablePreferences editor = (MutablePreferences) p0;
                ((BackupExportCoroutine) create(editor, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
            default: {
                // Here the first argument is the scope the body runs in; create ignores it and
                // keeps the activity from this.receiver.
                CoroutineScope scope = (CoroutineScope) p0;
                ((BackupExportCoroutine) create(scope, (Continuation) p1)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object p0, Continuation p1) {
        int caseIndex = this.caseIndex;
        boolean enabled = this.enabled;
        switch (caseIndex) {
            case 0x0: {
                // The new instance keeps the same enabled value and index and is bound to the
                // given editor, so each call gets its own instance and this one is not changed.
                BackupExportCoroutine coroutine = new BackupExportCoroutine(
                        enabled, p1, 0x0);
                coroutine.receiver = p0;
                return coroutine;
            }
            case 0x1: {
                BackupExportCoroutine coroutine2 = new BackupExportCoroutine(
                        enabled, p1, 0x1);
                coroutine2.receiver = p0;
                return coroutine2;
            }
            case 0x2: {
                BackupExportCoroutine coroutine3 = new BackupExportCoroutine(
                        enabled, p1, 0x2);
                coroutine3.receiver = p0;
                return coroutine3;
            }
            case 0x3: {
                BackupExportCoroutine coroutine4 = new BackupExportCoroutine(
                        enabled, p1, 0x3);
                coroutine4.receiver = p0;
                return coroutine4;
            }
            case 0x4: {
                BackupExportCoroutine coroutine5 = new BackupExportCoroutine(
                        enabled, p1, 0x4);
                coroutine5.receiver = p0;
                return coroutine5;
            }
            default:
                // The receiver argument is dropped; the new instance keeps this instance's
                // activity and, through the public constructor, index 5.
                return new BackupExportCoroutine(
                        p1, (MainActivity) this.receiver, enabled);
        }
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        int caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
        switch (caseIndex) {
            case 0x0: {
                // The receiver is the editor bound by create; an instance built by the second
                // constructor and never passed through create has a null receiver here.
                MutablePreferences editor = (MutablePreferences) this.receiver;

                ResultChecks.throwOnFailure(p0);

                Preferences.Key keys = LifecycleScopes.seedKey;
                // Writes enabled under the first toggle key; cases 1 to 4 repeat this step for the
                // second to fifth keys.
                editor.set(LifecycleScopes.firstToggleKey, enabled);
                return unit;
            }
            case 0x1: {
                MutablePreferences editor2 = (MutablePreferences) this.receiver;

                ResultChecks.throwOnFailure(p0);

                editor2.set(LifecycleScopes.secondToggleKey, enabled);
                return unit;
            }
            case 0x2: {
                MutablePreferences editor3 = (MutablePreferences) this.receiver;

                ResultChecks.throwOnFailure(p0);

                Preferences.Key keys = LifecycleScopes.seedKey;
                editor3.set(LifecycleScopes.thirdToggleKey, enabled);
                return unit;
            }
            case 0x3: {
                MutablePreferences editor4 = (MutablePreferences) this.receiver;

                ResultChecks.throwOnFailure(p0);

                Preferences.Key keys = LifecycleScopes.seedKey;
                editor4.set(LifecycleScopes.fourthToggleKey, enabled);
                return unit;
            }
            case 0x4: {
                MutablePreferences editor5 = (MutablePreferences) this.receiver;

                ResultChecks.throwOnFailure(p0);

                Preferences.Key keys = LifecycleScopes.seedKey;
                editor5.set(LifecycleScopes.fifthToggleKey, enabled);
                return unit;
            }
            default: {
                ResultChecks.throwOnFailure(p0);

                MainActivity activity = (MainActivity) this.receiver;
                // enabled picks which of the two messages is shown, the first one when true.
                String msg = enabled ? "\u5907\u4efd\u5df2\u5bfc\u51fa" : "\u5bfc\u51fa\u5907\u4efd\u5931\u8d25";
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                activity.showToast(msg);
                return unit;
            }
        }
    }

    /**
     * Used by create for cases 0 to 4; receiver stays null until create assigns the editor.
     */
    public BackupExportCoroutine(
            boolean flag, Continuation action, int i) {
        super(2, action);
        this.caseIndex = i;
        this.enabled = flag;
    }
}
