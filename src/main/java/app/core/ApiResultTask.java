package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending result of an API call: listeners added before it completes hear of it when it
 * does, those added after at once.
 */
public final class ApiResultTask {
    private final List<SuccessListener> successListeners = new ArrayList<>();
    private final List<FailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public ApiResultTask addOnSuccessListener(SuccessListener listener) {
        boolean now;
        synchronized (this) {
            now = complete && exception == null;
            if (!complete) {
                successListeners.add(listener);
            }
        }
        if (now) {
            listener.onSuccess(result);
        }
        return this;
    }

    public ApiResultTask addOnFailureListener(FailureListener listener) {
        boolean now;
        synchronized (this) {
            now = complete && exception != null;
            if (!complete) {
                failureListeners.add(listener);
            }
        }
        if (now) {
            listener.onFailure(exception);
        }
        return this;
    }

    void complete(Object value, Exception error) {
        List<SuccessListener> successes;
        List<FailureListener> failures;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            successes = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        if (error == null) {
            for (SuccessListener listener : successes) {
                listener.onSuccess(value);
            }
        } else {
            for (FailureListener listener : failures) {
                listener.onFailure(error);
            }
        }
    }
}
