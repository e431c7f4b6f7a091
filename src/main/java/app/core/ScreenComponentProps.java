/*
 * Props holder for a screen spec with one required prop, tracked in a one-bit set.
 */
package app.core;

import java.util.BitSet;

public final class ScreenComponentProps extends FieldSpecBase {
    public ScreenSpec component;
    public ComponentContext context;
    public final String[] requiredProps = {"windowManager"};
    public final BitSet setProps = new BitSet(1);
}
