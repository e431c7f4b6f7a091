/*
 * Holds a value that a supplier bound to this holder computes once, on first request.
 */
package app.core;

public final class LazyHolder {

  public final LazySupplier lazyValue = new LazySupplier(new LazyHolderSupplier(this));

}
