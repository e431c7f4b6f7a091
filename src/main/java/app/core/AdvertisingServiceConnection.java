package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The connection to the advertising-id service: the binder it is handed goes into binderQueue,
 * where the client waits for it; consumed marks that the one binder was taken.
 */
public final class AdvertisingServiceConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean consumed;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // offer, not put: a second connect (after a reconnect) must not block the main thread.
        binderQueue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binderQueue.clear();
    }
}
