/*
 * Interface for any object that can supply a ViewModelStore.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public interface StoreOwner {
    ViewModelStore getStore();
}
