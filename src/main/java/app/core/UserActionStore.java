package app.core;

/**
 * Where the interaction tracker finds the user-action tracker.
 */
public final class UserActionStore {
    public static final ValueProvider provider = () -> UserActionTracker.INSTANCE;

    private UserActionStore() {
    }
}
