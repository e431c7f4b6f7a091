package core;

/**
 * The process state slot, published as AppContext.processState by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class ProcessStateHelper {
}
