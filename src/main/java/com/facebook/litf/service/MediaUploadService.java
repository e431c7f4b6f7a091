package com.facebook.litf.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.core.ServiceLock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the process in the started-service state while media uploads run. Whoever starts an
 * upload starts this service with the upload's key as "mediaId" and registers a latch under that
 * key in {@link #lock}; the service waits for the latch (the upload's end) on a worker thread and
 * stops once every upload it was started for has ended.
 */
public final class MediaUploadService extends Service {
    public static final String EXTRA_MEDIA_ID = "mediaId";
    /** The longest the service waits for one upload before it lets the process go. */
    public static final long MAX_WAIT_MINUTES = 30;

    /** The latches of the uploads being waited for, by key; register and take under its lock. */
    public static final ServiceLock lock = new ServiceLock();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService waiter;
    /** Uploads still waited for; read and changed on the main thread only. */
    private int pending;

    @Override
    public void onCreate() {
        super.onCreate();
        this.waiter = Executors.newSingleThreadExecutor(r -> new Thread(r, "MediaUploadService"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final CountDownLatch latch;
        if (intent != null && intent.hasExtra(EXTRA_MEDIA_ID)) {
            long mediaId = intent.getLongExtra(EXTRA_MEDIA_ID, 0L);
            synchronized (lock) {
                latch = lock.take(mediaId);
            }
        } else {
            latch = null;
        }
        if (latch == null) {
            // Nothing registered under the key: no upload to wait for.
            if (this.pending == 0) {
                stopSelfResult(startId);
            }
            return START_NOT_STICKY;
        }
        this.pending++;
        this.waiter.execute(() -> {
            try {
                latch.await(MAX_WAIT_MINUTES, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.mainHandler.post(() -> {
                this.pending--;
                if (this.pending == 0) {
                    stopSelf();
                }
            });
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        this.waiter.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; no client binds to it.
        return null;
    }
}
