package app.core;

/**
 * The storage report of command 112, run now or on the dispatcher.
 */
public final class BookmarkTask implements Runnable {
    public final CallSession session;
    public final int first;
    public final int second;
    public final String source;

    public BookmarkTask(CallSession session, int first, int second, String source) {
        this.session = session;
        this.first = first;
        this.second = second;
        this.source = source;
    }

    @Override
    public void run() {
        BookmarkLogger.log(session, first, second, source);
    }
}
