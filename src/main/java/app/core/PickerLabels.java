package app.core;

/**
 * The texts a multi-picker command gives the gallery: its title, its done button, and the
 * preview's select and rotate buttons.
 */
public final class PickerLabels {
    public final String title;
    public final String buttonText;
    public final String previewSelect;
    public final String previewRotate;

    public PickerLabels(String title, String buttonText, String previewSelect, String previewRotate) {
        this.title = title;
        this.buttonText = buttonText;
        this.previewSelect = previewSelect;
        this.previewRotate = previewRotate;
    }
}
