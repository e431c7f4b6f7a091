package app.core;

/**
 * The progress state of a slider the server drives: whether it shows progress, its value out of
 * maxValue and the label component that shows the number.
 */
public abstract class SliderBase extends BaseProps {
    public boolean showsProgress;
    public float value;
    public float maxValue;
    public short labelId;
}
