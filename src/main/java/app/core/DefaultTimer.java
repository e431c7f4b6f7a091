package app.core;

/**
 * The app-wide timer object published in TimerHolder. Nothing in this build reads time from it, so
 * it carries no members.
 */
public final class DefaultTimer {
}
