package app.core;

/**
 * What is installed of the app manager: the app manager package itself (primaryPackage), the
 * package that serves the first-party settings (secondaryPackage), either null when absent, the
 * settings SDK level it declares and whether it manages apps.
 */
public final class AppManagerStatus {
    public final String primaryPackage;
    public final String secondaryPackage;
    public final int sdkLevel;
    public final boolean managedAppsSupported;

    public AppManagerStatus(String primaryPackage, String secondaryPackage, int sdkLevel) {
        this.primaryPackage = primaryPackage;
        this.secondaryPackage = secondaryPackage;
        this.sdkLevel = sdkLevel;
        this.managedAppsSupported = primaryPackage != null && secondaryPackage != null;
    }
}
