/*
 * Props holder whose BitSet is sized to track which of the three required prop names have been
 * set.
 */
package app.core;

import java.util.BitSet;

public final class ProgressScreenProps extends FieldSpecBase {
    public ProgressSpec component;
    public ComponentContext context;
    public final String[] requiredProps = {"progressProps", "screenId", "windowManager"};
    public final BitSet setProps = new BitSet(3);
}
