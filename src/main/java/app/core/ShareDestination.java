package app.core;

/**
 * Where a share into the app goes: the stories alias or the composer. Logged by its name.
 */
public enum ShareDestination {
    STORIES,
    COMPOSER
}
