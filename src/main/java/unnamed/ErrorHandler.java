package unnamed;

/**
 * Receives an error of a running model stream (MessageHandlerFunction kind 0).
 */
public interface ErrorHandler {
    void handle(Throwable error);
}
