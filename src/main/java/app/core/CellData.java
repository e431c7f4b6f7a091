package app.core;

/**
 * One styled range of a text cell as the server sends it (a mention in an input's text): the
 * range, the entity id and the span type.
 */
public class CellData extends SpanRange {
    /** The entity (image or object) the cell shows, as the table reader decodes it. */
    public long sourceId;
    /** The cell's size in dips, as the table reader decodes it; 0 when not sent. */
    public short widthDip;
    public short heightDip;

    public CellData() {
    }

    public CellData(short start, short end, long id) {
        super(start, end, id);
    }
}
