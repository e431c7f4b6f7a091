/*
 * A component with optional top and bottom divider targets, both hidden by default, whose render
 * step draws nothing.
 */
package app.core;

public final class DividerComponent extends BaseProps {
    public static final DividerDecoder DEFAULT_DECODER = new DividerDecoder();
    public Target topDivider;
    public Target bottomDivider;
    public boolean showTop = false;
    public boolean showBottom = false;

    public DividerComponent() {
        super(0, 0, 1, 1);
    }

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
    }
}
