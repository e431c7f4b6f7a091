package app.core;

import android.content.Context;

/**
 * Scheduled feature that runs the zero-balance check of a cold start: it installs the
 * ZeroBalanceController on the session's endpoint selector and asks it for the plan (request
 * type 4, which always sends the free and paid requests). A changed plan is applied and, when a
 * gateway connection is open, the connection is made again so it uses the plan's address.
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
        final ResultCallback apply = result -> {
            if (!(result instanceof ZeroStateUpdate)) {
                return;
            }
            ZeroStateUpdate update = (ZeroStateUpdate) result;
            controller.cacheStore.lastUpdate = update;
            update.onApply.run();
            if (update.changed && host.connector != null) {
                host.disconnect();
                host.connect(session);
            }
        };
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
