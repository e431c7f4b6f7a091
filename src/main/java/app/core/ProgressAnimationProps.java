/*
 * Holds the state of a progress animation as public fields: value, auto-play settings, colours,
 * speed, and the end value and duration of the current run. Each field can be read or written by a
 * string key, so generic code can handle it without knowing the type. Reads box the primitive, so
 * callers get Short, Float, Long and so on. Writes accept any Number and narrow it to the field's
 * type. Keys not listed here fall through to the superclass. Both accessors are final, so
 * subclasses cannot intercept them.
 */
package app.core;

public abstract class ProgressAnimationProps extends BaseProps implements ComponentNodeChild {

    public boolean pausedInBg = false;
    public short autoPlayDuration = 0;
    /**
     * The default is -1.0f rather than zero, and nothing in this class reads it.
     */
    public float autoPlayFrom = -1.0f;
    public String progressSessionId = null;
    public short progressType = 0;
    public String progressColor = null;
    public int progressFGColorId = 0;
    public int progressBGColorId = 0;
    public float progressSpeed = 0.0f;
    public short onProgressFinishedActionId = 0;
    public float progress = 0.0f;
    public boolean autoPlayEnabled = false;
    public boolean animationRunning = false;
    public float currentAnimationEndValue = 0f;
    public long currentAnimationDuration = 0;

    /**
     * This method is not final, so a subclass override also runs when the key "autoPlayEnabled" is
     * written through setPropertyValue.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    // Looks up a property by its key; unknown keys go to the superclass.
    @Override
    public final Object getPropertyValue(String name) {
        // A null name throws NullPointerException from the string switch before any case is tried.
        switch (name) {
            case "pausedInBg":
                return pausedInBg;
            case "autoPlayDuration":
                return autoPlayDuration;
            case "autoPlayFrom":
                return autoPlayFrom;
            case "progressSessionId":
                return progressSessionId;
            case "progressType":
                return progressType;
            case "progressColor":
                return progressColor;
            case "progressFGColorId":
                return progressFGColorId;
            case "progressBGColorId":
                return progressBGColorId;
            case "progressSpeed":
                return progressSpeed;
            case "onProgressFinishedActionId":
                return onProgressFinishedActionId;
            case "progress":
                return progress;
            case "autoPlayEnabled":
                return autoPlayEnabled;
            case "animationRunning":
                return animationRunning;
            case "currentAnimationEndValue":
                return currentAnimationEndValue;
            case "currentAnimationDuration":
                return currentAnimationDuration;
            default:
                return super.getPropertyValue(name);
        }
    }

    // Sets a property by its key; unknown keys go to the superclass.
    @Override
    public final void setPropertyValue(String name, Object value) {
        // Boolean and String cases cast directly, so a value of another type throws
        // ClassCastException. A null for a boolean field throws NullPointerException on unboxing.
        switch (name) {
            case "pausedInBg":
                pausedInBg = (Boolean) value;
                return;
            case "autoPlayDuration":
                // Narrowing to short keeps only the low 16 bits, so a value of 40000 is stored as
                // -25536. The same applies to progressType and onProgressFinishedActionId.
                autoPlayDuration = ((Number) value).shortValue();
                return;
            case "autoPlayFrom":
                autoPlayFrom = ((Number) value).floatValue();
                return;
            case "progressSessionId":
                progressSessionId = (String) value;
                return;
            case "progressType":
                progressType = ((Number) value).shortValue();
                return;
            case "progressColor":
                progressColor = (String) value;
                return;
            case "progressFGColorId":
                progressFGColorId = ((Number) value).intValue();
                return;
            case "progressBGColorId":
                progressBGColorId = ((Number) value).intValue();
                return;
            case "progressSpeed":
                progressSpeed = ((Number) value).floatValue();
                return;
            case "onProgressFinishedActionId":
                onProgressFinishedActionId = ((Number) value).shortValue();
                return;
            case "progress":
                progress = ((Number) value).floatValue();
                return;
            case "autoPlayEnabled":
                // This key is the only one routed through a setter instead of a direct assignment.
                setAutoPlayEnabled((Boolean) value);
                return;
            case "animationRunning":
                animationRunning = (Boolean) value;
                return;
            case "currentAnimationEndValue":
                currentAnimationEndValue = ((Number) value).floatValue();
                return;
            case "currentAnimationDuration":
                // Any Number is accepted, so a float such as 2.7 is truncated to 2.
                currentAnimationDuration = ((Number) value).longValue();
                return;
            default:
                super.setPropertyValue(name, value);
                return;
        }
    }
}
