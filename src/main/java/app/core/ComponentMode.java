package app.core;

/**
 * The modes a ModeComponentGroup can show; value is the key of the mode's component in the
 * group's optional-mode map (STANDARD is kept in a field of its own).
 */
public enum ComponentMode {
    STANDARD(0),
    LOADING(1),
    ERROR(2);

    public final int value;

    ComponentMode(int value) {
        this.value = value;
    }
}
