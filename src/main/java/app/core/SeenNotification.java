package app.core;

/**
 * A push already shown: its dedupe key and the time it was shown. Two entries are equal when
 * their keys are, so a repeated push is found whatever its time.
 */
public final class SeenNotification {
    public final String key;
    public final long time;

    public SeenNotification(String key, long time) {
        this.key = key;
        this.time = time;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SeenNotification)) {
            return false;
        }
        String otherKey = ((SeenNotification) other).key;
        return key == null ? otherKey == null : key.equals(otherKey);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
