package app.core;

import java.util.List;

/**
 * The arguments of a scope, by index (ArgRef reads them).
 */
public final class ArgList {
    public final List values;

    public ArgList(List values) {
        this.values = values;
    }
}
