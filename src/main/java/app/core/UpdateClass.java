package app.core;

/**
 * The lock the app update code takes around its file clean-up steps.
 */
public final class UpdateClass {
    private UpdateClass() {
    }
}
