package app.core;

import java.util.concurrent.Executor;

/**
 * A running image fetch as its starter holds it: it can be failed, listened to and closed.
 */
public interface DataSourceHandle {
    boolean setFailure(Throwable error);

    void subscribe(ResultListener listener, Executor executor);

    boolean close();
}
