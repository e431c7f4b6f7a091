package app.core;

/**
 * Builds session slots around the shared scratch buffer, pending queue and lock, so every slot of
 * the process uses the same three.
 */
public final class SessionFactory {
    public final ScratchBuffer scratchBuffer;
    public final PendingQueue pendingQueue;
    public final LockHolder lockHolder;

    public SessionFactory(ScratchBuffer scratchBuffer, PendingQueue pendingQueue, LockHolder lockHolder) {
        this.scratchBuffer = scratchBuffer;
        this.pendingQueue = pendingQueue;
        this.lockHolder = lockHolder;
    }
}
