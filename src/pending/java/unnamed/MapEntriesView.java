/*
 * Collection view over a MapStorage that acts as the entry view when type is 0 and as the key view
 * for any other type. Size, emptiness and clear go straight to the backing map, so the view always
 * reflects it. Adding is unsupported in both modes. Removals call checkMutable on the map before
 * changing it. The two modes create iterators that differ only in their last argument.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapEntriesView extends AbstractCollectionView {
    public final int type;
    public final MapStorage map;

    public MapEntriesView(MapStorage map, int i) {
        super(0);
        this.type = i;
        this.map = map;
    }

    @Override
    public final int getSize() {
        MapStorage storage;
        switch (this.type) {
            case 0: {
                storage = this.map;
                return storage.size;
            }
            default: {
                storage = this.map;
                return storage.size;
            }
        }

    }

    @Override
    public final boolean add(Object obj) {
        switch (this.type) {
            case 0: {
                ((Map.Entry)obj).getClass();
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.type) {
            case 0: {
                // A null collection fails here with NullPointerException before the
                // unsupported-operation error is thrown.
                collection.getClass();
                throw new UnsupportedOperationException();
            }
            default: {
                collection.getClass();
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final void clear() {
        switch (this.type) {
            case 0: {
                this.map.clear();
                return;
            }
            default: {
                this.map.clear();
                return;
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        MapStorage storage;
        switch (this.type) {
            case 0: {
                // An entry is contained only when its key is present and the value stored at that
                // index equals the entry's value. With k mapped to v, the entry (k, w) counts only
                // if ObjectUtils.equal(v, w) holds. Non-entry arguments give false.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    storage = this.map;
                    int indexOf = storage.indexOf(entry.getKey());
                    if (indexOf < 0) {
                        return false;
                    }
                    Object[] objArr = storage.values;
                    objArr.getClass();
                    return ObjectUtils.equal(objArr[indexOf], entry.getValue());
                }
                return false;
            }
            default: {
                storage = this.map;
                return storage.containsKey(obj);
            }
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.type) {
            case 0: {
                collection.getClass();
                // Entry mode hands the whole check to the map, while key mode uses the base class
                // implementation.
                return this.map.containsAllEntries(collection);
            }
            default: {
                return super.containsAll(collection);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        MapStorage storage;
        switch (this.type) {
            case 0: {
                return this.map.isEmpty();
            }
            default: {
                storage = this.map;
                return storage.isEmpty();
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.type) {
            case 0: {
                // Entry and key iterators differ only in the last MapIterator argument, 0 versus
                // 1.
                return new MapIterator(this.map, false, 0);
            }
            default: {
                return new MapIterator(this.map, false, 1);

            }
        }
    }

    @Override
    public final boolean remove(Object obj) {
        if (this.type != 0) {
            // checkMutable runs before the lookup, so it is reached even when the key turns out to
            // be absent. An absent key then returns false and leaves the map unchanged.
            this.map.checkMutable();
            int indexOf = this.map.indexOf(obj);
            if (indexOf < 0) {
                return false;
            }
            this.map.removeAt(indexOf);
            return true;
        }
        // Entry mode removes only an exact key and value match. A present key with a different
        // value returns false, and the map keeps its entry.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            this.map.checkMutable();
            int indexOf2 = this.map.indexOf(entry.getKey());
            if (indexOf2 < 0) {
                return false;
            }
            Object[] objArr = this.map.values;
            objArr.getClass();
            if (!ObjectUtils.equal(objArr[indexOf2], entry.getValue())) {
                return false;
            }
            this.map.removeAt(indexOf2);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int i = this.type;
        MapStorage storage = this.map;
        // A null collection fails here before checkMutable. Both modes then check mutability and
        // defer to the base class removal.
        collection.getClass();
        switch (i) {
            case 0: {
                storage.checkMutable();
                return super.removeAll(collection);
            }
            default: {
                storage.checkMutable();
                return super.removeAll(collection);
            }
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int i = this.type;
        MapStorage storage = this.map;
        collection.getClass();
        switch (i) {
            case 0: {
                storage.checkMutable();
                return super.retainAll(collection);
            }
            default: {
                storage.checkMutable();
                return super.retainAll(collection);
            }
        }
    }


}
