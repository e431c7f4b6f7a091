package app.core;

import java.util.List;

/**
 * A call of the Bloks function called name with the argument expressions in order.
 */
public final class FunctionCall implements BloksExpression {
    public final String name;
    public final List<BloksExpression> args;

    public FunctionCall(String name, List<BloksExpression> args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(").append(name);
        for (BloksExpression arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.append(')').toString();
    }
}
