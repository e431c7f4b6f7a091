package app.core;

/**
 * Untyped supplier whose value is worked out on every call.
 */
public interface Supplier2 {
    Object get();
}
