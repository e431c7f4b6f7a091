/*
 * Caches the first non-null result of a delegate supplier using double-checked locking on a
 * volatile field.
 */
package app.core;

public final class LazySupplier implements Supplier {
  public final Supplier delegate;
  public volatile Object value;

  public LazySupplier(Supplier delegate) {
      this.delegate = delegate;
  }

  @Override
  public final Object get() {
    Object value = this.value;
    if (value == null) {
      synchronized (this) {
        // A null result isn't cached, so the delegate runs again on the next call.
        if (this.value == null) {
          this.value = delegate.get();
        }
        value = this.value;
      }
    }
    return value;
  }

}
