/*
 * Captures a props tree, two boolean flags and a callback. On run it passes them unchanged to
 * YogaLayoutHelper.applyFlags, so the call happens only when whatever holds the Runnable executes
 * it.
 */
package app.core;

/**
 * Second basic runnable containing a single call to YogaLayoutHelper.applyFlags()
 */
public final class YogaFlagsRunnable implements Runnable {

    public static final String __redex_internal_original_name = "com.facebook.litf.yoga.YogaProvider$3";

    public final BaseProps tree;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final Runnable callback;

    public YogaFlagsRunnable(BaseProps tree, boolean flagOne, boolean flagTwo, Runnable callback) {
        this.tree = tree;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The arguments are final fields set once in the constructor, so repeated runs reuse the
        // same values.
        YogaLayoutHelper.applyFlags(tree, flagOne, flagTwo, callback);
    }
}
