package unnamed;

/**
 * Wraps a fixed list and always reports itself inactive.
 */
public final class FixedHolder implements ListState {
    public final NodeChain list;

    public FixedHolder(NodeChain list) {
        this.list = list;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final NodeChain getList() {
        return list;
    }
}
