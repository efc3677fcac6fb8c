/*
 * An exception-handler context element keyed by HeuristicType.KEY, whose _preHandler field starts
 * out pointing at the handler itself.
 */
package unnamed;

public final class PreHandler extends ContextElementBase implements ExceptionHandler {
    private volatile Object _preHandler;

    public PreHandler() {
        super(HeuristicType.KEY);
        this._preHandler = this;
    }
}
