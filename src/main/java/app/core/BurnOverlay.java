package app.core;

/**
 * An image burn of command 161 found nothing to burn onto the image: the overlay command runs.
 */
public final class BurnOverlay implements Runnable {
    public final SessionController session;
    public final int overlayTag;
    public final byte[] overlayBytes;

    public BurnOverlay(SessionController session, int overlayTag, byte[] overlayBytes) {
        this.session = session;
        this.overlayTag = overlayTag;
        this.overlayBytes = overlayBytes;
    }

    @Override
    public void run() {
        BurnCommands.run(session, overlayTag, overlayBytes);
    }
}
