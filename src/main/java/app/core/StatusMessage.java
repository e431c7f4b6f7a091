/*
 * Pairs an integer status code with a message string, both fixed at construction.
 */
package app.core;

public final class StatusMessage
{
    public final int code;
    public final String message;

    public StatusMessage(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
