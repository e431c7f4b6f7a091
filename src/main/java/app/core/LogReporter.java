package app.core;

/**
 * Takes the client's error and log reports (exceptions, coded log lines with optional text or
 * value) and gives the level up to which reports are wanted.
 */
public interface LogReporter {
    int getLogLevel();

    void reportException(short code, String text, Throwable t);

    void reportLog(short level, short code);

    void reportLogWithText(short level, short code, String text);

    void reportLogWithValue(short level, short code, String text, long value);
}
