/*
 * Owns one error-aware executor built with the default error reporter.
 */
package app.core;

public final class ExecutorHolder
{
    public final ErrorAwareExecutor executor = new ErrorAwareExecutor( ErrorReporter.defaultReporter);
}
