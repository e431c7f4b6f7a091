package core;

/**
 * The app's device id: a random UUID, the time it was generated and the package that generated
 * it.
 */
public final class PhoneId {
    public final String value;
    public final long timestamp;
    public final String origin;

    public PhoneId(String value, long timestamp, String origin) {
        this.value = value;
        this.timestamp = timestamp;
        this.origin = origin;
    }

    @Override
    public String toString() {
        return value + " : " + timestamp + " : " + origin;
    }
}
