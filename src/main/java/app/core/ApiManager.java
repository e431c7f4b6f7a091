package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the requests of the API clients one at a time on its own thread: message 4 carries a
 * QueuedRequest to run. requestCounter numbers the requests.
 */
public final class ApiManager {
    public static final int MSG_RUN_REQUEST = 4;
    private static ApiManager instance;

    public final AtomicInteger requestCounter = new AtomicInteger();
    public final Handler handler;

    private ApiManager() {
        HandlerThread thread = new HandlerThread("api-manager");
        thread.start();
        handler = new Handler(thread.getLooper(), this::handleMessage);
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    private boolean handleMessage(Message message) {
        if (message.what == MSG_RUN_REQUEST) {
            requestCounter.incrementAndGet();
            ((QueuedRequest) message.obj).run();
            return true;
        }
        return false;
    }
}
