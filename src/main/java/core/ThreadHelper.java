package core;

/**
 * The thread helper slot, published as AppContext.threadHelper by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class ThreadHelper {
}
