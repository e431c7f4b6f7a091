/*
 * Receives a single boolean flag through one callback.
 */
package app.core;

public interface FlagListener {
    void onFlag(boolean flag);
}
