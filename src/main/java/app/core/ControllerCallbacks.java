package app.core;

/**
 * What the view showing an image drawable tells it: it became visible (a deferred redraw is
 * posted) or it was released (the request is closed).
 */
public interface ControllerCallbacks {
    void onVisible();

    void onRelease();
}
