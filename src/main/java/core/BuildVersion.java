package core;

/**
 * The device build slot, published as AppContext.deviceBuild by
 * ClientApplication.initGlobalLiteDeps; no first-commit caller reads members from it yet.
 */
public final class BuildVersion {
}
