/*
 * Deferred commit of a plan choice: when run, it sets the controller's current plan to the plan
 * captured at construction. ZeroStateCallback puts one in each ZeroStateUpdate, so the change
 * waits until the update is applied.
 */
package app.core;

public final class ZeroStateRunnable implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.zero.ZeroStateManagerImpl$1";
    public final ZeroBalanceController controller;
    public final PlanType plan;

    public ZeroStateRunnable(ZeroBalanceController controller, PlanType planType) {
        this.controller = controller;
        this.plan = planType;
    }

    @Override
    public final void run() {
        ZeroBalanceController controller = this.controller;
        PlanType planType = this.plan;
        controller.policyState.currentPlan = planType;
    }
}
