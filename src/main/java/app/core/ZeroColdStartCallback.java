/*
 * Forwards a failed check to the next callback as null. On success, it applies PlanType.FREE
 * through ZeroBalanceController.applyPoolType, telling it whether the check's trigger was
 * something other than a cold start.
 */
package app.core;

public final class ZeroColdStartCallback implements ResultCallback {
    public final ZeroBalanceController state;
    public final ResultCallback next;

    public ZeroColdStartCallback(ZeroBalanceController controller, ResultCallback callback) {
        this.state = controller;
        this.next = callback;
    }

    @Override
    public final void onResult(Object obj) {
        boolean notColdStart;
        ZeroCheckResult zeroCheckResult = (ZeroCheckResult) obj;
        if (!zeroCheckResult.success) {
            this.next.onResult(null);
            return;
        }
        // For example, a COLD_START trigger gives false, while a null or any other trigger gives
        // true.
        if (zeroCheckResult.trigger != StickyMode.COLD_START) {
            notColdStart = true;
        } else {
            notColdStart = false;
        }
        ZeroBalanceController.applyPoolType(this.state, this.next, PlanType.FREE, notColdStart);
    }
}
