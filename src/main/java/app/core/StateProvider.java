/*
 * Single-method interface for any source that can return a StateSnapshot.
 */
package app.core;

public interface StateProvider {
    StateSnapshot getState();
}
