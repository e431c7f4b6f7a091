package app.core;

/**
 * This app's row of first-party settings at the app manager: automatic updates, the update
 * notifications, mobile data consent (null when never asked), the rollout token and whether the
 * terms of service are accepted.
 */
public final class SettingsRecord {
    public String packageName;
    public boolean autoUpdates;
    public boolean notifyUpdateAvailable;
    public boolean notifyUpdateInstalled;
    public Boolean mobileDataConsent;
    public String rolloutToken;
    public boolean termsAccepted;
}
