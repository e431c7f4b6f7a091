package core;

/**
 * The video cache's hook; its presence in VideoHooks tells the cache the app is set up. It
 * carries no state.
 */
public final class CacheHook {
}
