package core;

/**
 * Set, under its own monitor, once ClientApplication.initGlobalLiteDeps has published every
 * AppContext field; waiters are woken with notifyAll.
 */
public final class LiteReadyState {
    public static final LiteReadyState INSTANCE = new LiteReadyState();

    public boolean ready;
}
