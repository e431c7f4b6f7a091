package app.core;

/**
 * Supplies the sink that finished marker events go to.
 */
public interface ContextProvider {
    Object get();
}
