/*
 * BoostController that ignores requests and releases; getTriggerIds returns a new empty array on
 * each call, never null.
 */
package app.core;

public final class NoOpBoostController implements BoostController {
    public static final NoOpBoostController INSTANCE = new NoOpBoostController();

    @Override
    public final int[] getTriggerIds() {
        return new int[0];
    }

    @Override
    public final void releaseBoost(int i, int i2) {
    }

    @Override
    public final void requestBoost(int i, int i2) {
    }
}
