package unnamed;

/**
 * Returns its argument unchanged, the same instance or null.
 */
public final class IdentityTransform
implements Transform {
    @Override
    public final ContentInfoWrapper apply(ContentInfoWrapper contentInfoWrapper) {
        return contentInfoWrapper;
    }
}
