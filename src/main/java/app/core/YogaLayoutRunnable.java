/*
 * Captures a props tree, a flexbox layout node, width and height specs, a flag and a callback. On
 * run it forwards them unchanged to YogaLayoutHelper.layout, deferring the layout until the
 * Runnable is executed.
 */
package app.core;

/**
 * Basic runnable containing a single call to YogaLayoutHelper.layout()
 */
public final class YogaLayoutRunnable implements Runnable {

    public static final String __redex_internal_original_name = "com.facebook.litf.yoga.YogaProvider$2";

    public final BaseProps tree;
    public final FlexboxParams layoutNode;
    public final int widthSpec;
    public final int heightSpec;
    public final boolean flag;
    public final Runnable callback;

    public YogaLayoutRunnable(BaseProps tree, FlexboxParams layoutNode, int widthSpec, int heightSpec, boolean flag, Runnable callback) {
        this.tree = tree;
        this.layoutNode = layoutNode;
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The arguments are final fields set once in the constructor, so every run lays out with
        // the same specs.
        YogaLayoutHelper.layout(tree, layoutNode, widthSpec, heightSpec, flag, callback);
    }
}
