package app.core;

/**
 * Receives a progress or level value between 0 and 1.
 */
public interface UploadResponseListener {
    void onProgress(float progress);
}
