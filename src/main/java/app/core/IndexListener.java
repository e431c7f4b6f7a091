/*
 * Receives a single integer index through one callback.
 */
package app.core;

public interface IndexListener {
    void onIndex(int i);
}
