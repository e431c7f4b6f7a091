package app.core;

/**
 * Untyped supplier; callers cast the result to the type they expect.
 */
public interface ObjectSupplier extends ContextProvider {
    Object get();
}
