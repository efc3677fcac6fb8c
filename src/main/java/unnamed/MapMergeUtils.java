/*
 * Merges overrides into target copy-on-write. Empty overrides return target itself untouched, an
 * immutable target is swapped for its mutable copy, and a mutable target changes in place. Both
 * arguments must be ImmutableLinkedHashMap instances or the casts throw.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMergeUtils {
    public static ImmutableLinkedHashMap mergeInto(Object target, Object overrides) {
        ImmutableLinkedHashMap result = (ImmutableLinkedHashMap) target;
        AbstractMap incoming = (ImmutableLinkedHashMap) overrides;

        if (!incoming.isEmpty()) {
            if (!result.mutable) {
                result = result.mutableCopy();
            }
            // 确保map可变，并将新数据合并进去
            result.checkMutable();
            if (!incoming.isEmpty()) {
                result.putAll(incoming);
            }
        }
        return result;
    }
}
