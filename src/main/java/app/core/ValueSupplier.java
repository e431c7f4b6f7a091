/*
 * ObjectSupplier whose get always returns the same SuppliedValue reference given at construction.
 */
package app.core;

public final class ValueSupplier implements ObjectSupplier {
    public final SuppliedValue value;

    public ValueSupplier(SuppliedValue suppliedValue) {
        this.value = suppliedValue;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
