package app.core;

/**
 * Turns a ZeroCheckResult into a ZeroStateUpdate for the next callback. On success, the current
 * plan becomes FREE immediately and the update is not marked as changed. On failure, the plan is
 * chosen without being applied, and the update is marked changed when that plan differs from the
 * current one. The update carries an endpoint built for the plan and a ZeroStateRunnable that
 * commits it.
 */
public final class ZeroStateCallback implements ResultCallback {

    public final ZeroBalanceController state;
    public final ResultCallback next;

    public ZeroStateCallback(ZeroBalanceController controller, ResultCallback callback) {
        this.state = controller;
        this.next = callback;
    }

    @Override
    public final void onResult(Object obj) {
        boolean changed;
        PlanType planType;
        boolean success = ((ZeroCheckResult) obj).success;
        if (success) {
            PolicyState policyState = state.policyState;
            planType = PlanType.FREE;
            policyState.currentPlan = planType;
            changed = false;
        } else {
            PolicyState policyState2 = state.policyState;
            // ZeroStateController.deliverResult sets this flag when a result carries a trigger;
            // after that, a failed check picks FREE rather than the carrier's stored type.
            if (policyState2.stickyState.fallbackAttempted) {
                planType = PlanType.FREE;
            } else {
                VipPoolState vipPoolState = policyState2.store;
                planType = (PlanType) vipPoolState.poolTypes.get(VipPoolState.getCarrierKey());
                if (planType == null) {
                    planType = PlanType.FREE;
                }
            }

            PolicyState policyState3 = state.policyState;
            changed = policyState3.currentPlan != planType;
        }
        // When gate 374 reports enabled, every update is marked as changed.
        if (!changed && ExperimentGate.isEnabled(374, false)) {
            changed = true;
        }
        final ResultCallback callback = next;
        final ZeroBalanceController controller = state;
        ZeroStateRunnable runnable = new ZeroStateRunnable(controller, planType);
        // The override is set only around createEndpoint, so an endpoint builder that reads it, as
        // ZeroServerSelector does, builds for planType. Clearing it afterwards lets later builds
        // use the stored type again.
        controller.planHolder.poolTypeOverride = planType;
        ZeroStateUpdate stateUpdate = new ZeroStateUpdate(controller.balanceRepo.createEndpoint(), changed, runnable);
        controller.planHolder.poolTypeOverride = null;
        callback.onResult(stateUpdate);
    }
}
