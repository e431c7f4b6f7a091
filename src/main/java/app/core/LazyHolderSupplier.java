package app.core;

/**
 * Builds the value a LazyHolder caches: its error-reporting executor holder, so no pool thread is
 * touched until the first get.
 */
public final class LazyHolderSupplier implements Supplier {
    public final LazyHolder holder;

    public LazyHolderSupplier(LazyHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        return new ExecutorHolder();
    }
}
