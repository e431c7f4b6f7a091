package core;

import app.core.ValueProvider;

import java.util.ArrayDeque;

/**
 * Crash report value "LAST_MESSAGES_RECEIVED": the last MAX_MESSAGES messages recorded as
 * received from the server, oldest first, separated by ";".
 */
public final class LastMessagesProvider implements ValueProvider {
    static final int MAX_MESSAGES = 10;

    private static final ArrayDeque<String> messages = new ArrayDeque<>();

    /** Called for each message received; the oldest is dropped once MAX_MESSAGES are kept. */
    public static void record(String message) {
        synchronized (messages) {
            if (messages.size() == MAX_MESSAGES) {
                messages.removeFirst();
            }
            messages.addLast(message);
        }
    }

    @Override
    public Object get() {
        synchronized (messages) {
            return String.join(";", messages);
        }
    }
}
