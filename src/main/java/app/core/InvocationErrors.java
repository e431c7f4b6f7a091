package app.core;

import java.lang.reflect.InvocationTargetException;

/**
 * Handles a failure thrown inside a method called by reflection: unchecked causes are rethrown
 * as they are, so they are not hidden behind the reflection wrapper; checked ones are logged.
 */
public final class InvocationErrors {

    public static void handle(InvocationTargetException ex) {
        Throwable cause = ex.getCause();
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        Logger.error("ReflectionProps", ex, "System property lookup failed");
    }
}
