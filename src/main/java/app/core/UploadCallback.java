package app.core;

/**
 * The target of a gateway upload started by an event (a picked file sent with a caption): the app
 * controller whose session the upload belongs to, handed to the upload's run by the dispatcher.
 */
public final class UploadCallback {
    public final AppContext appContext;

    public UploadCallback(AppContext appContext) {
        this.appContext = appContext;
    }
}
