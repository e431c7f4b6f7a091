/*
 * Result of a state check: the endpoint for the chosen plan, whether that plan differs from the
 * current one, and a Runnable that commits it.
 */
package app.core;

public final class ZeroStateUpdate {
    public final ConnectTarget endpoint;
    public final boolean changed;
    public final Runnable onApply;

    public ZeroStateUpdate(ConnectTarget connectTarget, boolean changed, Runnable runnable) {
        this.endpoint = connectTarget;
        this.changed = changed;
        this.onApply = runnable;
    }
}
