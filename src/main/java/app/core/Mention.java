package app.core;

/**
 * A mention inside an input box's text: the id of the person or page it names and the range of
 * characters (start, length) that show it.
 */
public final class Mention {
    public long id;
    public short start;
    public short length;

    public Mention() {
    }

    /** A copy of other, so two inputs never share one Mention. */
    public Mention(Mention other) {
        this.id = other.id;
        this.start = other.start;
        this.length = other.length;
    }

    /** The index after the mention's last character. */
    public int end() {
        return this.start + this.length;
    }
}
