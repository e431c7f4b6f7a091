package core;

/**
 * The app hooks slot, published as AppContext.liteApp by ClientApplication.initGlobalLiteDeps;
 * no first-commit caller reads members from it yet.
 */
public final class LiteAppHooks {
}
