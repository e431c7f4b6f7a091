/*
 * Immutable pairing of a Payload value with a String label.
 */
package app.core;

public final class Labeled {
    public final Payload value;
    public final String label;

    public Labeled(Payload payload, String str) {
        this.value = payload;
        this.label = str;
    }
}
