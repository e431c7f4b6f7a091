package app.core;

/**
 * A value a ValueSupplier hands out as it is, the same instance on every call.
 */
public interface SuppliedValue {
}
