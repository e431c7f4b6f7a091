/*
 * Immutable pair of a long offset and a String name. equals compares both fields and only matches
 * objects of exactly this class, not subclasses.
 */
package app.core;

public final class PairKey {
    public final long offset;
    public final String name;

    public PairKey(long j, String str) {
        this.offset = j;
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            PairKey pairKey = (PairKey) obj;
            // Equal keys of different instances compare as equal.
            if (this.offset == pairKey.offset && this.name.equals(pairKey.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
