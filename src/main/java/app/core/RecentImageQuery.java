package app.core;

/**
 * The options of a recent-media request (message 156): which product asks, how many of the newest
 * items to skip, items added before timeBeforeSec, a uri filter, an optional "from,to" range of
 * added times in seconds, and which extra facts to fetch for each item.
 */
public final class RecentImageQuery {
    public final ProductType productType;
    public final int offset;
    public final int timeBeforeSec;
    public final String uriFilter;
    public final String timeBetweenSec;
    public final boolean fetchFilePaths;
    public final boolean fetchFileSizes;
    public final boolean fetchVideoDurations;
    public final boolean fetchVideoTranscodability;

    public RecentImageQuery(ProductType productType, int offset, int timeBeforeSec, String uriFilter, String timeBetweenSec,
                            boolean fetchFilePaths, boolean fetchFileSizes, boolean fetchVideoDurations, boolean fetchVideoTranscodability) {
        this.productType = productType;
        this.offset = offset;
        this.timeBeforeSec = timeBeforeSec;
        this.uriFilter = uriFilter;
        this.timeBetweenSec = timeBetweenSec;
        this.fetchFilePaths = fetchFilePaths;
        this.fetchFileSizes = fetchFileSizes;
        this.fetchVideoDurations = fetchVideoDurations;
        this.fetchVideoTranscodability = fetchVideoTranscodability;
    }
}
