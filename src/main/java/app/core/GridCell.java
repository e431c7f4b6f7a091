package app.core;

/**
 * One optional mode of a ModeComponentGroup: the component shown in that mode and whether it is
 * optional.
 */
public final class GridCell extends ModeEntry {
    public GridCell(boolean isOptional, BaseProps component) {
        this.isOptional = isOptional;
        this.component = component;
    }
}
