package app.core;

/**
 * The PrefsFactory used by default: preferences opened exactly as the base class opens them.
 */
public final class DefaultPrefsFactory extends PrefsFactory {
}
