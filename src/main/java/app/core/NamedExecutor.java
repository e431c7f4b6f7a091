/*
 * ScheduledExecutor subtype whose constructor only forwards a name string.
 */
package app.core;

public abstract class NamedExecutor extends ScheduledExecutor {
    public NamedExecutor(String str) {
        super(str);
    }
}
