/*
 * Provides an object on demand; LazySupplier and PipelineSupplier implement it.
 */
package app.core;

public interface Supplier {
    Object get();
}
