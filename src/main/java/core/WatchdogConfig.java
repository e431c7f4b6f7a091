package core;

import com.facebook.litf.ClientApplication;

/**
 * What the video player process's watchdog works with: the application and the call recorder it
 * shares with the module source.
 */
public final class WatchdogConfig {
    public final ClientApplication application;
    public final CallRecorder recorder;

    public WatchdogConfig(ClientApplication application, CallRecorder recorder) {
        this.application = application;
        this.recorder = recorder;
    }
}
