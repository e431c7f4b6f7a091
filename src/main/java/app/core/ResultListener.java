package app.core;

/**
 * Hears what becomes of an AsyncResult: a new result, a failure, a cancellation, progress.
 */
public interface ResultListener {
    void onNewResult(AsyncResult result);

    void onFailure(AsyncResult result);

    void onCancellation(AsyncResult result);

    void onProgressUpdate(AsyncResult result);
}
