package app.core;

/**
 * The advertising id could not be read: the service could not be bound, or the wait for it was
 * interrupted (the cause).
 */
public final class AdvertisingIdException extends RuntimeException {
    public AdvertisingIdException() {
        super("Could not read the advertising id");
    }

    public AdvertisingIdException(Throwable cause) {
        super("Could not read the advertising id", cause);
    }
}
