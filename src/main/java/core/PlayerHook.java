package core;

/**
 * The video player's hook; its presence in VideoHooks tells the player the app is set up. It
 * carries no state.
 */
public final class PlayerHook {
}
