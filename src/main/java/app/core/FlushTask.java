package app.core;

/**
 * Posted to the main thread by ImageFetcher.flushCache: empties the fetcher's bitmap pool there.
 */
public final class FlushTask implements Runnable {
    public final ImageFetcher fetcher;

    public FlushTask(ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        BitmapPool.trimMemory(this.fetcher.bitmapPool, -1);
    }
}
