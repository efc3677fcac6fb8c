/*
 * Gathers static helpers for theme attribute lookup, value clamping, read-only file mapping and
 * blend modes alongside coroutine runtime plumbing. That plumbing resumes a continuation through
 * its dispatcher or inline on the thread's event loop, installs and restores thread-local context
 * elements around the inline run, builds channels from a capacity and overflow policy, and
 * schedules delays. The thread-context pair must be called in order: updateThreadContext installs
 * values and returns the prior state, which restoreThreadLocals later puts back. The class also
 * declares abstract hooks for subclasses to supply.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;

import com.kh.browser.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public abstract class ViewAndCoroutineUtils {

    public static final Object lock = new Object();
    public static ExecutorService executor;
    public static final TaggedHolder UNDEFINED_SYMBOL = new TaggedHolder(19, "UNDEFINED");
    public static final TaggedHolder REUSABLE_CLAIMED_SYMBOL = new TaggedHolder(19, "REUSABLE_CLAIMED");
    /**
     * These three ep keys go as the second argument to hp.k: zeroStateKey with 0 in
     * getThreadState, threadStateKey with null in restoreThreadLocals, and undoKey with a fresh
     * k81 in updateThreadContext.
     */
    public static final ep zeroStateKey = new ep(6);
    public static final ep threadStateKey = new ep(7);
    public static final ep undoKey = new ep(8);
    public static final TaggedHolder NULL_SYMBOL = new TaggedHolder(19, "NULL");
    /**
     * Returned by updateThreadContext when there is nothing to install, and checked with == in
     * restoreThreadLocals and resumeWith, so this single shared instance is what marks that case.
     */
    public static final TaggedHolder NO_THREAD_ELEMENTS_SYMBOL = new TaggedHolder(19, "NO_THREAD_ELEMENTS");

    /**
     * The view's canonical class name serves only as the label in the error thrown when the theme
     * lacks the attribute.
     */
    public static TypedValue resolveViewAttribute(View view, int i) {
        return requireThemeAttribute(
                i,
                view.getContext(),
                view.getClass().getCanonicalName());
    }

    /**
     * Undoes updateThreadContext: a non-k81 state is the prior value written back into the one
     * element's ThreadLocal, while a k81 holds parallel arrays c of elements and b of saved
     * values.
     */
    public static final void restoreThreadLocals(hp ctx, Object state) {
        if (state == NO_THREAD_ELEMENTS_SYMBOL) return;
        if (!(state instanceof k81)) {
            // k with null and threadStateKey must yield the g81 to restore; any other result fails
            // the cast.
            Object element = ctx.k(null, threadStateKey);
            ((g81) element).d.set(state);
            return;
        }
        k81 elementsState = (k81) state;
        g81[] elements = elementsState.c;
        // Walks from the last index down to 0, e.g. for three elements the order is 2, 1, 0.
        for(int i=elements.length-1;i>=0==true;i--) {
            g81 element = elements[i];
            Object value = elementsState.b[i];
            element.d.set(value);
        }
    }

    /**
     * A plain continuation is resumed directly; an lu is instead dispatched, queued on the running
     * event loop, or run inline on that loop.
     */
    public static final void resumeWith(to uCont, Object result) {
        if (!(uCont instanceof lu)) {
            uCont.e(result);
            return;
        }
        lu dispatched = (lu) uCont;
        Object state;
        AbstractDispatcher abstractDispatcher = dispatched.f;
        uo delegate = dispatched.g;

        // A failed result is stored as an im wrapping the throwable with false; a success is
        // stored unchanged.
        Throwable fail = px0.a(result);
        if (fail == null) {
            state = result;
        } else {
            state = new im(fail, false);
        }

        boolean dispatchNeeded;

        // When dispatch is needed, the state and mode 1 are saved on the task before the dispatch
        // call at the end of the method.
        if (safeIsDispatchNeeded(abstractDispatcher, delegate.d())) {
            dispatched.h = state;
            dispatched.e = 1;
            dispatchNeeded = true;
        } else {
            hy eventLoop = h81.a();
            // An unconfined event loop is already running: queue the task instead of nesting it
            if (eventLoop.e >= 4294967296L) {
                dispatched.h = state;
                dispatched.e = 1;
                ma queue = eventLoop.g;

                // The queue is created on first use and kept on the loop for later tasks.
                if (queue == null) {
                    queue = new ma();
                    eventLoop.g = queue;
                }

                queue.addLast(dispatched);
                dispatchNeeded = false;
            } else {
                // O(true) here is matched by N(true) on every exit: the normal path at the end and
                // the rethrow path in the catch.
                eventLoop.O(true);

                try {
                    // If the context holds a job whose a() is false, the task fails with that
                    // job's v() and the delegate never runs.
                    JobHandle job = (JobHandle) delegate.d().s(mw.e);
                    if (job != null && !job.a()) {
                        dispatched.e(toFailure(job.v()));
                    } else {
                        Object countOrElement = dispatched.i;
                        hp ctx = delegate.d();
                        // Thread elements are installed before the delegate runs and restored in
                        // finally, unless E returned an object whose g0() is false.
                        Object oldValue = updateThreadContext(ctx, countOrElement);
                        wa1 undispatched = null;
                        if (oldValue != NO_THREAD_ELEMENTS_SYMBOL) {
                            undispatched = LifecycleScopes.E(delegate, ctx, oldValue);
                        }

                        try {
                            delegate.e(result);
                        } finally {
                            if (undispatched == null || undispatched.g0()) {
                                restoreThreadLocals(ctx, oldValue);
                            }
                        }
                    }

                    // Runs the loop's queued tasks inline until Q() returns false, including any
                    // queued by resumes nested inside the call above.
                    while(eventLoop.Q()) {
                    }
                } catch (Throwable fatal) {
                    // Any throwable from the inline run goes to dispatched.k; if that throws too,
                    // the loop is released before rethrowing.
                    try {
                        dispatched.k(fatal);
                    } catch (Throwable rethrown) {
                        eventLoop.N(true);
                        throw rethrown;
                    }
                }

                eventLoop.N(true);
                return;
            }
        }

        if (dispatchNeeded) {
            safeDispatch(abstractDispatcher, delegate.d(), dispatched);
        }
    }

    /**
     * Any throwable from the dispatcher is wrapped in a ku carrying the dispatcher and context and
     * rethrown unchecked.
     */
    public static final void safeDispatch(AbstractDispatcher dispatcher, hp context, Runnable runnable) {
        try {
            dispatcher.K(context, runnable);
        } catch (Throwable e) {
            throw sneakyThrow(new ku(e, dispatcher, context));
        }
    }

    /**
     * Failures are wrapped in a ku and rethrown the same way as in safeDispatch.
     */
    public static final boolean safeIsDispatchNeeded(AbstractDispatcher dispatcher, hp context) {
        try {
            return dispatcher.L(context);
        } catch (Throwable e) {
            throw sneakyThrow(new ku(e, dispatcher, context));
        }
    }

    /**
     * Starts k from 0 with zeroStateKey; updateThreadContext reads a resulting 0 as no elements to
     * install.
     */
    public static final Object getThreadState(hp context) {
        Object threadState = context.k(0, zeroStateKey);
        return threadState;
    }

    /**
     * A FailureResult has its exception c thrown unchecked; any other value returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof FailureResult) {
            throw sneakyThrow(((FailureResult) result).c);
        }
    }

    public static final Object updateThreadContext(hp context, Object oldState) {
        if (oldState == null) {
            oldState = getThreadState(context);
        }
        // Integer.valueOf caches small values, so this identity check matches a 0 autoboxed
        // elsewhere.
        if (oldState == Integer.valueOf(0)) {
            return NO_THREAD_ELEMENTS_SYMBOL;
        }
        if (oldState instanceof Integer) {
            // Any other count builds a k81 of that size and lets k fill it; that k81 becomes the
            // state to restore.
            return context.k(new k81(((Number)oldState).intValue(), context), undoKey);
        }
        // Single element: installs its value c and returns the previous ThreadLocal value for
        // restoreThreadLocals to put back.
        g81 element = (g81) oldState;
        ThreadLocal<Object> threadLocal = element.d;
        Object obj = threadLocal.get();
        Object local = element.c;
        threadLocal.set(local);
        return obj;
    }

    /**
     * Capacity -2 uses mj.a() under SUSPEND and otherwise one slot; -1 is conflated, one slot
     * dropping the oldest, and is allowed only with SUSPEND; 0 and positive sizes give vh under
     * SUSPEND and gn otherwise, with 0 becoming one slot; Integer.MAX_VALUE ignores the policy.
     */
    public static vh createChannel(int i, BufferPolicy onBufferOverflow, int i3) {

        // Bit 2 of the mask i3 forces SUSPEND whatever policy was passed, e.g. for i3 = 2 or 3.
        if ((i3 & 2) != 0) {
            onBufferOverflow = BufferPolicy.SUSPEND;
        }
        if (i == -2) {
            if (onBufferOverflow == BufferPolicy.SUSPEND) {
                int defaultCapacity = mj.a();
                return new vh(defaultCapacity);
            } else {
                return new gn(1, onBufferOverflow);
            }
        } else if (i == -1) {

            if (onBufferOverflow == BufferPolicy.SUSPEND) {
                BufferPolicy dropOldest = BufferPolicy.DROP_OLDEST;
                return new gn(1, dropOldest);
            } else {
                ThrowHelper.throwIllegalArgumentMessage("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                return null;
            }
        } else if (i == 0) {

            if (onBufferOverflow == BufferPolicy.SUSPEND) {
                return new vh(0);
            } else {

                return new gn(1, onBufferOverflow);
            }
        } else if (i != Integer.MAX_VALUE) {
            if (onBufferOverflow == BufferPolicy.SUSPEND) {
                return new vh(i);
            } else {
                return new gn(i, onBufferOverflow);
            }
        } else {
            return new vh(Integer.MAX_VALUE);
        }
    }

    public static fm newEmptyBuffer() {
        fm emptyBuffer = new fm(true);
        emptyBuffer.N(null);
        return emptyBuffer;
    }

    /**
     * Goes through the views from UrlUtils.j(view), attaching a new empty pr0 under the pooling
     * tag to any view that has none.
     */
    public static final void notifyPoolingContainerListeners(View view) {
        Iterator iter = UrlUtils.j(view).iterator();

        while (iter.hasNext()) {
            View child = (View) iter.next();

            pr0 holder = (pr0) child.getTag(R.id.pooling_container_listener_holder_tag);
            if (holder == null) {
                holder = new pr0();

                child.setTag(R.id.pooling_container_listener_holder_tag, holder);
            }

            ArrayList a = holder.a;
            int ai = a.size() - 1;

            // Only the most recently added listener is reached before the helper throws
            if (ai > -1) {
                a.get(ai).getClass();
                ThrowHelper.throwClassCast();
                return;
            }
        }
    }

    /**
     * The lower bound is checked first, so when lowE > uppE, values below lowE give lowE and the
     * rest give uppE; NaN passes through because both comparisons are false.
     */
    public static float clampFloat(float val, float lowE, float uppE) {
        if (val < lowE) {
            return lowE;
        }
        if (val > uppE) {
            return uppE;
        }
        return val;
    }

    /**
     * Same order as clampFloat, e.g. clampInt(5, 10, 0) returns 10 and clampInt(20, 10, 0) returns
     * 0.
     */
    public static int clampInt(int val, int lowE, int uppE) {
        if (val < lowE) {
            return lowE;
        }
        if (val > uppE) {
            return uppE;
        }
        return val;
    }

    public static final FailureResult toFailure(Throwable exception) {
        return new FailureResult(exception);
    }

    /**
     * Non-positive delays return ya1.a at once; otherwise a cancellable continuation is registered
     * with the context's DelayedScheduler, and the suspend marker is returned if it suspended.
     */
    public static final Object delay(long timeMillis, uo uCont) {
        if (timeMillis > 0) {
            ui orCreateCancellableContinuation = new ui(1, ObjectUtils.y(uCont));
            orCreateCancellableContinuation.w();
            // For Long.MAX_VALUE nothing is scheduled, so the continuation is left without a
            // timer.
            if (timeMillis < Long.MAX_VALUE) {
                getDelayOrDefault(orCreateCancellableContinuation.g).j(timeMillis, orCreateCancellableContinuation);
            }
            Object u = orCreateCancellableContinuation.u();

            if (u == rp.COROUTINE_SUSPENDED) {
                return u;
            }
        }
        return ya1.a;
    }

    public static fp getElementOrNull(fp element, gp key) {

        if (ObjectUtils.b(element.getKey(), key)) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * Falls back to hs.a when the context has no element under mw.d or that element is not a
     * DelayedScheduler.
     */
    public static final DelayedScheduler getDelayOrDefault(hp coroutineContext) {
        fp s = coroutineContext.s(mw.d);

        if (!(s instanceof DelayedScheduler)) {
            s = null;
        }

        DelayedScheduler delayedScheduler = (DelayedScheduler) s;
        if (delayedScheduler == null) {
            delayedScheduler = hs.a;
        }
        return delayedScheduler;
    }

    /**
     * From API 34 the lookup goes through PackageCompat; below that, only a ParcelableState is
     * returned, and null otherwise, including for an absent key.
     */
    public static Object getParcelableFromBundle(Bundle bundle, String str) {

        if (Build.VERSION.SDK_INT >= 34) {
            return PackageCompat.getParcelableArg(bundle, str);
        }
        Parcelable cpInput = bundle.getParcelable(str);

        if (ParcelableState.class.isInstance(cpInput)) {
            return cpInput;
        }
        return null;
    }

    // Looks up the slot of a key with the given hash; returns the bitwise complement of the insertion point if absent
    public static final int indexOf(va array, Object key, int hash) {
        int size = array.e;
        if (size == 0) {
            // -1 is ~0, meaning insertion point 0 in an empty array.
            return -1;
        }
        int index;
        try {
            // An IndexOutOfBoundsException here means the size and arrays disagree, and is
            // reported as ConcurrentModificationException.
            index = jy0.c(size, hash, array.c);
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        // A negative index is returned as is; otherwise the run of equal hashes is scanned
        // forward, then backward, for an equal key.
        if (index < 0 || ObjectUtils.b(key, array.d[index])) {
            return index;
        }
        int end;
        for (end = index + 1; end < size && array.c[end] == hash; end++) {
            if (ObjectUtils.b(key, array.d[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && array.c[i] == hash; i--) {
            if (ObjectUtils.b(key, array.d[i])) {
                return i;
            }
        }
        // ~end points just past the run of equal hashes, e.g. a run at slots 2 to 4 with no key
        // match gives end 5 and returns -6.
        return ~end;
    }

    public SuspendSource createHandler(BaseActivity activity, Object o) {
        return null;
    }

    public abstract void setEnabledFlag(boolean z);

    public abstract void setVisibleFlag(boolean z);

    public abstract void setProgressValue(Object obj, float f);

    public abstract Intent createIntent(BaseActivity activity, Object obj);

    public abstract Object parseIntentResult(Intent intent, int i);

    public abstract float measureValue(Object obj);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);

    public abstract boolean isReady();

    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilters);

    /**
     * Only TYPE_INT_DEC counts, so a hex integer or any other type yields defaultValue.
     */
    public static int resolveIntAttribute(Context c, int attrId, int defaultValue) {
        TypedValue resolved = resolveThemeAttribute(c.getTheme(), attrId);
        return (resolved != null && resolved.type == TypedValue.TYPE_INT_DEC) ? resolved.data : defaultValue;
    }

    public static boolean resolveBooleanAttribute(Resources.Theme theme, int attrId, boolean defaultValue) {
        TypedValue resolved = resolveThemeAttribute(theme, attrId);
        // Only TYPE_INT_BOOLEAN counts, and any non-zero data reads as true.
        return (resolved != null && resolved.type == TypedValue.TYPE_INT_BOOLEAN) ? (resolved.data != 0) : defaultValue;
    }

    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int attrId) {
        TypedValue resolvedAttribute = new TypedValue();
        // Passing true follows references, so the value returned is the final one, not a reference
        // to another attribute.
        boolean resolved = theme.resolveAttribute(attrId, resolvedAttribute, true);
        return resolved ? resolvedAttribute : null;
    }

    public static TypedValue requireThemeAttribute(int i, Context context, String str) {


        TypedValue typedValue = resolveThemeAttribute(context.getTheme(), i);
        // When the theme lacks the attribute, the error names the caller label str and the
        // attribute's resource name.
        if (typedValue != null) {
            return typedValue;
        } else
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));


    }

    public static hp minusKey(fp coroutineContext, gp k) {

        // A single element with key k leaves rx.c; otherwise the element itself is kept.
        return ObjectUtils.b(coroutineContext.getKey(), k) ? rx.c : coroutineContext;
    }

    /**
     * Maps the whole file read-only and returns null when the descriptor is null or opening or
     * mapping throws IOException; the mapping stays valid after the stream and descriptor close.
     */
    public static MappedByteBuffer mapFileReadOnly(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();

        try (ParcelFileDescriptor off = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (off == null) {
                return null;
            }

            try (FileInputStream fileInputStream = new FileInputStream(off.getFileDescriptor())) {
                FileChannel filChan = fileInputStream.getChannel();
                long size = filChan.size();
                return filChan.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException unused) {
            return null;
        }
    }

    public static PorterDuff.Mode toPorterDuffMode(int i, PorterDuff.Mode mode) {

        // Codes other than 3, 5, 9, 14, 15 and 16 return the given fallback mode, e.g. 7 returns
        // mode.
        switch (i) {
            case 3:

                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return mode;
        }
    }

    public static hp plusContext(fp p, hp other) {

        // Combining with rx.c returns p alone; otherwise other is folded with p through k using a
        // fresh ep(0).
        if (other == rx.c) {
            return p;
        }

        return ((hp) other.k(p, new ep(0)));
    }

    public static da0 createLazy(ActionTask actionTask) {
        // Only stores the task and sets d to mw.h; create is not called here.
        LazyHolder lazyHolder = new LazyHolder();

        lazyHolder.c = actionTask;
        lazyHolder.d = mw.h;
        return lazyHolder;
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so the throwable propagates as is; the RuntimeException return
        // type lets callers write throw.
        throw (T) thrown;
    }

}
