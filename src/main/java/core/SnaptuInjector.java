package core;

/**
 * The injector the main process installs as Injector.sInstance.
 */
public final class SnaptuInjector extends Injector {
}
