package core;

import app.core.ConnectedSocket;
import app.core.ConnectionInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The background half of the early connection: runs the task and publishes the info of the socket
 * it made through the reference the EarlyConnection also holds.
 */
public final class EarlyConnectionRunnable implements Callable<ConnectedSocket> {
    public final EarlyConnectionTask task;
    public final AtomicReference<ConnectionInfo> outSocket;

    public EarlyConnectionRunnable(EarlyConnectionTask task, AtomicReference outSocket) {
        this.task = task;
        this.outSocket = outSocket;
    }

    @Override
    public ConnectedSocket call() throws Exception {
        return task.connect(outSocket);
    }
}
