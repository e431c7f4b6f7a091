/*
 * Props holder for a spinner style, with one required prop tracked in a one-bit set.
 */
package app.core;

import java.util.BitSet;

public final class SpinnerComponentProps extends FieldSpecBase {
    public SpinnerStyle component;
    public ComponentContext context;
    public final String[] requiredProps = {"spinnerProps"};
    public final BitSet setProps = new BitSet(1);
}
