package app.core;

import com.facebook.litf.common.AndroidDeviceUtil;

/**
 * Gates and starts zero-balance checks and records their triggers. requestBalance hands a
 * ZeroBalanceTask to ZeroRequestState.fetchBalance unless the device is restricted or the config
 * is disabled. deliverResult stores a result's trigger in the sticky state before passing the
 * result on.
 */
public final class ZeroStateController {
    public final SessionHolder sinkHolder;
    public final ZeroRequestState request;
    public final PolicyState state;
    public Long lastCheckMillis = null;

    public ZeroStateController(SessionHolder sinkHolder, ZeroRequestState request, PolicyState policyState) {
        this.sinkHolder = sinkHolder;
        this.request = request;
        this.state = policyState;
    }

    public static boolean shouldUseZeroRating(ZeroStateController zeroStateController) {
        // True only with no active call, an unrestricted device, a current plan other than FREE,
        // and gate 703 enabled. For example, a PAID plan during a call gives false.
        return !CallSession.isActive() && !AndroidDeviceUtil.isRestrictedDevice() && zeroStateController.state.currentPlan != PlanType.FREE && ExperimentGate.isEnabled(703);
    }

    public final boolean requestBalance(final ResultCallback callback, final byte requestType) {
        ZeroConfigSource zeroConfig = request.config;

        boolean force = false;
        if (AndroidDeviceUtil.isRestrictedDevice()) {
            return false;
        }
        if (!zeroConfig.enabled) {
            return false;
        }
        // For example, request type 1 with mode 3 forces past the suppression window; any other
        // type or mode leaves it in force. A true return only means fetchBalance was called, which
        // may still answer with onQueued or an early success.
        if (requestType == 1 && zeroConfig.mode == 3) {
            force = true;
        }
        request.fetchBalance(new ZeroBalanceTask(this, requestType, callback), force);
        return true;
    }

    public static void deliverResult(ZeroStateController zeroStateController, ResultCallback callback, ZeroCheckResult zeroCheckResult) {
        StickyState stickyState;
        StickyMode stickyMode = zeroCheckResult.trigger;
        // A null trigger leaves the sticky state untouched. A non-null trigger records the mode
        // and marks the fallback as attempted.
        if (stickyMode != null) {
            stickyState = zeroStateController.state.stickyState;
            stickyState.fallbackAttempted = true;
            stickyState.mode = stickyMode;
        }
        callback.onResult(zeroCheckResult);
    }
}
