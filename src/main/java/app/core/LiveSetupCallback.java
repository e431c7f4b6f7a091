package app.core;

/**
 * The live video setup request: when the stream controller is ready its ready command runs,
 * when the setup fails its failed command does.
 */
public final class LiveSetupCallback {
    public final AppContext container;
    public final MediaTarget readyTarget;
    public final MediaTarget failedTarget;

    public LiveSetupCallback(AppContext container, MediaTarget readyTarget, MediaTarget failedTarget) {
        this.container = container;
        this.readyTarget = readyTarget;
        this.failedTarget = failedTarget;
    }

    public void onReady() {
        container.handleAction(readyTarget);
    }

    public void onFailed() {
        container.handleAction(failedTarget);
    }
}
