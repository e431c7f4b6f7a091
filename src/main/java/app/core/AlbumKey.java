package app.core;

/**
 * Names an album of the device's media: its kind (for example camera roll or a folder) and id.
 * Used as a map key, so two keys of the same album are equal.
 */
public final class AlbumKey {
    public final String type;
    public final String id;

    public AlbumKey(String type, String id) {
        this.type = type == null ? "" : type;
        this.id = id == null ? "" : id;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AlbumKey)) {
            return false;
        }
        AlbumKey other = (AlbumKey) obj;
        return this.type.equals(other.type) && this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode() * 31 + this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.type + ":" + this.id;
    }
}
