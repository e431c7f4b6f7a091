package core;

/**
 * The process's data helper slot, published as AppContext.dataHelper by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class DataHelper {
}
