/*
 * Supplies an untyped value on demand, which callers cast.
 */
package app.core;

public interface ValueProvider {
    Object get();
}
