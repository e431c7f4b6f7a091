package app.core;

import java.util.Map;

/**
 * Turns one zero-balance check into the plan and a ZeroCheckResult for the caller. A paid answer
 * means data is paid for: PAID is stored for the carrier and the result is EMPTY (no fallback to
 * free). A blocked paid side means zero balance: FREE is stored and the result is a success
 * (fall back to free). An undecided check leaves the stored plan as it is and reports EMPTY.
 */
public final class ZeroBalanceTask extends ZeroBalanceCallback {
    public final ZeroStateController controller;
    public final byte requestType;
    public final ResultCallback callback;
    private boolean failed;

    public ZeroBalanceTask(ZeroStateController controller, byte requestType, ResultCallback callback) {
        this.controller = controller;
        this.requestType = requestType;
        this.callback = callback;
    }

    private void storePlan(PlanType planType) {
        VipPoolState store = controller.state.store;
        store.poolTypes.put(VipPoolState.getCarrierKey(), planType);
        Map map = store.poolTypes;
        PolicyStore.save(map);
    }

    @Override
    public void onSuccess(String freeBody, String paidBody) {
        // Only an answered pair (this task is the running pair's callback) tells anything; the
        // suppression window answers at once, and then the stored plan stays.
        if (controller.request.pendingCallback == this) {
            storePlan(PlanType.PAID);
        }
        ZeroStateController.deliverResult(controller, callback, ZeroCheckResult.EMPTY);
    }

    @Override
    public void onFailure(int paidCode, String freeBody, String paidBody) {
        storePlan(PlanType.FREE);
        ZeroStateController.deliverResult(controller, callback, new ZeroCheckResult(true, null));
    }

    @Override
    public void onQueued() {
        // The running check stores the plan when it ends; this caller goes on with the stored one.
        ZeroStateController.deliverResult(controller, callback, ZeroCheckResult.EMPTY);
    }

    @Override
    public void prepareError() {
        failed = true;
    }

    /** Logs the error report, then hands on EMPTY so the stored plan holds. */
    @Override
    public void deliver(Analytics2 report) {
        report.putBoolean("failed", failed);
        report.addExtra("request_type", requestType);
        Analytics2.logEvent(report, ActionType.ZERO_FALLBACK);
        ZeroStateController.deliverResult(controller, callback, ZeroCheckResult.EMPTY);
    }
}
