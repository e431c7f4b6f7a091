/*
 * Interface for requesting and releasing boosts by two ints and listing trigger ids.
 */
package app.core;

public interface BoostController {
    int[] getTriggerIds();

    void releaseBoost(int i, int i2);

    void requestBoost(int i, int i2);
}
