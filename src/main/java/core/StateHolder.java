package core;

/**
 * The process-wide state holder slot, published as AppContext.stateHolder by
 * ClientApplication.initGlobalLiteDeps (app.core.StateHolder, which wraps a ViewState, is another
 * class); no first-commit caller reads members from it yet.
 */
public final class StateHolder {
}
