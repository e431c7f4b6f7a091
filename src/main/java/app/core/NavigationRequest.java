package app.core;

/**
 * A screen the client asked the gateway for and waits on: its id and esp id (null when any),
 * the transition to show it with, where the request came from and the source code it was made
 * with.
 */
public final class NavigationRequest {
    public final Integer screenId;
    public final Integer espId;
    public final Byte transition;
    public final NavigationOrigin origin;
    public final short source;

    public NavigationRequest(Integer screenId, Integer espId, Byte transition, NavigationOrigin origin, short source) {
        this.screenId = screenId;
        this.espId = espId;
        this.transition = transition;
        this.origin = origin;
        this.source = source;
    }
}
