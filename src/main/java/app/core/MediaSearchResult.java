package app.core;

/**
 * One typeahead result: the entity id, its display name, a secondary value (such as the
 * picture id) and its kind.
 */
public final class MediaSearchResult {
    public final long id;
    public final String name;
    public final long value;
    public final int kind;

    public MediaSearchResult(long id, String name, long value, int kind) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaSearchResult && ((MediaSearchResult) o).id == this.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.id);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
