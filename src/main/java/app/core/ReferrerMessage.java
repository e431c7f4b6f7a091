package app.core;

/**
 * Sends the install referrer to the gateway as an app request named for where it came from (the
 * Play store or the app manager).
 */
public final class ReferrerMessage implements Runnable {
    public final SessionController session;
    public final String name;
    public final String referrerUrl;
    public final boolean fromGooglePlay;

    public ReferrerMessage(SessionController session, String name, String referrerUrl, boolean fromGooglePlay) {
        this.session = session;
        this.name = name;
        this.referrerUrl = referrerUrl;
        this.fromGooglePlay = fromGooglePlay;
    }

    @Override
    public void run() {
        EventDispatcher queue = session.requestQueue;
        if (queue != null) {
            queue.send(name, referrerUrl == null ? "" : referrerUrl, fromGooglePlay ? "googleplay" : "appManager");
        }
    }
}
