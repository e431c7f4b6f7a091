package app.core;

/**
 * Hears how one zero-balance check ended (see ZeroRequestState.fetchBalance): the paid endpoint
 * answered (onSuccess), it was blocked or redirected, i.e. the balance is zero (onFailure), the
 * check could not tell (prepareError, then deliver with the error report), or another check was
 * already running (onQueued). requestId names the check in its reports.
 */
public abstract class ZeroBalanceCallback {
    private static final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger();

    public final int requestId = nextId.incrementAndGet();

    public abstract void onSuccess(String freeBody, String paidBody);

    public abstract void onFailure(int paidCode, String freeBody, String paidBody);

    public abstract void onQueued();

    public abstract void prepareError();

    public abstract void deliver(Analytics2 report);
}
