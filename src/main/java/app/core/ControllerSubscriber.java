package app.core;

/**
 * A request callback that hands a fetch's results to the controller that started it, under the
 * request id it was started with.
 */
public final class ControllerSubscriber extends RequestCallback {
    public final ImageController controller;
    public final String id;
    public final boolean immediate;

    public ControllerSubscriber(ImageController controller, String id, boolean immediate) {
        this.controller = controller;
        this.id = id;
        this.immediate = immediate;
    }
}
