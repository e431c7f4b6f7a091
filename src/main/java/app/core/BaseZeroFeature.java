package app.core;

import android.content.Context;

/**
 * Scheduled feature that runs the zero-balance check of a cold start: it installs the
 * ZeroBalanceController on the session's endpoint selector and asks it for the plan (request
 * type 4, which always sends the free and paid requests). A changed plan goes through
 * RunnableResultCallback: the session's transport moves to the plan's address (a new login
 * message first) and the plan is applied.
 */
public final class BaseZeroFeature implements ZeroFeature {
    @Override
    public String getName() {
        return "com.facebook.litf.zero.CHECK_ZERO_BALANCE";
    }

    @Override
    public long getDelayMillis() {
        // Long enough for the session the check needs to have been made.
        return 2000L;
    }

    @Override
    public Integer getPriority() {
        return ActionType.DEFAULT;
    }

    @Override
    public void initialize(Context context) {
        final LoginSession session = AppContext.loginSession;
        final ConnectorHost host = session == null ? null : session.mTransportClient;
        // Without a session there is no selector whose endpoint the plan could change.
        if (host == null) {
            return;
        }
        final ZeroBalanceController controller = ZeroBalanceController.install(host.serverSelector);
        // The code's handler of a plan change; its action keeps the update before the move.
        final ResultCallback apply = result -> new RunnableResultCallback(
                () -> controller.cacheStore.lastUpdate = (ZeroStateUpdate) result).onResult(result);
        controller.evaluateColdStart(result -> {
            controller.sessionTracker.onCheckEnded();
            if (result instanceof ZeroStateUpdate) {
                apply.onResult(result);
                return;
            }
            // No fallback to free: the plan the check stored for this carrier (PAID when the paid
            // endpoint answered) is taken when it differs from the one in use.
            PlanType stored = (PlanType) controller.policyState.store.poolTypes.get(VipPoolState.getCarrierKey());
            if (stored != null && stored != controller.policyState.currentPlan) {
                ZeroBalanceController.applyPoolType(controller, apply, stored, false);
            }
        }, (byte) 4);
    }
}
