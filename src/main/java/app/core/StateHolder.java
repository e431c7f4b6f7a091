/*
 * Pairs a ViewState delegate with a pending flag that starts false.
 */
package app.core;

public final class StateHolder {
    public final ViewState delegate;
    public boolean pending;

    public StateHolder(ViewState viewState) {
        this.delegate = viewState;
        this.pending = false;
    }
}
