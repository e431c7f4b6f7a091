/*
 * Runs one zero-balance check at a time. fetchBalance answers early on suppression, forced zero
 * balance, disabled config, or a check already in flight. Otherwise it sends a free and a paid
 * request through the scheduler under fresh ids. onResponse records one side's code and body. Once
 * both codes are non-negative, it ends the marker, tells the pending callback the outcome and
 * clears all per-check fields. Both methods are synchronized on this object, so the in-flight flag
 * and response slots change under one lock.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class ZeroRequestState {
    public ZeroRequestScheduler scheduler;
    public final ZeroConfigSource config;
    /**
     * A code of -1 means no answer yet for that side. onResponse waits until both sides have a
     * code of 0 or more.
     */
    public int freeResponseCode;
    public String freeResponseBody;
    public int paidResponseCode;
    public String paidResponseBody;
    public boolean inFlight;
    public ZeroBalanceCallback pendingCallback;
    public final AtomicInteger requestIds;
    /**
     * Null until first needed, then loaded once and kept for this object's lifetime, so later
     * changes to the stored value are not seen.
     */
    public Long suppressUntilMillis;
    public boolean forceZeroBalance;

    public ZeroRequestState(ZeroRequestScheduler scheduler) {
        ZeroConfigSource config = ZeroConfigHolder.defaultConfig;
        // The shared default config is loaded before its enabled, priority, url and retry fields
        // are read.
        config.ensureLoaded();
        this.inFlight = false;
        this.requestIds = new AtomicInteger(0);
        this.freeResponseCode = -1;
        this.paidResponseCode = -1;
        this.freeResponseBody = "";
        this.paidResponseBody = "";
        this.forceZeroBalance = false;
        this.scheduler = scheduler;
        this.config = config;
    }

    public final synchronized void fetchBalance(final ZeroBalanceCallback callback, boolean force) {
        // Only non-forced calls honour the suppression window, and this check comes before
        // forceZeroBalance. A suppressed call therefore reports success even when zero balance is
        // forced.
        if (!force) {
            long now = System.currentTimeMillis();
            if (this.suppressUntilMillis == null) {
                // An unset value gives 0, which never suppresses.
                this.suppressUntilMillis = Config2.getLong("suppress_zbd_until", 0L);
            }
            // For example, a stored time of now plus 60000 makes every non-forced call in the next
            // minute succeed with empty bodies and send nothing.
            if (now < this.suppressUntilMillis) {
                callback.onSuccess("", "");
                return;
            }
        }
        if (this.forceZeroBalance) {
            callback.onFailure(302, "", "forceZeroBalance");
            return;
        }
        if (!this.config.enabled) {
            callback.onSuccess("", "");
            return;
        }
        // A call during a running check gets onQueued. Its callback is not stored, so only the
        // first caller receives the outcome.
        if (this.inFlight) {
            callback.onQueued();
            return;
        }
        this.inFlight = true;
        // Clearing the slots before sending ensures that the both-answered test in onResponse
        // counts only this round's answers.
        this.freeResponseCode = -1;
        this.paidResponseCode = -1;
        this.freeResponseBody = "";
        this.paidResponseBody = "";
        this.pendingCallback = callback;
        int priority = this.config.priority;
        HttpRequest freeRequest = new HttpRequest(new HttpRequestBuilder(this.config.freeUrl));
        AppContext.getConnection().startMarker(56164354);
        // Ids come from one counter: the first check uses 1 (free) and 2 (paid), the next uses 3
        // and 4.
        this.scheduler.schedule(this.requestIds.incrementAndGet(), freeRequest, new ZeroBalanceListenerB(this), false, priority);
        HttpRequest paidRequest = new HttpRequest(new HttpRequestBuilder(this.config.paidUrl));
        this.scheduler.schedule(this.requestIds.incrementAndGet(), paidRequest, new ZeroBalanceListenerA(this), false, priority);
    }

    public final synchronized void onResponse(boolean paid, int responseCode, String body) {
        if (paid) {
            this.paidResponseCode = responseCode;
            this.paidResponseBody = body;
            AppContext.getConnection().markPointKeyValue(56164354, "paid_response", "response_code:" + responseCode);
        } else {
            this.freeResponseCode = responseCode;
            this.freeResponseBody = body;
            AppContext.getConnection().markPointKeyValue(56164354, "free_response", "response_code:" + responseCode);
        }
        // A negative responseCode leaves that side looking unanswered, so the check stays in
        // flight.
        if (this.freeResponseCode >= 0 && this.paidResponseCode >= 0) {
            AppContext.getConnection().endMarkerDefault(56164354, (short) 2);
            int freeCode = this.freeResponseCode;
            ZeroBalanceCallback callback = this.pendingCallback;
            if (callback != null) {
                // A free answer other than 200 takes the error path whatever the paid code is. For
                // example, free 500 with paid 200 goes through prepareError and deliver with both
                // codes and bodies.
                if (freeCode != 200) {
                    int paidCode = this.paidResponseCode;
                    String freeBody = this.freeResponseBody;
                    String paidBody = this.paidResponseBody;
                    callback.prepareError();
                    callback.deliver(MessageFactory.create((byte) 0, callback.requestId,
                            freeCode, paidCode, freeBody, paidBody));
                } else {
                    int paidCode = this.paidResponseCode;
                    if (paidCode == 200) {
                        callback.onSuccess(this.freeResponseBody, this.paidResponseBody);
                    } else if (paidCode >= 300 && paidCode < 310) {
                        String freeBody = this.freeResponseBody;
                        String paidBody = this.paidResponseBody;
                        callback.onFailure(paidCode, freeBody, paidBody);
                    } else if (this.config.retryOnTimeout && paidCode == 408) {
                        String freeBody = this.freeResponseBody;
                        String paidBody = this.paidResponseBody;
                        callback.onFailure(paidCode, freeBody, paidBody);
                    } else {
                        String freeBody = this.freeResponseBody;
                        String paidBody = this.paidResponseBody;
                        callback.prepareError();
                        callback.deliver(MessageFactory.create((byte) 0, callback.requestId,
                                freeCode, paidCode, freeBody, paidBody));
                    }
                }
            }
            // Callbacks run before this reset, still under the lock, so a fetchBalance made from
            // inside a callback sees inFlight true and gets onQueued.
            this.freeResponseCode = -1;
            this.paidResponseCode = -1;
            this.freeResponseBody = "";
            this.paidResponseBody = "";
            this.pendingCallback = null;
            this.inFlight = false;
        }
    }
}
