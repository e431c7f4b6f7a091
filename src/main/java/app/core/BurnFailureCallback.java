package app.core;

/**
 * An image burn of command 161 failed: the failure command runs.
 */
public final class BurnFailureCallback implements Runnable {
    public final SessionController session;
    public final BurnOutput output;
    public final int failureTag;
    public final byte[] failureBytes;

    public BurnFailureCallback(SessionController session, BurnOutput output, int failureTag, byte[] failureBytes) {
        this.session = session;
        this.output = output;
        this.failureTag = failureTag;
        this.failureBytes = failureBytes;
    }

    @Override
    public void run() {
        Analytics2.log(new EventBuilder("fblite_image_burn_failure").set("previous_path", output.previousPath));
        BurnCommands.run(session, failureTag, failureBytes);
    }
}
