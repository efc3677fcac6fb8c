/*
 * A route plan for a connection that already exists. It reports itself usable and exposes its
 * route, while cancel, connect, connectAgain and retry each throw IllegalStateException, so
 * callers must not send it through the connect steps again.
 */
package unnamed;

public final class ConnectedPlan implements RoutePlan {
    public final Route route;

    public ConnectedPlan(Route route) {
        // getClass on a null route throws NullPointerException, so the field is never null.
        route.getClass();
        this.route = route;
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final ConnectPlan connect() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final ConnectPlan connectAgain() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final boolean isUsable() {
        return true;
    }

    @Override
    public final Route route() {
        return this.route;
    }

    @Override
    public final RoutePlan retry() {
        throw new IllegalStateException("unexpected retry");
    }
}
