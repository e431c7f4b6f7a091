/*
 * Immutable holder that pairs a context with the media targets used on enter and on exit.
 */
package app.core;

public final class TransitionTriple
{
    public final MediaTarget enter;
    public final MediaTarget exit;
    public final AppContext target;
    
    public TransitionTriple(final AppContext target, final MediaTarget enter, final MediaTarget exit) {
        this.target = target;
        this.enter = enter;
        this.exit = exit;
    }
}
