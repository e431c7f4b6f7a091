/*
 * Combines the lifecycle, item and flag callbacks with start, code, packet and state
 * notifications.
 */
package app.core;

public interface FullListener extends LifecycleListener, ItemListener, FlagListener {
    void onStart();

    void onCode(Integer responseCode);

    void onPacket(int a1, boolean isStart, String text, int idleTimeSeconds, byte[] data);

    void onState(Integer code);
}
