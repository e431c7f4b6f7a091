package app.core;

/**
 * Sends a BaseRequest on its way; the concrete dispatcher decides how.
 */
public interface RequestDispatcher {
    void dispatch(BaseRequest request);
}
