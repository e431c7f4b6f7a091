/*
 * A task whose run stalls the thread that executes it for ten seconds.
 */
package app.core;

public final class AnrNowCommandTask extends NamedTask
{
    public static final String __redex_internal_original_name = "com.facebook.litf.session.commands.AnrNowCommandHandler$1";
    
    public AnrNowCommandTask() {
        super("AnrNowCommandHandler", "performAnrCommand");
    }
    
    // Blocks for ten seconds to provoke an ANR.
    @Override
    public final void run() {
        // An interrupt ends the wait early and is otherwise ignored.
        try {
            Thread.sleep(10000L);
        }
        catch (InterruptedException ex) {
        }
    }
}
