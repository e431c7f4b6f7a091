package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.io.IOException;

/**
 * What Bloks expressions run against: entry 0 is the screen, entry 1 the component the expression
 * belongs to (where GetState starts looking for local state). A screen or component evaluates an
 * expression it carries through evaluate.
 */
public final class BloksRuntime {
    public final BloksHelpers helpers = new BloksHelpers();
    private final Object[] entries;

    public BloksRuntime(MScreen screen, Object component) {
        this.entries = new Object[] {screen, component};
    }

    public Object get(int index) {
        return entries[index];
    }

    /**
     * Parses source and evaluates it with the given Java objects (wrapped) as arguments 0, 1, ...
     * Malformed source throws IOException; an unknown function throws RuntimeException.
     */
    public BloksValue evaluate(String source, Object... args) throws IOException {
        BloksExpression expression = BloksParser.parse(source);
        ArgBuilder builder = new ArgBuilder();
        for (int i = 0; i < args.length; i++) {
            ArgBuilder.put(builder, i, args[i], true);
        }
        return new BloksEvaluator(this).evaluateInScope(expression, new ArgList(builder.values));
    }
}
