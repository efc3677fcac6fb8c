/*
 * Adds nothing to ViewHolderBase and only forwards the constructor argument.
 */
package unnamed;

public final class ViewWrapper extends ViewHolderBase {
    public ViewWrapper(InvalidationListener sharedLifecycleViewModelBase) {
        super(sharedLifecycleViewModelBase);
    }

}
