package app.core;

/**
 * Accepts the marker ids listed as end points, minus any excluded ones (null excludes none).
 */
public final class EndPointFilter {
    public final int[] endPoints;
    public final int[] excluded;

    public EndPointFilter(int[] endPoints, int[] excluded) {
        this.endPoints = endPoints;
        this.excluded = excluded;
    }

    public boolean accepts(int markerId) {
        if (excluded != null) {
            for (int id : excluded) {
                if (id == markerId) {
                    return false;
                }
            }
        }
        for (int id : endPoints) {
            if (id == markerId) {
                return true;
            }
        }
        return false;
    }
}
