package unnamed;

/**
 * Holds closeable resources in _closeableResources.
 */
public class PooledObjectList extends CloseableRegistry {
    public static final HeuristicType DEFAULT_TYPE = new HeuristicType(23);
    public final ObjectArray _closeableResources;

    public PooledObjectList() {
        this._closeableResources = new ObjectArray();
    }

    @Override // unnamed.CloseableRegistry
    public final void onClosed() {
        ObjectArray objectArray = this._closeableResources;
        int i = objectArray.count;
        Object[] objArr = objectArray.elements;
        // Each held resource is closed, then the list is emptied and its count reset to 0.
        for (int i2 = 0; i2 < i; i2++) {
            ObjectUtils.closeFinally((AutoCloseable) objArr[i2], null);
            objArr[i2] = null;
        }
        objectArray.count = 0;
    }
}
