/*
 * Insertion-ordered map that can be frozen. While mutable is true it behaves as a LinkedHashMap.
 * Once mutable is false, every write method here throws UnsupportedOperationException through
 * checkMutable, and the entry, key and value views are wrapped read-only. Writes reject null keys
 * and values by calling getClass on them. equals and hashCode treat byte[] contents as values, so
 * separate arrays with equal bytes count as equal values.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ImmutableLinkedHashMap extends LinkedHashMap {
    /**
     * Shared frozen empty instance; it is filled in nothing and mutableCopy must be used to get a
     * writable map.
     */
    public static final ImmutableLinkedHashMap EMPTY;

    static {
        ImmutableLinkedHashMap empty = new ImmutableLinkedHashMap();
        EMPTY = empty;
        // The flag is cleared only after construction, because the no-argument constructor sets it
        // to true.
        empty.mutable = false;
    }

    public boolean mutable;

    public ImmutableLinkedHashMap() {
        mutable = true;
    }

    /**
     * Guard called first by every write method, before any argument check, so a frozen map throws
     * UnsupportedOperationException even for a null key.
     */
    public void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public ImmutableLinkedHashMap mutableCopy() {
        if (isEmpty()) {
            return new ImmutableLinkedHashMap();
        }
        // The copy constructor leaves mutable at its default of false, so the next line is what
        // makes the copy writable.
        ImmutableLinkedHashMap clone = new ImmutableLinkedHashMap(this);
        clone.mutable = true;
        return clone;
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public Set entrySet() {
        if (isEmpty()) {
            // An empty map returns the shared empty set whether or not it is frozen, so nothing
            // can be added through it.
            return Collections.EMPTY_SET;
        } else {
            return mutable ? super.entrySet() : Collections.unmodifiableSet(super.entrySet());
        }
    }

    // The key and value views of a frozen map cannot remove entries either.
    @Override
    public Set keySet() {
        return mutable ? super.keySet() : Collections.unmodifiableSet(super.keySet());
    }

    @Override
    public Collection values() {
        return mutable ? super.values() : Collections.unmodifiableCollection(super.values());
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Map)) {
            return false;
        }
        Map otherMap = (Map) object;
        if (this == otherMap) {
            return true;
        }
        if (size() != otherMap.size()) {
            return false;
        }
        // Sizes already match, so checking that every entry of this map has an equal value in the
        // other is enough.
        for (Object entryObj : entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            if (!otherMap.containsKey(entry.getKey())) {
                return false;
            }
            Object value1 = entry.getValue();
            Object value2 = otherMap.get(entry.getKey());
            boolean valuesEqual;
            // Arrays.equals is used only when both values are byte[]; otherwise the value's own
            // equals decides, so a byte[] never equals a non-array value.
            if ((value1 instanceof byte[]) && (value2 instanceof byte[])) {
                valuesEqual = Arrays.equals((byte[]) value1, (byte[]) value2);
            } else {
                valuesEqual = value1.equals(value2);
            }
            if (!valuesEqual) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int sum = 0;
        for (Object entryObj : entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object key = entry.getKey();
            int keyHash;
            if (key instanceof byte[]) {
                byte[] bytes = (byte[]) key;
                // Content hash seeded with the array length. For example, {1} gives 31*1+1 = 32.
                // An empty array gives 0, which is then changed to 1.
                int h = bytes.length;
                Charset charset = CharsetConstants.CHARSET;
                for (byte b : bytes) {
                    h = 31 * h + b;
                }
                keyHash = h != 0 ? h : 1;
            } else {
                keyHash = key.hashCode();
            }
            Object valueObj = entry.getValue();
            int valueHash;
            if (valueObj instanceof byte[]) {
                byte[] bytes = (byte[]) valueObj;
                int h = bytes.length;
                Charset charset = CharsetConstants.CHARSET;
                for (byte b : bytes) {
                    h = 31 * h + b;
                }
                valueHash = h != 0 ? h : 1;
            } else {
                valueHash = valueObj.hashCode();
            }
            // Entry hashes are XORed per entry and summed, so the result does not depend on
            // iteration order.
            sum += keyHash ^ valueHash;
        }
        return sum;
    }

    @Override
    public Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = CharsetConstants.CHARSET;
        // getClass throws NullPointerException for a null key or value before anything is stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public void putAll(Map map) {
        checkMutable();
        // Every key and value is checked before super.putAll runs, so a null anywhere in the
        // argument leaves this map unchanged.
        for (Object key : map.keySet()) {
            Charset charset = CharsetConstants.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    // The Map defaults below write without going through put, so each checks the flag, and keys
    // and stored values are checked for null as put does.
    @Override
    public Object putIfAbsent(Object key, Object value) {
        checkMutable();
        key.getClass();
        value.getClass();
        return super.putIfAbsent(key, value);
    }

    @Override
    public Object replace(Object key, Object value) {
        checkMutable();
        // Only the new value is checked; a null key just finds no entry.
        value.getClass();
        return super.replace(key, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        checkMutable();
        newValue.getClass();
        return super.replace(key, oldValue, newValue);
    }

    @Override
    public void replaceAll(BiFunction function) {
        checkMutable();
        // The replacement is checked as each entry is visited, so a null result throws after
        // earlier entries have already been replaced.
        super.replaceAll((key, value) -> {
            Object replacement = function.apply(key, value);
            replacement.getClass();
            return replacement;
        });
    }

    @Override
    public Object compute(Object key, BiFunction function) {
        checkMutable();
        key.getClass();
        return super.compute(key, function);
    }

    @Override
    public Object computeIfAbsent(Object key, Function function) {
        checkMutable();
        key.getClass();
        return super.computeIfAbsent(key, function);
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction function) {
        checkMutable();
        // No key check here: a null key has no entry to compute on, and a null result from the
        // function removes the entry.
        return super.computeIfPresent(key, function);
    }

    @Override
    public Object merge(Object key, Object value, BiFunction function) {
        checkMutable();
        key.getClass();
        return super.merge(key, value, function);
    }

    @Override
    public boolean remove(Object key, Object value) {
        checkMutable();
        return super.remove(key, value);
    }

    /**
     * Copies the entries but leaves mutable at false, so a map built this way starts frozen.
     */
    public ImmutableLinkedHashMap(Map map) {
        super(map);
    }
}
