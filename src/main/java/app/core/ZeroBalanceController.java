/*
 * Decides whether a connection should fall back from a non-FREE pool type to FREE or take a
 * cold-start path, and applies a chosen pool type by building a fresh connection target. Both
 * evaluate methods pass their ZeroCheckResult to ZeroStateController.deliverResult with a callback
 * that wraps this controller and the caller's ResultCallback. They share that controller's
 * lastCheckMillis: the sticky check clears it and may stamp the current time, and the cold-start
 * check reads it to log the elapsed time.
 */
package app.core;

import com.facebook.litf.common.AndroidDeviceUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ZeroBalanceController {
    public final ZeroServerSelector balanceRepo;
    public final PolicyStore policyStore;
    public final PolicyState policyState;
    public final ZeroRequestState pendingTasks;
    public final UploadSession cacheStore;
    public final SessionTracker sessionTracker;
    public final ZeroStateController stickyScheduler;
    public final IpPoolHolder planHolder;

    public ZeroBalanceController(ZeroServerSelector zeroServerSelector, ZeroRequestState zeroRequestState, ZeroStateController zeroStateController, UploadSession uploadSession, SessionTracker sessionTracker, PolicyStore policyStore, IpPoolHolder ipPoolHolder, PolicyState policyState) {
        this.balanceRepo = zeroServerSelector;
        this.pendingTasks = zeroRequestState;
        this.stickyScheduler = zeroStateController;
        this.cacheStore = uploadSession;
        this.sessionTracker = sessionTracker;
        this.policyStore = policyStore;
        this.planHolder = ipPoolHolder;
        this.policyState = policyState;
    }

    public static void applyPoolType(ZeroBalanceController zeroBalanceController, ResultCallback resultCallback, PlanType planType, boolean z) {
        // When z is true the choice is persisted, and the whole per-carrier map is written to
        // config, not just this entry.
        if (z) {
            VipPoolState vipPoolState = zeroBalanceController.policyState.store;
            String carrierKey = VipPoolState.getCarrierKey();
            vipPoolState.poolTypes.put(carrierKey, planType);
            Map map = vipPoolState.poolTypes;
            Config2.instance.putMap("vip_pool_cache", map);
        }
        boolean z2 = false;
        if (zeroBalanceController.policyState.currentPlan != planType) {
            z2 = true;
        }
        // A result is sent only when the plan differs from currentPlan or gate 374 is on;
        // otherwise resultCallback is never called.
        if (z2 || ExperimentGate.isEnabled(374, false)) {
            // The override must be set before createEndpoint and cleared after it, or later
            // selections would keep using this plan. It is reset to null, not to any earlier
            // value.
            zeroBalanceController.planHolder.poolTypeOverride = planType;
            ConnectTarget target = zeroBalanceController.balanceRepo.createEndpoint();
            zeroBalanceController.planHolder.poolTypeOverride = null;
            // currentPlan is not changed in this method; the update carries a ZeroStateRunnable
            // built with this plan.
            resultCallback.onResult(new ZeroStateUpdate(target, true, new ZeroStateRunnable(zeroBalanceController, planType)));
        }
    }

    public final void evaluateStickyFallback(ResultCallback resultCallback) {
        ZeroStateController zeroStateController = this.stickyScheduler;
        ZeroStateCallback zeroStateCallback = new ZeroStateCallback(this, resultCallback);
        boolean z = false;
        // Cleared first so that a stamp from an earlier check cannot reach the elapsed-time log in
        // evaluateColdStart unless this run stamps it again.
        zeroStateController.lastCheckMillis = null;
        if (ExperimentGate.isEnabled(1108)) {
            z = AndroidDeviceUtil.isUnmetered();
            VipPoolState vipPoolState = zeroStateController.state.store;
            String carrierKey = VipPoolState.getCarrierKey();
            PlanType planType = (PlanType) vipPoolState.poolTypes.get(carrierKey);
            if (planType == null) {
                planType = PlanType.FREE;
            }
            // Read before the write below, so j holds the previous metered open time, or 0 if none
            // was recorded.
            long j = Config2.getLong("last_app_opened_metered_timestamp", 0);
            if (!z) {
                Config2.putLong("last_app_opened_metered_timestamp", System.currentTimeMillis());
            }
            // Fallback needs all of these: a metered network, no active call, a stored pool type
            // other than FREE, and an earlier metered open on record.
            if (z || CallSession.isActive() || planType == PlanType.FREE || j == 0) {
                z = false;
            } else {
                z = true;
                // Gate 1109 gives the window in milliseconds, with 604800000, seven days, passed
                // as its default. Example: a last metered open eight days ago gives
                // STICKY_TO_FREE, and three days ago gives none; either way the stored timestamp
                // has just been moved to now.
                if (j + ExperimentGate.getLong(1109, 604800000) > System.currentTimeMillis()) {
                    z = false;
                }
            }
        }
        ZeroCheckResult zeroCheckResult = z ? new ZeroCheckResult(true, StickyMode.STICKY_TO_FREE) : ZeroCheckResult.EMPTY;
        // lastCheckMillis is stamped only when no sticky fallback was chosen and zero rating
        // applies.
        if (zeroCheckResult.trigger == StickyMode.STICKY_TO_FREE) {
            EventBuilder eventBuilder = new EventBuilder("fblite_zero_balance_fallback_client_sticky_attempted");
            Analytics2.logEvent(eventBuilder, ActionType.ZERO_FALLBACK);
        } else if (ZeroStateController.shouldUseZeroRating(zeroStateController)) {
            zeroStateController.lastCheckMillis = Long.valueOf(System.currentTimeMillis());
        }
        ZeroStateController.deliverResult(zeroStateController, zeroStateCallback, zeroCheckResult);
    }

    /**
     * Any b other than 1, 4 or 5 makes no balance request and delivers EMPTY.
     */
    public final void evaluateColdStart(ResultCallback resultCallback, byte b) {
        boolean z;
        ZeroStateController zeroStateController = this.stickyScheduler;
        ZeroColdStartCallback zeroColdStartCallback = new ZeroColdStartCallback(this, resultCallback);
        boolean isEnabled = ExperimentGate.isEnabled(1116);
        ZeroConfigSource zeroConfigSource = zeroStateController.request.config;
        int i = 0;
        // The early request runs only for b values 1, 4 and 5, and only with the config enabled,
        // mode 3 and an active call session.
        if (b == 1 || b == 4 || b == 5) {
            if (zeroConfigSource.enabled && zeroConfigSource.mode == 3 && CallSession.isActive()) {
                i = 1;
            }
        }
        boolean z2 = false;
        if (i != 0) {
            z = zeroStateController.requestBalance(zeroColdStartCallback, (byte) 1);
        } else {
            z = false;
        }
        // For b 4 only this request decides z2, and it is made even if the early request already
        // ran.
        if (b == 4) {
            if (!zeroStateController.requestBalance(zeroColdStartCallback, (byte) 1)) {
                z2 = true;
            }
        } else if (b != 1 || !isEnabled) {
            z2 = !z;
        } else if (!zeroStateController.requestBalance(zeroColdStartCallback, (byte) 1)) {
            z2 = true;
        }
        // A false z2 means a request was accepted, and this method then delivers nothing itself.
        if (z2) {
            boolean isEnabled2 = ExperimentGate.isEnabled(1365);
            // COLD_START needs b 1, or b 5 with gate 1365 on, plus zero rating and a threshold
            // above gate 704 (default 3); otherwise EMPTY is delivered.
            if ((b == 1 || (b == 5 && isEnabled2)) && ZeroStateController.shouldUseZeroRating(zeroStateController) && zeroStateController.sinkHolder.holder.settings.threshold > ExperimentGate.getInt(704, 3)) {
                Long l = zeroStateController.lastCheckMillis;
                if (l != null) {
                    // Positive elapsed times are converted to nanoseconds, so 250 ms gives
                    // 250000000; zero or negative values pass through unchanged.
                    int currentTimeMillis = (int) (System.currentTimeMillis() - l.longValue());
                    PooledConnection connection = AppContext.getConnection();
                    PerformanceMarkerLogger.logMarkerWithAnnotations(connection, 56164353, currentTimeMillis > 0 ? TimeUnit.MILLISECONDS.toNanos((long) currentTimeMillis) : (long) currentTimeMillis, null);
                }
                ZeroStateController.deliverResult(zeroStateController, zeroColdStartCallback, new ZeroCheckResult(true, StickyMode.COLD_START));
                return;
            }
            ZeroStateController.deliverResult(zeroStateController, zeroColdStartCallback, ZeroCheckResult.EMPTY);
        }
    }
}
