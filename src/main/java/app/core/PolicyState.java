/*
 * Mutable policy state: the current plan (null until set), the sticky state, and a VIP pool store.
 */
package app.core;

public final class PolicyState {
    public PlanType currentPlan = null;
    public final StickyState stickyState = new StickyState();
    public final VipPoolState store;

    public PolicyState(VipPoolState vipPoolState) {
        this.store = vipPoolState;
    }
}
