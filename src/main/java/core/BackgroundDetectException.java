package core;

/**
 * A failure of the background-start detection; ClientApplication reports it with code 443 and
 * records the background state as NONE.
 */
public final class BackgroundDetectException extends Exception {
    public BackgroundDetectException(String message, Throwable cause) {
        super(message, cause);
    }
}
