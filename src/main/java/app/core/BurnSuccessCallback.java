package app.core;

/**
 * An image burn of command 161 succeeded: the success command runs, and the extra command too
 * when the burned image was saved through the media store.
 */
public final class BurnSuccessCallback implements Runnable {
    public final SessionController session;
    public final BurnOutput output;
    public final byte[] extraBytes;
    public final int successTag;
    public final byte[] successBytes;

    public BurnSuccessCallback(SessionController session, BurnOutput output, byte[] extraBytes, int successTag, byte[] successBytes) {
        this.session = session;
        this.output = output;
        this.extraBytes = extraBytes;
        this.successTag = successTag;
        this.successBytes = successBytes;
    }

    @Override
    public void run() {
        Analytics2.log(new EventBuilder("fblite_image_burn_success").set("path", output.path).set("media_store", output.fromMediaStore));
        BurnCommands.run(session, successTag, successBytes);
        if (output.fromMediaStore && extraBytes != null) {
            BurnCommands.run(session, successTag, extraBytes);
        }
    }
}
