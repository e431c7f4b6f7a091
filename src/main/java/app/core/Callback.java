package app.core;

/**
 * Takes requests with their options and answers each through the request.
 */
public interface Callback {
    void accept(Request request, Options options);
}
