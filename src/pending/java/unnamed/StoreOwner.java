package unnamed;

/**
 * Implemented by anything that exposes a Store through getStore().
 */
public interface StoreOwner {
    Store getStore();
}
