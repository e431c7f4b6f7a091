package core;

/**
 * The process's I/O helper slot, published as AppContext.ioHelper by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class IoHelper {
}
