package core;

/**
 * The process's build details slot, published as AppContext.buildDetails by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class BuildDetails {
}
