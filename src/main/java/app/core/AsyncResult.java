package app.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The result of an image fetch that arrives later: intermediate and final results, a failure,
 * progress and extras. Each listener subscribed hears every change on its executor; a listener
 * that subscribes after the end hears the outcome at once. close() releases the result and
 * cancels an unfinished fetch.
 */
public class AsyncResult implements DataSourceHandle {
    private Object result;
    private Throwable failure;
    private boolean finished;
    private boolean closed;
    private float progress;
    private Map extras;
    private final List subscribers = new ArrayList();

    /** Sets a new result; finished marks it the last. False once finished or closed. */
    public boolean set(Object value, boolean finished, Map extras) {
        Object old;
        synchronized (this) {
            if (this.closed || this.finished) {
                return false;
            }
            old = this.result;
            this.result = value;
            this.finished = finished;
            this.extras = extras;
            if (finished) {
                this.progress = 1.0f;
            }
        }
        closeValue(old != value ? old : null);
        notifySubscribers();
        return true;
    }

    public boolean setFailure(Throwable error) {
        synchronized (this) {
            if (this.closed || this.finished) {
                return false;
            }
            this.failure = error;
            this.finished = true;
        }
        notifySubscribers();
        return true;
    }

    public boolean setProgress(float progress) {
        synchronized (this) {
            if (this.closed || this.finished || progress < this.progress) {
                return false;
            }
            this.progress = progress;
        }
        List copy;
        synchronized (this) {
            copy = new ArrayList(this.subscribers);
        }
        for (int i = 0; i < copy.size(); i++) {
            final Pair pair = (Pair) copy.get(i);
            ((Executor) pair.second).execute(() -> ((ResultListener) pair.first).onProgressUpdate(this));
        }
        return true;
    }

    public synchronized boolean isSuccess() {
        return !this.closed && this.failure == null && this.result != null;
    }

    public synchronized boolean isFinished() {
        return this.finished;
    }

    public synchronized boolean isClosed() {
        return this.closed;
    }

    public synchronized Object getResult() {
        return this.result;
    }

    public synchronized float getProgress() {
        return this.progress;
    }

    public synchronized Map getExtras() {
        return this.extras;
    }

    public synchronized Throwable getFailureCause() {
        return this.failure;
    }

    /** The failure, under the name the image fetcher reads it by. */
    public Throwable getThrowable() {
        return getFailureCause();
    }

    @Override
    public void subscribe(ResultListener listener, Executor executor) {
        boolean tellNow;
        synchronized (this) {
            if (this.closed) {
                return;
            }
            this.subscribers.add(Pair.create(listener, executor));
            tellNow = this.finished || this.result != null;
        }
        if (tellNow) {
            notifyOne(listener, executor);
        }
    }

    @Override
    public boolean close() {
        Object old;
        boolean wasFinished;
        synchronized (this) {
            if (this.closed) {
                return false;
            }
            this.closed = true;
            old = this.result;
            this.result = null;
            wasFinished = this.finished;
        }
        closeValue(old);
        // Listeners of an unfinished fetch hear that it was cancelled.
        if (!wasFinished) {
            List copy;
            synchronized (this) {
                copy = new ArrayList(this.subscribers);
            }
            for (int i = 0; i < copy.size(); i++) {
                final Pair pair = (Pair) copy.get(i);
                ((Executor) pair.second).execute(() -> ((ResultListener) pair.first).onCancellation(this));
            }
        }
        synchronized (this) {
            this.subscribers.clear();
        }
        return true;
    }

    private void notifySubscribers() {
        List copy;
        synchronized (this) {
            copy = new ArrayList(this.subscribers);
        }
        for (int i = 0; i < copy.size(); i++) {
            Pair pair = (Pair) copy.get(i);
            notifyOne((ResultListener) pair.first, (Executor) pair.second);
        }
    }

    private void notifyOne(final ResultListener listener, Executor executor) {
        final boolean failed;
        final boolean cancelled;
        synchronized (this) {
            failed = this.failure != null;
            cancelled = this.closed && !this.finished;
        }
        executor.execute(() -> {
            if (failed) {
                listener.onFailure(this);
            } else if (cancelled) {
                listener.onCancellation(this);
            } else {
                listener.onNewResult(this);
            }
        });
    }

    private static void closeValue(Object value) {
        if (value instanceof CloseableReference) {
            ((CloseableReference) value).close();
        } else if (value instanceof CloseableImage) {
            ((CloseableImage) value).close();
        }
    }
}
