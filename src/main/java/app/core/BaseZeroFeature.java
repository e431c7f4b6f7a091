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
        final ZeroBalanceController controller = install(host.serverSelector);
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

    /**
     * The controller of the selector, made and installed on first use: its requests run on the
     * zero task threads and answer on the event thread, its plans start from the stored carrier
     * map ("vip_pool_cache"), and the selector then picks endpoints by the plan it decides.
     */
    private static synchronized ZeroBalanceController install(ZeroServerSelector selector) {
        ZeroBalanceController existing = selector.balanceController;
        if (existing != null) {
            return existing;
        }
        ZeroRequestState request = new ZeroRequestState(new ZeroRequestScheduler(new ExecutorAdapter(ZeroEventQueue.INSTANCE)));
        PolicyState policyState = new PolicyState(new VipPoolState());
        ZeroStateController stateController = new ZeroStateController(new SessionHolder(AppContext.zeroSink), request, policyState);
        IpPoolHolder ipPoolHolder = new IpPoolHolder(
                new ZeroPoolConfig(Config2.getStringArray("tcp_server_addresses"), Config2.getIntArray("tcp_server_ports")),
                new IpPoolWrapper(new IpPoolConfig(selector.config)));
        ZeroBalanceController controller = new ZeroBalanceController(selector, request, stateController,
                new UploadSession(), new SessionTracker(), new PolicyStore(), ipPoolHolder, policyState);
        selector.balanceController = controller;
        return controller;
    }
}
