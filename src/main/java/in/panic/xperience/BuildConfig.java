package in.panic.xperience;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
