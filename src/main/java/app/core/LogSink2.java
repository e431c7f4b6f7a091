package app.core;

/**
 * Where the component framework's warnings and errors go (LithoLogger): a priority (0 warning, 1
 * error, 2 fatal), a tag and a message, with or without a code.
 */
public interface LogSink2 {
    void log(Integer priority, String tag, String message);

    void logWithPriority(Integer priority, String tag, String message, int code);
}
