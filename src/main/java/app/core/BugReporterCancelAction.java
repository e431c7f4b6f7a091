/*
 * A NamedTask labelled BugReporter and cancel that holds the given BugReporter; running it has no
 * effect.
 */
package app.core;

public final class BugReporterCancelAction extends NamedTask {
    public static final String __redex_internal_original_name = "com.facebook.litf.bugreporter.BugReporter$2";
    public final BugReporter bugReporter;

    public BugReporterCancelAction(BugReporter bugReporter) {
        super("BugReporter", "cancel");
        this.bugReporter = bugReporter;
    }

    @Override
    public final void run() {
    }
}
