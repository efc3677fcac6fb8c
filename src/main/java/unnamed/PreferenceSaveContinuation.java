/*
 * Builds a suspend block that edits DataStore MutablePreferences. invoke makes a fresh copy bound
 * to the preferences it receives and runs it at once; invokeSuspend then writes input under the
 * keys the variant names. Variant 0 stores an id and resets the count and JSON when the id
 * changes. Variant 1 stores a title, 2 the JSON, 3 and 4 a normalized URL under the host or
 * secondary host key, 5 a link, and other values the count. Variants 3 to 5 also stamp the current
 * time, and every variant returns Unit.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that writes {@code input} into the stored preferences; {@code variant}
 * selects which keys are written.
 */
public final class PreferenceSaveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set only by create. invokeSuspend casts it to MutablePreferences.
     */
    public Object editor;

    public final int variant;

    public final String input;

    /**
     * The arity 2 given to SuspendLambda matches Function2, and input is passed unchanged to every
     * copy that create makes.
     */
    public PreferenceSaveContinuation(String input, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.input = input;
    }

    /**
     * Every branch does the same thing. scope must be the MutablePreferences to edit and
     * completion the continuation, or the casts throw ClassCastException. The copy's invokeSuspend
     * runs synchronously, and Unit is returned.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.variant) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            case 1: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            case 2: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            case 3: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            case 4: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            case 5: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }

            default: {
                Unit unit = Unit.INSTANCE;
                Object created = create((MutablePreferences) scope, (Continuation) completion);
                ((PreferenceSaveContinuation) created).invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Copies carry the same input and take the given object as editor. A variant outside 0 to 5 is
     * normalized to 6, which still reaches the default branches.
     */
    @Override
    public final Continuation create(Object object, Continuation continuation) {
        PreferenceSaveContinuation copy;
        switch (this.variant) {
            case 0:
                copy = new PreferenceSaveContinuation(this.input, continuation, 0);
                copy.editor = object;
                break;
            case 1:
                copy = new PreferenceSaveContinuation(this.input, continuation, 1);
                copy.editor = object;
                break;
            case 2:
                copy = new PreferenceSaveContinuation(this.input, continuation, 2);
                copy.editor = object;
                break;
            case 3:
                copy = new PreferenceSaveContinuation(this.input, continuation, 3);
                copy.editor = object;
                break;
            case 4:
                copy = new PreferenceSaveContinuation(this.input, continuation, 4);
                copy.editor = object;
                break;
            case 5:
                copy = new PreferenceSaveContinuation(this.input, continuation, 5);
                copy.editor = object;
                break;
            default:
                copy = new PreferenceSaveContinuation(this.input, continuation, 6);
                copy.editor = object;
                break;
        }
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Unit unit;
        MutablePreferences preferences;
        switch (this.variant) {
            case 0: {
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                Preferences.Key seedKey = LifecycleScopes.seedKey;
                Preferences.Key storedIdKey = LifecycleScopes.storedIdKey;
                // A new id resets the count and the stored JSON.
                if (!ObjectUtils.areEqual(preferences.get(storedIdKey), this.input)) {
                    preferences.set(storedIdKey, this.input);
                    preferences.set(LifecycleScopes.countKey, "0");
                    preferences.set(LifecycleScopes.jsonKey, "{}");
                }
                break;
            }
            case 1:
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                preferences.set(LifecycleScopes.titleKey, this.input);
                break;
            case 2:
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                preferences.set(LifecycleScopes.jsonKey, this.input);
                break;
            case 3: {
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                Preferences.Key hostKey = LifecycleScopes.hostKey;
                RegexWrapper regexWrapper = UrlNormalizer.urlSchemePattern;
                this.input.getClass();
                String normalizedUrl = UrlNormalizer.parseUrl(this.input).normalizedUrl;
                // A null normalizedUrl is stored as an empty string, so the host key is always set
                // by this variant.
                if (normalizedUrl == null) {
                    normalizedUrl = "";
                }
                preferences.set(hostKey, normalizedUrl);
                // The timestamp is the wall-clock time of this edit in milliseconds, written
                // together with the host.
                preferences.set(LifecycleScopes.timestampKey, new Long(System.currentTimeMillis()));
                break;
            }
            case 4: {
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                Preferences.Key secondaryHostKey = LifecycleScopes.secondaryHostKey;
                RegexWrapper regexWrapper = UrlNormalizer.urlSchemePattern;
                this.input.getClass();
                String normalizedUrl = UrlNormalizer.parseUrl(this.input).normalizedUrl;
                if (normalizedUrl == null) {
                    normalizedUrl = "";
                }
                // Uses the same normalization as variant 3 but under the secondary host key. Both
                // variants share the timestamp key, so it records whichever was saved last.
                preferences.set(secondaryHostKey, normalizedUrl);
                preferences.set(LifecycleScopes.timestampKey, new Long(System.currentTimeMillis()));
                break;
            }
            case 5: {
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                Preferences.Key seedKey = LifecycleScopes.seedKey;
                // The link is stored as given, without the URL normalization used by variants 3
                // and 4.
                preferences.set(LifecycleScopes.linkKey, this.input);
                preferences.set(LifecycleScopes.timestampKey, new Long(System.currentTimeMillis()));
                break;
            }
            default:
                unit = Unit.INSTANCE;
                preferences = (MutablePreferences) this.editor;
                ResultChecks.throwOnFailure(object);
                // The count is stored as text, the same form variant 0 uses when it resets it to
                // "0".
                preferences.set(LifecycleScopes.countKey, this.input);
                break;
        }
        return unit;
    }
}
