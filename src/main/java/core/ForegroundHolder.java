package core;

/**
 * The ForegroundListener that gate 913 installs.
 */
public final class ForegroundHolder {
    public static volatile ForegroundListener instance;
}
