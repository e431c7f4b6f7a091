package app.core;

/**
 * Argument and state checks that throw at the caller when a condition fails.
 */
public final class Preconditions {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** A host name to connect to must be present and not blank. */
    public static String checkHost(String host) {
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalArgumentException("Missing host name");
        }
        return host;
    }
}
