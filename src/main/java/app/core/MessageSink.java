/*
 * Accepts one or more message strings as varargs in a single call.
 */
package app.core;

public interface MessageSink {
    void send(String... message);
}
