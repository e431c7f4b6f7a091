/*
 * Immutable holder for one BackgroundController reference, fixed at construction.
 */
package app.core;

public final class ControllerRef {
    public final BackgroundController controller;

    public ControllerRef(BackgroundController backgroundController) {
        this.controller = backgroundController;
    }
}
