package app.core;

/**
 * The steps of building a login message that the session logger records.
 */
public enum LoginStage {
    LOGIN_MESSAGE_BUILD_START,
    LOGIN_MESSAGE_PRECOMPUTE_START,
    LOGIN_MESSAGE_PRECOMPUTE_END,
    LOGIN_MESSAGE_NON_CACHED_START,
    LOGIN_MESSAGE_NON_CACHED_END,
    LOGIN_MESSAGE_BUILD_END
}
