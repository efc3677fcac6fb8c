/*
 * A coroutine block that does one of two unrelated jobs, chosen by label. Label 0, built from a
 * ListBuilder, is a preferences edit that writes the list's encoded form and the given time into
 * the MutablePreferences it receives. Label 1, built from an ImageCache and an icon URL, reports
 * whether that icon's cached file exists and was modified within seven days before the given time.
 * invoke builds a fresh instance through create with the incoming argument and runs invokeSuspend
 * on it, so every run uses its own copy.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WeekCacheSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * 0 selects the preferences write and 1 the icon check. Each constructor fixes the value, and
     * create preserves it by calling the matching constructor.
     */
    public final int label;

    /**
     * Holds the ListBuilder for label 0 and the icon URL String for label 1. create and
     * invokeSuspend cast it back according to the label.
     */
    public final Serializable key;

    public final long timestamp;

    /**
     * For label 1 this is the ImageCache passed to the constructor. For label 0 it is the
     * MutablePreferences that create assigns, so a label 0 instance must come from create before
     * invokeSuspend can run.
     */
    public Object receiver;

    public WeekCacheSuspend(ImageCache iconCache, String iconUrl, long nowMillis, Continuation continuation) {
        super(2, continuation);
        this.label = 1;
        this.receiver = iconCache;
        this.key = iconUrl;
        this.timestamp = nowMillis;
    }

    public WeekCacheSuspend(ListBuilder clipboardData, long nowMillis, Continuation continuation) {
        super(2, continuation);
        this.label = 0;
        this.key = clipboardData;
        this.timestamp = nowMillis;
    }

    @Override
    public final Object invoke(Object arg, Object continuation) {
        int kind = this.label;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                MutablePreferences preferences = (MutablePreferences) arg;
                ((WeekCacheSuspend) this.create((Continuation) continuation, preferences)).invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) arg;
                return ((WeekCacheSuspend) this.create((Continuation) continuation, scope)).invokeSuspend(unit);
            }
        }
    }

    // The coroutine machinery calls create(value, completion); this class's own order is reversed.
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return create(continuation, obj);
    }

    /**
     * Label 0 copies the list and time and keeps the new argument as its receiver. Label 1 ignores
     * the argument and copies the cache, URL and time.
     */
    public final Continuation create(Continuation continuation, Object obj) {
        Serializable key = this.key;
        switch (this.label) {
            case 0: {
                WeekCacheSuspend block = new WeekCacheSuspend((ListBuilder) key, this.timestamp, continuation);
                block.receiver = obj;
                return block;
            }
            default:
                return new WeekCacheSuspend((ImageCache) this.receiver, (String) key, this.timestamp, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                MutablePreferences preferences = (MutablePreferences) this.receiver;
                ResultChecks.throwOnFailure(result);
                Preferences.Key contentKey = LifecycleScopes.ENCODED_LIST_KEY;
                String tag = ListCodec.PREFIX;
                // Both values are set on the same MutablePreferences, so the encoded list and its
                // time are written in one edit.
                preferences.set(contentKey, ListCodec.encode((ListBuilder) this.key));
                Preferences.Key timestampKey = LifecycleScopes.timestampKey;
                long nowMillis = this.timestamp;
                // The time is boxed explicitly because set takes an object value.
                preferences.set(timestampKey, new Long(nowMillis));
                return Unit.INSTANCE;
            }
            default: {
                ResultChecks.throwOnFailure(result);
                Object lock = ImageCache.LOCK;
                ImageCache iconCache = (ImageCache) this.receiver;
                String iconUrl = (String) this.key;
                long nowMillis = this.timestamp;
                Boolean fresh;
                // Holding ImageCache.LOCK keeps the legacy-dir cleanup and the lookup from running
                // alongside any other holder of that lock.
                synchronized (lock) {
                    iconCache.deleteLegacyDirs();
                    File iconFile = iconCache.iconFile(iconUrl);
                    boolean isFresh;
                    if (iconFile.isFile()) {
                        // Age is measured from the file's last-modified time. A file dated later
                        // than nowMillis gets a negative age and is not fresh.
                        long age = nowMillis - iconFile.lastModified();
                        // An icon counts as fresh for up to seven days.
                        if (0L <= age && age < 604800001L) {
                            // The upper bound is exclusive. For example, an age of 604800000 ms (7
                            // × 86,400,000) still passes, and 604800001 fails.
                            isFresh = true;
                        } else {
                            isFresh = false;
                        }
                    } else {
                        // A missing file, or a directory at that path, counts as not fresh.
                        isFresh = false;
                    }
                    fresh = isFresh;
                }
                return fresh;
            }
        }
    }

}
