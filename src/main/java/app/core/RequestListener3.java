package app.core;

/**
 * Hears how a tracked render request ends: a result, an error, a cancellation, its progress and
 * its completion.
 */
public interface RequestListener3 {
    void onCancelled();

    void onResult(RenderResult result);

    void onProgress(float progress);

    void onError(RenderError error);

    void onComplete();
}
