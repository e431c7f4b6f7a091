package app.core;

/**
 * A reference to argument index of the scope the expression is evaluated in.
 */
public final class ArgRef implements BloksExpression {
    public final int index;

    public ArgRef(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "#" + index;
    }
}
