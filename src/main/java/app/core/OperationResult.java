package app.core;

/**
 * The outcome a TimedOperation ends with (TimedOperation.result, null while it runs). No code in
 * the app reads a field of one, so it carries none.
 */
public final class OperationResult {
}
