package app.core;

/**
 * The pinning trust manager could not be set up, for example because the platform trust store
 * could not be read.
 */
public class PinningSetupException extends Exception {
    public PinningSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
