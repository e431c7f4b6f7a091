package core;

/**
 * The version this apk was built as. PackageManager's answer is compared against it at cold start.
 */
public final class AppVersion {
    public static final int VERSION_CODE = 215453591;

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
