package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The one-time set-up of the screen decoders (the shared screen updater and the protocol
 * version), started on its own thread when first named; screen packets wait for it before
 * they are decoded.
 */
public final class InitBarrier {
    public static final InitBarrier INSTANCE = new InitBarrier();

    private final FutureTask<Object> task = new FutureTask<>(() -> {
        Object updater = MScreen.defaultSettings;
        return ProtocolVersion.current > 0 ? updater : null;
    });

    private InitBarrier() {
        Thread thread = new Thread(task, "screen-decoder-init");
        thread.setDaemon(true);
        thread.start();
    }

    /** Blocks until the set-up has run; its failure comes back as an ExecutionException. */
    public void await() throws InterruptedException, ExecutionException {
        task.get();
    }
}
