package app.core;

/**
 * A range of a text field's text [start, end) that belongs to one entity (a mention chip): its
 * bounds, the entity id and the kind of style the span gets.
 */
public class SpanRange {
    public short start;
    public short end;
    public long id;
    public int spanType;

    public SpanRange() {
    }

    public SpanRange(short start, short end, long id) {
        this.start = start;
        this.end = end;
        this.id = id;
    }
}
